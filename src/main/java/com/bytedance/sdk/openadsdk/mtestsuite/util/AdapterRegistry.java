/*
 * Keeps one PAGMAdapter instance per network key in a static map. Each instance is created by
 * reflection from the adapter class name that AdnDataLoader.adConfigs holds for that network. The
 * all-adapters checks call loadAdapter for each config key, getAdapterVersion creates and caches
 * an adapter on first use, and getSdkVersionInfo only reads what is already cached.
 */
package com.bytedance.sdk.openadsdk.mtestsuite.util;

import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.mediation.adapter.PAGMAdapter;
import com.bytedance.sdk.openadsdk.mtestsuite.model.AdConfig2;

import java.util.HashMap;
import java.util.Map;

public class AdapterRegistry {
    public static final Map<String, PAGMAdapter> adapterInstances = new HashMap<>();

    /**
     * Counts configured networks, not the adapter instances already loaded.
     */
    public static int getAdapterCount() {
        return AdnDataLoader.adConfigs.size();
    }


    public static boolean allAdaptersAvailable(Map<String, AdConfig2> configs) {
        if (configs == null || configs.size() == 0) {
            return false;
        }
        // Stops at the first key that fails; adapters created for earlier keys stay in the cache.
        for (String s : configs.keySet()) {
            if (!loadAdapter(s)) {
                return false;
            }
        }

        return true;
    }

    /**
     * Gives the same result as allAdaptersAvailable, since ensureAdapter only delegates to
     * loadAdapter.
     */
    public static boolean allAdaptersReady(Map<String, AdConfig2> configs) {
        if (configs == null || configs.size() == 0) {
            return false;
        }

        for (String s : configs.keySet()) {
            if (!ensureAdapter(s)) {
                return false;
            }
        }

        return true;
    }

    public static boolean isEnabled(String enabledKey) {
        // Only the exact string "1" counts as enabled; null or any other text gives false.
        return TextUtils.equals(enabledKey, "1");
    }

    /**
     * Returns an empty string, never null, when the network has no config.
     */
    public static String getAdapterClassName(String network) {
        AdConfig2 adConfig = AdnDataLoader.adConfigs.get(network);
        if (adConfig != null) {
            return adConfig.getAdapterClass();
        }
        return "";
    }

    public static String getAdapterVersion(String className) {
        // The argument serves as the network key for both the class-name lookup and the cache. A
        // cached adapter is reused, a new one is stored on first use, and any failure gives null.
        String adapterClsName = getAdapterClassName(className);
        if (TextUtils.isEmpty(adapterClsName)) {
            return null;
        }

        try {
            PAGMAdapter adapter = adapterInstances.get(className);
            if (adapter == null) {
                adapter = (PAGMAdapter) Class.forName(adapterClsName).newInstance();

                adapterInstances.put(className, adapter);

                return adapter.getAdapterVersion();
            }

            return adapter.getAdapterVersion();
        } catch (Throwable e) {
            return null;
        }
    }

    /**
     * Returns true when an adapter is already cached or can be created through the class's
     * no-argument constructor. An empty key, a missing class name, or any Throwable during
     * loading, casting or construction gives false.
     */
    public static boolean loadAdapter(String network) {
        if (TextUtils.isEmpty(network)) {
            return false;
        }

        try {
            PAGMAdapter adapter = adapterInstances.get(network);
            if (adapter == null) {
                String adapterClsName = getAdapterClassName(network);
                if (TextUtils.isEmpty(adapterClsName)) {
                    return false;
                }

                PAGMAdapter obj = (PAGMAdapter) Class.forName(adapterClsName).newInstance();
                adapterInstances.put(network, obj);

                return true;
            }

            return true;
        } catch (Throwable e) {
            return false;
        }
    }

    public static boolean ensureAdapter(String network) {
        return loadAdapter(network);
    }

    public static String getSdkVersionInfo(String network) {
        // Never creates an adapter; returns null until loadAdapter or getAdapterVersion has cached
        // one for this network.
        PAGMAdapter adapter = adapterInstances.get(network);
        if (adapter != null) {
            return adapter.getSDKVersionInfo();
        }
        return null;
    }
}
