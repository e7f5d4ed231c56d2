/*
 * Wraps a bid configuration JSON object, keeping its "communal" and "banner" sub-objects, and
 * derives a USD unit from the communal part on first request.
 */
package com.bytedance.sdk.openadsdk.mediation.bidding.model;

import androidx.annotation.NonNull;

import com.bytedance.sdk.openadsdk.monitor.ErrorReporter;

import org.json.JSONObject;

/**
 * Bid 配置
 */
public class BidConfig {
    JSONObject communal = null;
    JSONObject banner = null;
    /**
     * 美金单位
     */
    private Double usdUnit;

    private BidConfig(@NonNull JSONObject json) {
        communal = json.optJSONObject("communal");
        banner = json.optJSONObject("banner");
    }

    /**
     * Returns null for a null input rather than building an empty config.
     */
    public static BidConfig of(JSONObject json) {
        if (json != null) {
            return new BidConfig(json);
        }
        return null;
    }

    /**
     * Parses communal "usd_unit_type" once and caches it; a missing value gives 1, and a zero,
     * negative or unparsable value falls back to 1.0, e.g. "0" yields 1.0.
     */
    public double getUsdUnit() {
        if (usdUnit != null) {
            return usdUnit;
        }
        String unitType = "1";
        if (communal != null) {
            unitType = communal.optString("usd_unit_type", "1");
        }
        try {
            usdUnit = Double.parseDouble(unitType);
            if (usdUnit <= 0) {
                usdUnit = 1.0;
            }
        } catch (Throwable e) {
            ErrorReporter.report(e, "", "", "", 48, "");
            usdUnit = 1.0;
        }
        return usdUnit;
    }


    public JSONObject getBanner() {
        return banner;
    }
}
