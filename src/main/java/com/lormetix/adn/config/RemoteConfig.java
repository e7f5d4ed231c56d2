package com.lormetix.adn.config;

import org.json.JSONObject;

/**
 * The SDK's settings from the ad server: the "settings" object of its latest answer, with
 * per-placement values under "placements" that take precedence for that placement.
 */
public class RemoteConfig {
    private static volatile JSONObject settings = new JSONObject();

    public static void update(JSONObject newSettings) {
        if (newSettings != null) {
            settings = newSettings;
        }
    }

    private static Object get(String key, String placementId) {
        JSONObject placements = settings.optJSONObject("placements");
        JSONObject placement = placementId == null || placements == null ? null : placements.optJSONObject(placementId);
        if (placement != null && placement.has(key)) {
            return placement.opt(key);
        }
        return settings.opt(key);
    }

    public static int getInt(String key, int defaultValue, String placementId, String format) {
        Object value = get(key, placementId);
        return value instanceof Number ? ((Number) value).intValue() : defaultValue;
    }

    public static String getString(String key, String defaultValue, String placementId, String format) {
        Object value = get(key, placementId);
        return value instanceof String ? (String) value : defaultValue;
    }

    /** Whether the AdChoices mark is the full-size icon that opens the ad's own AdChoices page. */
    public static boolean isFullSizeIconEnabled() {
        return getInt("adchoices_full_icon", 0, null, null) == 1;
    }
}
