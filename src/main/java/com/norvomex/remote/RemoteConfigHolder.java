package com.norvomex.remote;

import org.json.JSONObject;

/**
 * Holds the SDK config as the studio's server sent it (the "default_json" of the remote config)
 * and hands its sections to a ConfigListener: "ads", "payment" and "enjoyPay", "gameServices",
 * "remoteConfig" (default remote config values), "aiHelp" and "track", each as JSON text or null
 * when absent, then onInitComplete.
 */
public final class RemoteConfigHolder {

    private static final RemoteConfigHolder INSTANCE = new RemoteConfigHolder();

    private volatile JSONObject config = new JSONObject();

    private RemoteConfigHolder() {}

    public static RemoteConfigHolder getInstance() {
        return INSTANCE;
    }

    public void load(JSONObject config, ConfigListener listener) {
        this.config = config == null ? new JSONObject() : config;
        listener.onAdConfig(section("ads"));
        listener.onPaymentConfig(section("payment"), section("enjoyPay"));
        listener.onGameServicesConfig(section("gameServices"));
        listener.onDefaultRemoteConfig(section("remoteConfig"));
        listener.onAiHelpConfig(section("aiHelp"));
        listener.onTrackConfig(section("track"));
        listener.onInitComplete();
    }

    private String section(String key) {
        Object value = config.opt(key);
        return value == null || value == JSONObject.NULL ? null : value.toString();
    }

    public String getString(String key, String defValue) {
        return config.has(key) ? config.optString(key, defValue) : defValue;
    }

    public double getDouble(String key, double defValue) {
        return config.optDouble(key, defValue);
    }

    /**
     * Receives the sections in turn; each method does nothing here.
     */
    public abstract static class ConfigListener {
        public void onAdConfig(String config) {
        }

        public void onPaymentConfig(String config, String enjoyPayConfig) {
        }

        public void onGameServicesConfig(String config) {
        }

        public void onDefaultRemoteConfig(String config) {
        }

        public void onAiHelpConfig(String config) {
        }

        public void onTrackConfig(String config) {
        }

        public void onInitComplete() {
        }
    }
}
