/*
 * Bridges the app's tracking layer to the TikTok Business SDK. initialize runs the base setup,
 * then builds a TikTok config from the JSON config text. trackWithProviders drops every event
 * except af_ad_revenue and turns that one into a TikTok ad-revenue event. The fields of that event
 * depend on the ad_network value. User properties are not forwarded.
 */
package com.norvomex.ads;

import android.content.Context;
import android.util.Log;

import com.norvomex.base.track.AttributionListener;
import com.norvomex.base.track.BaseTracker;
import com.norvomex.base.track.TrackingProvider;
import com.norvomex.base.util.AppUtils;
import com.tiktok.TikTokBusinessSdk;
import com.tiktok.appevents.base.TTAdRevenueEvent;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class TikTokTracker extends BaseTracker {
    @Override
    public void setUserProperty(String key, Object value) {

    }

    @Override
    public void initialize(Context context, String appId, String config, boolean debug, AttributionListener listener, Runnable runnable) {
        // Base initialisation runs first, even when the TikTok SDK is then skipped.
        super.initialize(context, appId, config, debug, listener, runnable);

        try {
            // config must be a JSON object, and the SDK is initialised only when it has "secret".
            // Text that is not JSON throws and is printed, and nothing is initialised. A missing
            // "ttappid" becomes an empty string.
            JSONObject json = new JSONObject(config);
            if(json.has("secret")) {
                // The SDK's app id is the app's package name.
                TikTokBusinessSdk.TTConfig ttConfig = new TikTokBusinessSdk.TTConfig(context, json.optString("secret"))
                        .setAppId(context.getPackageName())
                        .setTTAppId(json.optString("ttappid"));
                // Debug mode and DEBUG logging apply only when debug is true. Otherwise
                // logging is switched off.
                if (debug) {
                    ttConfig.openDebugMode();
                    ttConfig.setLogLevel(TikTokBusinessSdk.LogLevel.DEBUG);
                } else {
                    ttConfig.setLogLevel(TikTokBusinessSdk.LogLevel.NONE);
                }
                // The outcome of init is only logged. Nothing is retried or reported to the
                // attribution listener.
                TikTokBusinessSdk.initializeSdk(ttConfig, new TikTokBusinessSdk.TTInitCallback() {
                    @Override
                    public void success() {
                        Log.i("hoho", "tt init success");
                    }

                    @Override
                    public void fail(int code, String msg) {
                        Log.i("hoho", "tt init failed with " + code + " msg " + msg);
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void trackWithProviders(String eventName, String eventCategory, String provider, Map<String, Object> eventValues, List<TrackingProvider> providers) {
        // Only events named af_ad_revenue that come with a value map are forwarded. Everything
        // else is ignored.
        if("af_ad_revenue".equals(eventName) && eventValues != null) {
            try {
                // A non-String ad_network throws ClassCastException, which is caught below and
                // logged, so no event is sent.
                String network = (String) eventValues.get("ad_network");
                JSONObject parameters = new JSONObject();
                parameters.put("ad_unit_id", eventValues.get("ad_unit"));
                parameters.put("ad_format", eventValues.get("ad_format"));
                if("admob".equals(network)) {
                    // AdMob revenue is sent in micros and rounded, so 0.0025 becomes 2500. A
                    // missing revenue value throws at the cast and the event is not sent.
                    parameters.put("value", Math.round(((Number) eventValues.get("revenue")).doubleValue() * 1000000));
                    parameters.put("currency_code", eventValues.get("currency"));
                    parameters.put("ad_source_name", eventValues.get("mediation"));
                    parameters.put("device_ad_mediation_platform", "admob_sdk");
                } else {
                    parameters.put("revenue", eventValues.get("revenue"));
                    // The country comes from AppUtils, not from the country key in the event map.
                    parameters.put("country_code", AppUtils.getCountryCode());
                    parameters.put("network_name", eventValues.get("mediation"));
                    parameters.put("placement", eventValues.get("ad_placement"));
                    // "max" maps to the applovin_max_sdk platform name. Any other network,
                    // including null, is passed through as is.
                    parameters.put("device_ad_mediation_platform", "max".equals(network) ? "applovin_max_sdk" : network);
                    // Currency is sent for every network except max.
                    if(!"max".equals(network)) {
                        parameters.put("currency", eventValues.get("currency"));
                    }
                }

                TikTokBusinessSdk.trackTTEvent(TTAdRevenueEvent.newBuilder(parameters).build());
            } catch (Exception e) {
                Log.e("hoho", "logEvent failed: " + e.getMessage());
            }
        }
    }
}
