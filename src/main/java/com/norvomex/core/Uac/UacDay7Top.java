/*
 * Reports one-shot revenue-tier events during the first 168 hours after install. applyConfig
 * stores up to nine thresholds (t10 to t90) in AppPrefs. Each onRevenue call reads them back and
 * walks them from the 90 tier down to the 10 tier. It reports the first tier whose threshold the
 * running total meets and whose sent flag is not yet set, and reportTier then sets that flag so
 * the tier never fires again.
 */
package com.norvomex.core.Uac;

import com.norvomex.track.EventTracker;

import java.util.HashMap;

import org.json.JSONObject;

import prefs.AppPrefs;

/**
 * Top revenue in first 7 days
 */
public class UacDay7Top extends BaseUacTracker {

    @Override
    public void onRevenue(float baseRevenue, float baseTotalRevenue) {

        // Elapsed milliseconds since install; zero or negative, as when the clock reads earlier
        // than the install time, ends the call.
        long time = System.currentTimeMillis() - EventTracker.getInstance().getInstallTime();
        if (time <= 0) {
            return;
        }
        // Integer division truncates, so 168 h 59 min still yields 168 and passes the check below.
        int hours = (int) (time / 1000 / 60 / 60);
        // only the first 7 days (168 hours) count
        if (hours > 168) {
            return;
        }

        // Unset keys read as 0.0 and are skipped in the loop; the order here must match ratesKeys
        // index for index.
        double[] predefineRates = {
                AppPrefs.prefs.getDouble(UacKeys.DAY7_TOP_90_KEY, 0.0),
                AppPrefs.prefs.getDouble(UacKeys.DAY7_TOP_80_KEY, 0.0),
                AppPrefs.prefs.getDouble(UacKeys.DAY7_TOP_70_KEY, 0.0),
                AppPrefs.prefs.getDouble(UacKeys.DAY7_TOP_60_KEY, 0.0),
                AppPrefs.prefs.getDouble(UacKeys.DAY7_TOP_50_KEY, 0.0),
                AppPrefs.prefs.getDouble(UacKeys.DAY7_TOP_40_KEY, 0.0),
                AppPrefs.prefs.getDouble(UacKeys.DAY7_TOP_30_KEY, 0.0),
                AppPrefs.prefs.getDouble(UacKeys.DAY7_TOP_20_KEY, 0.0),
                AppPrefs.prefs.getDouble(UacKeys.DAY7_TOP_10_KEY, 0.0),
        };

        String[] ratesKeys = {"90", "80", "70", "60", "50", "40", "30", "20", "10"};

        for (int index = 0; index < predefineRates.length; index++) {
            double rate = predefineRates[index];
            if (rate <= 0) {
                continue;
            }

            // At most one tier is reported per call. Example: with t90=5 and t80=3, a total of 4
            // reports top80; a later total of 6 reports top90; after that both flags are set, so
            // the loop falls through to the lower tiers.
            if (baseTotalRevenue >= rate && reportTier(ratesKeys[index], baseTotalRevenue, hours)) {
                break;
            }
        }
    }

    @Override
    public void applyConfig(JSONObject config) {
        // Each key is written only when present, so a partial config leaves the other stored
        // thresholds unchanged.
        if (config.has("t10")) {
            double value = config.optDouble("t10");
            AppPrefs.prefs.putDouble(UacKeys.DAY7_TOP_10_KEY, value);
        }
        if (config.has("t20")) {
            double value = config.optDouble("t20");
            AppPrefs.prefs.putDouble(UacKeys.DAY7_TOP_20_KEY, value);
        }
        if (config.has("t30")) {
            double value = config.optDouble("t30");
            AppPrefs.prefs.putDouble(UacKeys.DAY7_TOP_30_KEY, value);
        }
        if (config.has("t40")) {
            double value = config.optDouble("t40");
            AppPrefs.prefs.putDouble(UacKeys.DAY7_TOP_40_KEY, value);
        }
        if (config.has("t50")) {
            double value = config.optDouble("t50");
            AppPrefs.prefs.putDouble(UacKeys.DAY7_TOP_50_KEY, value);
        }
        if (config.has("t60")) {
            double value = config.optDouble("t60");
            AppPrefs.prefs.putDouble(UacKeys.DAY7_TOP_60_KEY, value);
        }
        if (config.has("t70")) {
            double value = config.optDouble("t70");
            AppPrefs.prefs.putDouble(UacKeys.DAY7_TOP_70_KEY, value);
        }
        if (config.has("t80")) {
            double value = config.optDouble("t80");
            AppPrefs.prefs.putDouble(UacKeys.DAY7_TOP_80_KEY, value);
        }
        if (config.has("t90")) {
            double value = config.optDouble("t90");
            AppPrefs.prefs.putDouble(UacKeys.DAY7_TOP_90_KEY, value);
        }
    }

    /**
     * Returns true only when the event was sent on this call; false means the tier's flag was
     * already set, which lets the caller try the next lower tier.
     */
    private boolean reportTier(String rateKey, float totalRevenue, int hours) {
        String prefKey = "AdLtv_day7_top" + rateKey + "_gen";
        if (AppPrefs.prefs.getBoolean(prefKey, Boolean.FALSE)) { //Already reported
            return false;
        }

        String event = "AdLtv_day7_top" + rateKey;
        HashMap<String, Object> map = new HashMap<>();
        map.put("total_revenue", totalRevenue);
        map.put("value", totalRevenue);
        map.put("currency", "USD");
        map.put("hours", hours);
        map.put("catalog", "day7");
        trackEvent(event, map);

        // Set after sending so later revenue calls skip this tier.
        AppPrefs.prefs.putBoolean(prefKey, true);
        return true;
    }
}
