/*
 * Attribution listener that EventTracker receives from ConfigCallback; only a successful
 * conversion result does any work. It reloads cached install data and refreshes the AbConfig data.
 * For a new user it fetches the remote config again once, with the AbConfig parameters, then
 * forwards the attribution to CoreSdk and reloads the install data. The other three callbacks are
 * empty.
 */
package com.norvomex.core;

import android.app.Activity;

import com.norvomex.base.track.AttributionListener;
import com.norvomex.base.track.TrackerUtils;
import com.norvomex.core.ab.AbConfig;
import com.norvomex.remote.RemoteConfigManager;

import prefs.AppPrefs;

import com.norvomex.base.util.AppLogger;

import java.util.Map;

import org.json.JSONObject;

class ConversionCallback implements AttributionListener {
    final JSONObject config;
    final Activity activity;
    final ConfigCallback callback;

    public ConversionCallback(ConfigCallback callback, JSONObject config, Activity activity) {
        this.config = config;
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void onConversionDataSuccess(Map<String, Object> conversionData) {
        AbConfig.getInstance().loadInstallDataFromCache();

        AbConfig.getInstance().loadAbConfig(CoreSdk.getAppId(callback.sdk), CoreSdk.isDebugOf(callback.sdk), this::logAbSyncResult);
        try {
            boolean reSyncRemoteConfig = AppPrefs.prefs.getBoolean("reSyncRemoteConfig", false);
            if (AppPrefs.prefs.getBoolean("_app_new_user_", false) && !reSyncRemoteConfig) {
                // The flag is stored before the fetch, so the refetch happens at most once per
                // stored preferences, even if it fails.
                AppPrefs.prefs.putBoolean("reSyncRemoteConfig", true);
                Map abParams = AbConfig.getInstance().getParams();
                // The fetch's success flag and JSON are not used; the attribution is forwarded
                // whenever this callback runs.
                RemoteConfigManager.getInstance().fetchRemote(CoreSdk.getAppId(callback.sdk), CoreSdk.isDebugOf(callback.sdk), config, abParams, (success, json) -> reSyncRemoteConfig(activity, success, json));
            }
        } catch (Exception ignored) {

        }

    }

    private void reSyncRemoteConfig(Activity activity, boolean success, JSONObject json) {
        CoreSdk.forwardAfAttribution(callback.sdk, activity);
        AbConfig.getInstance().loadInstallDataFromCache();
    }

    private void logAbSyncResult(boolean success) {
        AppLogger.logInfoTagged("IvySdk", "refresh ab data in Conversion Data Success callback");
        // Forwards the outcome either way; the success event is logged only when the load
        // succeeded.
        CoreSdk.forwardAbLoaded(callback.sdk, success);
        if (success) {
            TrackerUtils.logEventWithParams(callback.sdk, "sdk_ab_pull_successed", "common", "sdk", null);
        }

    }

    @Override
    public void onConversionDataFail(String errorMessage) {

    }

    @Override
    public void onAppOpenAttribution(Map<String, String> attributionData) {

    }

    @Override
    public void onAttributionFailure(String errorMessage) {

    }
}
