// Stand-in for the TikTok Business SDK's com.tiktok.appevents.base.TTAdRevenueEvent (see
// com.tiktok.TikTokBusinessSdk): the ad revenue event with the JSON properties it is built from.
package com.tiktok.appevents.base;

import org.json.JSONObject;

public class TTAdRevenueEvent {
    private final JSONObject properties;

    private TTAdRevenueEvent(JSONObject properties) {
        this.properties = properties;
    }

    public static Builder newBuilder(JSONObject properties) {
        return new Builder(properties);
    }

    public String getEventName() {
        return "ImpressionLevelAdRevenue";
    }

    public JSONObject getProperties() {
        return properties;
    }

    public static class Builder {
        private final JSONObject properties;

        Builder(JSONObject properties) {
            this.properties = properties;
        }

        public TTAdRevenueEvent build() {
            return new TTAdRevenueEvent(properties);
        }
    }
}
