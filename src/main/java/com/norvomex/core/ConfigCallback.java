/*
 * Receives each configuration section from the remote config holder and brings up the matching SDK
 * subsystem through CoreSdk's static accessors. Each handler calls the base implementation first
 * and logs or reports the raw section; most skip their set-up when it is null. Payment, games and
 * customer objects are created only if CoreSdk has none yet, so repeated sections reuse them. The
 * tracking section hands EventTracker a ConversionCallback carrying this object's config and
 * activity, plus a final lambda that starts the payment event buffer.
 */
package com.norvomex.core;

import android.app.Activity;

import com.norvomex.base.test.EventReporter;
import com.norvomex.base.test.data.EventLevel;
import com.norvomex.base.track.TrackingProvider;
import com.norvomex.core.payment.PaymentEventBuffer;
import com.norvomex.core.payment.PaymentManager;
import com.norvomex.games.GamesPlatformManager;
import com.norvomex.remote.RemoteConfigManager;
import com.norvomex.track.EventTracker;

import com.norvomex.remote.RemoteConfigHolder;

import prefs.AppPrefs;

import customer.CustomerCallback;

import adapters.ExceptionFormat;

import org.json.JSONObject;

import common.AppContext;
import com.norvomex.base.util.AppLogger;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

class ConfigCallback extends RemoteConfigHolder.ConfigListener {
    final JSONObject config;
    final Activity activity;
    final CoreSdk sdk;

    public ConfigCallback(CoreSdk sdk, JSONObject config, Activity activity) {
        this.config = config;
        this.activity = activity;
        this.sdk = sdk;
    }

    @Override
    public void onInitComplete() {
        super.onInitComplete();


        CoreSdk.forwardInitUac(this.sdk);

        // The threshold falls back to 0.1 when the remote config has no adPingThreshold value.
        CoreSdk.setRoasThreshold(this.sdk, RemoteConfigHolder.getInstance().getDouble("adPingThreshold", 0.1d));
        CoreSdk.forwardPlaceholderStart(this.sdk);
    }

    @Override
    public void onAdConfig(String config) {
        super.onAdConfig(config);
        // Ads are set up only when a section arrived; the null case is still logged below.
        if (config != null) {
            CoreSdk.forwardSetupAds(this.sdk, this.activity);
        }
        AppLogger.logInfoTagged("IvySdk", "ad config:");
        AppLogger.logInfoTagged("IvySdk", ": " + config);
    }

    @Override
    public void onPaymentConfig(String adParsingADParsing, String productList) {
        super.onPaymentConfig(adParsingADParsing, productList);
        AppLogger.logInfoTagged("IvySdk", "payment config:");
        AppLogger.logInfoTagged("IvySdk", ": " + adParsingADParsing);
        EventReporter.getInstance().reportText("IVY", "计费点配置", EventLevel.NORMAL, adParsingADParsing);
        if (adParsingADParsing == null) {
            AppLogger.logWarnTagged("IvySdk", "payment config invalid");
            return;
        }
        // Created once and reused, so a later payment section re-initialises the same manager with
        // the new data.
        if (CoreSdk.getPaymentManager(this.sdk) == null) {
            CoreSdk.setPaymentManager(this.sdk, new PaymentManager());
        }
        CoreSdk.getPaymentManager(this.sdk).init(CoreSdk.getAppId(this.sdk), adParsingADParsing, productList, CoreSdk.isDebugOf(this.sdk), CoreSdk.getBillingListener(this.sdk));
    }

    @Override
    public void onGameServicesConfig(String gameServicesConfig) {
        super.onGameServicesConfig(gameServicesConfig);
        AppLogger.logInfoTagged("IvySdk", "game services config:");
        AppLogger.logInfoTagged("IvySdk", ": " + gameServicesConfig);
        EventReporter.getInstance().reportText("IVY", "游戏服务配置", EventLevel.NORMAL, gameServicesConfig);
        if (gameServicesConfig == null) {
            AppLogger.logWarnTagged("IvySdk", "no game services configured");
            return;
        }
        if (CoreSdk.getGamesService(this.sdk) == null) {
            CoreSdk.setGamesService(this.sdk, new GamesPlatformManager());
        }
        CoreSdk.getGamesService(this.sdk).initialize(CoreSdk.getAppId(this.sdk), gameServicesConfig, CoreSdk.getLoginListener(this.sdk), CoreSdk.getGameListener(this.sdk), CoreSdk.isDebugOf(this.sdk));
    }

