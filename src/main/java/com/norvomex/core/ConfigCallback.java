package com.norvomex.core;

import android.app.Activity;

import androidx.compose.animation.g;

import com.norvomex.base.test.EventReporter;
import com.norvomex.base.test.data.EventLevel;
import com.norvomex.base.track.TrackingProvider;
import com.norvomex.core.payment.PaymentEventBuffer;
import com.norvomex.core.payment.PaymentManager;
import com.norvomex.games.GamesPlatformManager;
import com.norvomex.remote.RemoteConfigManager;
import com.norvomex.track.EventTracker;

import remoteconfig.RemoteConfigHolder;

import prefs.AppPrefs;

import customer.CustomerCallback;

import adapters.nc_2;

import org.json.JSONObject;

import common.AppContext;
import common.Logger2;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Receives each config section in turn. Every override calls super first, then sets up the
 * matching service on sdk.
 */
class ConfigCallback extends RemoteConfigHolder.ConfigListener {
    final JSONObject config;
    final Activity activity;
    final IvySdk sdk;

    public ConfigCallback(IvySdk sdk, JSONObject config, Activity activity) {
        this.config = config;
        this.activity = activity;
        this.sdk = sdk;
    }

    @Override
    public void onInitComplete() {
        super.onInitComplete();


        IvySdk.forwardInitUac(this.sdk);

        // Falls back to 0.1 when adPingThreshold is absent.
        IvySdk.setRoasThreshold(this.sdk, RemoteConfigHolder.getInstance().getDouble("adPingThreshold", 0.1d));
        IvySdk.forwardPlaceholderStart(this.sdk);
    }

    @Override
    public void onAdConfig(String config) {
        super.onAdConfig(config);
        Logger2.info("IvySdk", "ad config:");
        Logger2.info("IvySdk", g.g(": ", config));
    }

    @Override
    public void onPaymentConfig(String adParsingADParsing, String productList) {
        super.onPaymentConfig(adParsingADParsing, productList);
        Logger2.info("IvySdk", "payment config:");
        Logger2.info("IvySdk", g.g(": ", adParsingADParsing));
        EventReporter.getInstance().reportText("IVY", "计费点配置", EventLevel.NORMAL, adParsingADParsing);
        // A null payment config returns before any PaymentManager is created. Later configs reuse
        // the existing manager.
        if (adParsingADParsing == null) {
            Logger2.warn("IvySdk", "payment config invalid");
            return;
        }
        if (IvySdk.getPaymentManager(this.sdk) == null) {
            IvySdk.setPaymentManager(this.sdk, new PaymentManager());
        }
        IvySdk.getPaymentManager(this.sdk).configure(IvySdk.getAppId(this.sdk), adParsingADParsing, productList, IvySdk.isDebugOf(this.sdk), IvySdk.getBillingListener(this.sdk));
    }

    @Override
    public void onGameServicesConfig(String list) {
        super.onGameServicesConfig(list);
        Logger2.info("IvySdk", "game services config:");
        Logger2.info("IvySdk", g.g(": ", list));
        EventReporter.getInstance().reportText("IVY", "游戏服务配置", EventLevel.NORMAL, list);
        if (list == null) {
            Logger2.warn("IvySdk", "no game services configured");
            return;
        }
        // Created once and reused; init runs again for every non-null config.
        if (IvySdk.getGamesService(this.sdk) == null) {
            IvySdk.setGamesService(this.sdk, new GamesPlatformManager());
        }
        IvySdk.getGamesService(this.sdk).init(IvySdk.getAppId(this.sdk), list, IvySdk.getLoginListener(this.sdk), IvySdk.getGameListener(this.sdk), IvySdk.isDebugOf(this.sdk));
    }

    @Override
    public void onDefaultRemoteConfig(String params) {
        super.onDefaultRemoteConfig(params);
        Logger2.info("IvySdk", "grid remote config config:");
        Logger2.info("IvySdk", g.g(": ", params));
        EventReporter.getInstance().reportText("IVY", "兜底RemoteConfig配置", EventLevel.NORMAL, params);
        if (params != null) {
            try {
                Map<String, Object> dataMap = new HashMap<>();
                // Values are kept as opt returns them, so nested objects stay JSONObject or
                // JSONArray.
                JSONObject result = new JSONObject(params);
                Iterator key = result.keys();
                while (key.hasNext()) {
                    String key2 = (String) key.next();
                    dataMap.put(key2, result.opt(key2));
                }
                RemoteConfigManager.getInstance().putDefaults(dataMap);
            } catch (Exception e) {
                // A parse failure is only logged; no defaults are put, and the method continues.
                Logger2.error("IvySdk", nc_2.b(e, new StringBuilder("set default remote config failed:")));
            }
        }
        // Runs even when params is null or failed to parse.
        this.sdk.setFirebaseUserId(params);
    }

    @Override
    public void onAiHelpConfig(String config) {
        super.onAiHelpConfig(config);
        EventReporter.getInstance().reportText("IVY", "AIHelp配置", EventLevel.NORMAL, config);
        if (config == null) {
            Logger2.warn("IvySdk", "customer config invalid");
            return;
        }
        // Same lazy pattern: a null config returns early, otherwise the existing customer instance
        // is reused.
        if (IvySdk.getCustomer(this.sdk) == null) {
            IvySdk.setCustomer(this.sdk, new CustomerCallback());
        }
        IvySdk.getCustomer(this.sdk).loadConfig(config, IvySdk.isDebugOf(this.sdk), IvySdk.getHelperListener(this.sdk));
    }

    @Override
    public void onTrackConfig(String trackRefdata) {
        super.onTrackConfig(trackRefdata);
        Logger2.info("IvySdk", "track config:");
        Logger2.info("IvySdk", g.g(": ", trackRefdata));
        EventReporter.getInstance().reportText("IVY", "事件打点配置", EventLevel.NORMAL, trackRefdata);
        if (trackRefdata == null) {
            Logger2.warn("IvySdk", "track platform config invalid");
        } else {
            this.sdk.trackUserProperty("appId", IvySdk.getAppId(this.sdk), TrackingProvider.NONE);
            // Only the presence of the key is checked, not its stored value.
            if (AppPrefs.prefs.contains("_paying_user_")) {
                this.sdk.trackUserProperty("paying_user", "1", null);
            }
            // initPayment runs from EventTracker's completion callback, not here.
            EventTracker.getInstance().init(AppContext.getContext(), IvySdk.getAppId(this.sdk), trackRefdata, IvySdk.isDebugOf(this.sdk), new ConversionCallback(this, this.config, this.activity), () -> {
                this.initPayment();

            });
        }
        // Runs whether or not the track config was valid.
        RemoteConfigManager.getInstance().loadConfig(IvySdk.getAppId(this.sdk), null);
    }

    /**
     * The buffer is created only once, but start is called on it every time this runs.
     */
    private void initPayment() {
        if (IvySdk.getPaymentTracker(sdk) == null) {
            IvySdk.setPaymentTracker(sdk, new PaymentEventBuffer());
        }
        IvySdk.getPaymentTracker(sdk).start();
    }
}
