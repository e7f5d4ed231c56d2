/*
 * Caches three device values in volatile static fields: a did and a uuid read from the
 * pagm_device_info preferences, and the OS build time. init loads all three through the SDK app
 * context. Each getter reloads its field with double-checked locking while it is still empty, and
 * saveDid is the only path here that writes to storage.
 */
package com.bytedance.sdk.openadsdk.mediation.crypto;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.mediation.config.SdkContext;

@SuppressLint("MissingPermission")
public class DeviceIdUtils {
    private static volatile String uuid;
    private static volatile String did;
    private static volatile String buildTime;

    public static String getAltDeviceId(Context context) {
        return null;
    }

    public static String getAltDeviceIdV2(Context context) {
        return null;
    }

    public static synchronized void init() {
        loadDid(SdkContext.getAppContext());
        initBuildTime();
        loadUuid(SdkContext.getAppContext());
    }

    private synchronized static void loadUuid(Context context) {
        if (context == null) {
            return;
        }
        // Leaves uuid null when the preference is absent, so getUuid can return null and will try
        // the read again on its next call.
        uuid = PrefsCache.getInstance("pagm_device_info", context).getString("uuid", null);
    }

    public static String getUuid(Context context) {
        if (TextUtils.isEmpty(uuid)) {
            synchronized (DeviceIdUtils.class) {
                if (TextUtils.isEmpty(uuid)) {
                    loadUuid(context);
                }
            }
        }
        return uuid;
    }

    private static synchronized void loadDid(Context context) {
        if (context == null) {
            return;
        }
        if (TextUtils.isEmpty(did)) {
            did = PrefsCache.getInstance("pagm_device_info", context).getString("did", null);
        } else {
            saveDid(SdkContext.getAppContext(), did);
        }
    }

    public static String getDid(Context context) {
        if (TextUtils.isEmpty(did)) {
            synchronized (DeviceIdUtils.class) {
                if (TextUtils.isEmpty(did)) {
                    loadDid(context);
                }
            }
        }
        if (TextUtils.isEmpty(did)) {
            // With nothing cached or stored, callers get this fixed sixteen-digit fallback instead
            // of null or an empty string; it is not cached, so a later saveDid still takes effect.
            return "1111111111111111";
        }
        return did;
    }

    public static String getBuildTime(Context context) {
        if (TextUtils.isEmpty(buildTime)) {
            synchronized (DeviceIdUtils.class) {
                if (TextUtils.isEmpty(buildTime)) {
                    initBuildTime();
                }
            }
        }
        return buildTime;
    }

    private static synchronized void initBuildTime() {
        // Build.TIME is the OS build time in milliseconds, stored here as its decimal string.
        buildTime = String.valueOf(Build.TIME);
    }

    public synchronized static void saveDid(Context context, String did) {
        // Empty ids and ids equal to the cached one are ignored; the preference write is issued
        // before the cached field is updated.
        if (!TextUtils.isEmpty(did) && !did.equals(DeviceIdUtils.did)) {
            PrefsCache.getInstance("pagm_device_info", context).putString("did", did);
            DeviceIdUtils.did = did;
        }
    }

}