    @Override
    public void onDefaultRemoteConfig(String params) {
        super.onDefaultRemoteConfig(params);
        AppLogger.logInfoTagged("IvySdk", "grid remote config config:");
        AppLogger.logInfoTagged("IvySdk", ": " + params);
        EventReporter.getInstance().reportText("IVY", "兜底RemoteConfig配置", EventLevel.NORMAL, params);
        if (params != null) {
            try {
                // Copies each top-level key, e.g. {"a":1,"b":"x"} gives a to 1 and b to "x";
                // nested objects stay as JSON values.
                Map<String, Object> dataMap = new HashMap<>();
                JSONObject result = new JSONObject(params);
                Iterator<String> keys = result.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    dataMap.put(key, result.opt(key));
                }
                RemoteConfigManager.getInstance().putDefaults(dataMap);
            } catch (Exception e) {
                // Malformed JSON is only logged; no defaults are stored, and the call below still
                // runs.
                AppLogger.logErrorTagged("IvySdk", ExceptionFormat.format(e, new StringBuilder("set default remote config failed:")));
            }
        }
        // Runs for every section, including a null or unparsable one.
        this.sdk.setFirebaseUserId(params);
    }

    @Override
    public void onAiHelpConfig(String config) {
        super.onAiHelpConfig(config);
        EventReporter.getInstance().reportText("IVY", "AIHelp配置", EventLevel.NORMAL, config);
        if (config == null) {
            AppLogger.logWarnTagged("IvySdk", "customer config invalid");
            return;
        }
        if (CoreSdk.getCustomer(this.sdk) == null) {
            CoreSdk.setCustomer(this.sdk, new CustomerCallback());
        }
        CoreSdk.getCustomer(this.sdk).loadConfig(config, CoreSdk.isDebugOf(this.sdk), CoreSdk.getHelperListener(this.sdk));
    }

    @Override
    public void onTrackConfig(String trackConfig) {
        super.onTrackConfig(trackConfig);
        AppLogger.logInfoTagged("IvySdk", "track config:");
        AppLogger.logInfoTagged("IvySdk", ": " + trackConfig);
        EventReporter.getInstance().reportText("IVY", "事件打点配置", EventLevel.NORMAL, trackConfig);
        if (trackConfig == null) {
            AppLogger.logWarnTagged("IvySdk", "track platform config invalid");
        } else {
            // appId is set before the tracker starts; paying_user is added only when the stored
            // key exists, whatever its value.
            this.sdk.trackUserProperty("appId", CoreSdk.getAppId(this.sdk), TrackingProvider.NONE);
            if (AppPrefs.prefs.contains("_paying_user_")) {
                this.sdk.trackUserProperty("paying_user", "1", null);
            }
            // The attribution callback gets this object so it can reach the SDK; the final lambda
            // starts payment tracking once the tracker calls it.
            EventTracker.getInstance().init(AppContext.getContext(), CoreSdk.getAppId(this.sdk), trackConfig, CoreSdk.isDebugOf(this.sdk), new ConversionCallback(this, this.config, this.activity), () -> {
                this.initPayment();

            });
        }
        // Requested whether or not a tracking section arrived.
        RemoteConfigManager.getInstance().getStringAsync(CoreSdk.getAppId(this.sdk), null);
    }

    private void initPayment() {
        // Creates the buffer only once, then starts it on each call.
        if (CoreSdk.getPaymentTracker(sdk) == null) {
            CoreSdk.setPaymentTracker(sdk, new PaymentEventBuffer());
        }
        CoreSdk.getPaymentTracker(sdk).start();
    }
}
