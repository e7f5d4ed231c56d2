/*
 * Gathers one ad event's fields and turns them into the JSON body that EventReporter posts.
 */
package com.lormetix.adn.reporting;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/** One ad event: its type code, the ad, and the status, error, counts and parameters set on it. */
public class AdEvent {
    private final int type;
    /**
     * Stamped in epoch milliseconds when the event is built, not when it is sent.
     */
    private final long time = System.currentTimeMillis();
    private AdCallback callback;
    private AdEventCallback eventCallback;
    /**
     * Boxed so a value never set stays null and toJson leaves its key out.
     */
    private Integer httpStatusCode;
    private Integer error;
    private Integer impressionCount;
    private Integer clickCount;

    public AdEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public void setCallback(AdCallback callback) {
        this.callback = callback;
    }

    public void setEventCallback(AdEventCallback eventCallback) {
        this.eventCallback = eventCallback;
    }

    public void setHttpStatusCode(int httpStatusCode) {
        this.httpStatusCode = httpStatusCode;
    }

    public void setError(int error) {
        this.error = error;
    }

    public void setImpressionCount(int impressionCount) {
        this.impressionCount = impressionCount;
    }

    public void setClickCount(int clickCount) {
        this.clickCount = clickCount;
    }

    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject().put("type", type).put("time", time);
        if (callback != null) {
            // putOpt skips null values, so an unset placement, format or ad id is simply absent
            // from the JSON.
            json.putOpt("placement_id", callback.placement).putOpt("format", callback.format).putOpt("ad_id", callback.adId);
        }
        json.putOpt("http_status", httpStatusCode).putOpt("error", error)
                .putOpt("impressions", impressionCount).putOpt("clicks", clickCount);
        if (eventCallback != null) {
            // Extra parameters are written last, so a parameter named like a built-in key, e.g.
            // "type", replaces the built-in value.
            for (Map.Entry<String, Object> param : eventCallback.params.entrySet()) {
                json.put(param.getKey(), param.getValue());
            }
        }
        return json;
    }
}
