/*
 * Holds the process-wide configuration provider. At construction it picks AdnConfigStoreImpl or
 * DefaultMediationConfig from the use_new_sdk_init switch. It also offers helpers that read event
 * cache sizes from settings and look up a network's configuration for a request.
 */
package com.bytedance.sdk.openadsdk.mediation.config;

import android.text.TextUtils;
import android.util.Pair;

import com.bytedance.sdk.openadsdk.mediation.bidding.model.AdNetworkConfig;
import com.bytedance.sdk.openadsdk.mediation.qsp.settings.SettingsRegistry;
import com.bytedance.sdk.openadsdk.mediation.core.config.current.AdnConfigStoreImpl;
import com.bytedance.sdk.openadsdk.mediation.core.config.legacy.DefaultMediationConfig;
import com.bytedance.sdk.openadsdk.mediation.adn.waterfall.AdResponseInfo;
import com.bytedance.sdk.openadsdk.mediation.adn.waterfall.AdnRequestState;
import com.bytedance.sdk.openadsdk.monitor.ErrorReporter;

import org.json.JSONObject;

public class MediationConfigManager {

    private static volatile MediationConfigManager instance;
    /**
     * Read once from the switch settings, with a default of 0. Any nonzero value selects the new
     * provider and the new settings source for the life of the instance.
     */
    private final int useNewSdkInit;
    private MediationConfig configProvider;

    private MediationConfigManager() {
        useNewSdkInit = SettingsRegistry.switchSettings().getInt("use_new_sdk_init", 0);
        configProvider = this.isUseNewSdk() ? new AdnConfigStoreImpl() : new DefaultMediationConfig();
    }

    public static MediationConfigManager getInstance() {
        if (instance == null) {
            synchronized (MediationConfigManager.class) {
                if (instance == null) {
                    instance = new MediationConfigManager();
                }
            }
        }
        return instance;
    }

    public MediationConfig getConfigProvider() {
        return configProvider;
    }

    /**
     * 获取事件缓存配置
     *
     * @return Pair.first batchSize, pair.second cacheSize
     */
    public Pair<Integer, Integer> getEventCacheConfig() {
        int batchSize;
        int cacheSize;
        try {
            // Keys missing from a valid JSON object fall back to cache 1 and batch 100. An empty
            // string, or a parse error (reported with code 76), drops to the same defaults below.
            // For example {"event_batch_size":50} gives batch 50 and cache 1.
            String appConfig = (isUseNewSdk() ? SettingsRegistry.newSettings() : SettingsRegistry.settings())
                    .getString("tt_app_common_config");
            if (!TextUtils.isEmpty(appConfig)) {
                JSONObject ttAppCommonConfig = new JSONObject(appConfig);
                cacheSize = ttAppCommonConfig.optInt("event_cache_size", 1);
                batchSize = ttAppCommonConfig.optInt("event_batch_size", 100);
                return new Pair<>(batchSize, cacheSize);
            }
        } catch (Throwable t) {
            ErrorReporter.report(t, "", "", "", 76, "");
        }
        batchSize = 100;
        cacheSize = 1;
        return new Pair<>(batchSize, cacheSize);
    }

    public boolean isUseNewSdk() {
        return useNewSdkInit != 0;
    }

    /**
     * Returns null when the state or its response info is null, or the network name is empty;
     * otherwise the name is looked up in the current provider.
     */
    public static AdNetworkConfig findAdnInfo(AdnRequestState requestState) {
        if (requestState != null) {
            AdResponseInfo responseInfo = requestState.getAdnConfig();
            String adnName = responseInfo != null ? responseInfo.getAdnName() : null;
            if (TextUtils.isEmpty(adnName)) {
                return null;
            }
            return getInstance().getConfigProvider().getAdnModel(adnName);
        }
        return null;
    }

}
