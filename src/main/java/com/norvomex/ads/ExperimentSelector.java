/*
 * Picks an experiment bucket id from a JSON rule set, using device, install and attribution
 * targeting. chooseBxId builds the targeting values, sorts the rules by priority and honours a
 * stored sticky choice. It then takes the first rule whose condition groups match, stores that
 * rule's experiment name and sticky flag in AppPrefs, and returns its bx value, drawing one at
 * random by ratio when the rule lists several. Conditions are OR-ed groups of AND-ed filters, each
 * testing one targeting value against include and exclude lists or numeric ranges, and when
 * nothing applies the result is "default".
 */
package com.norvomex.ads;

import android.os.Build;
import android.util.Log;

import prefs.AppPrefs;

import com.norvomex.base.util.AppUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

public class ExperimentSelector {
    private final static String testBxIdKey = "_test_bx_id_";
    private final static Random random = new Random();

    /**
     * Uses the given ratios only when there is exactly one per option, with missing entries read
     * as 0; otherwise it splits evenly, so 4 options get 0.25 each.
     */
    private static double[] parseRatios(JSONArray ratioArr, int size) {
        double[] ratios = new double[size];
        if (ratioArr != null && ratioArr.length() == size) {
            for (int i = 0; i < size; i++) {
                ratios[i] = ratioArr.optDouble(i, 0.0);
            }
        } else {
            double fill = 1.0 / size;
            Arrays.fill(ratios, fill);
        }
        return ratios;
    }

    private static Map<String, Object> buildTargetingParams(JSONArray lowDevices) {
        Map<String, Object> params = new HashMap<>();
        params.put("country", AppUtils.getCountryCode());
        // Lowercased, so the default becomes "organic".
        params.put("media_source", AppPrefs.prefs.getString("_af_media_source_", "Organic").toLowerCase());
        params.put("campaign_id", AppPrefs.prefs.getString("_af_campaign_id_", ""));
        params.put("ad_value", AdValueTracker.getInstance().getValueTier());
        params.put("low_device", getLowDeviceFlag(lowDevices));
        params.put("device_ram", AppUtils.bytesToGb(AppUtils.getTotalRam()));
        params.put("app_version", getAppVersionCode());
        params.put("api_version", Build.VERSION.SDK_INT);
        params.put("install_days", getInstallDays());
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            Log.d("hoho", entry.getKey() + " " + entry.getValue());
        }
        return params;
    }

    /**
     * Returns an empty string outside public testing; otherwise it returns the stored override
     * under _test_bx_id_, or an empty string when none is set.
     */
    public static String getTestBxId(boolean publicTesting) {
        if (!publicTesting) {
            return "";
        } else {
            String testBxId = AppPrefs.prefs.getString(testBxIdKey, "");
            if (testBxId == null) {
                return "";
            }
            if (!testBxId.isEmpty()) {
                Log.d("hoho", "use test bx id " + testBxId);
            }
            return testBxId;
        }
    }

    private static boolean matches(Object value, JSONArray conditions) {
        // A two-number array is a range in which -1 leaves a bound open, min is inclusive and max
        // is exclusive: [18, 30] accepts 18 and 29.5 but not 30, and [-1, 30] accepts anything
        // below 30.
        if (conditions.length() == 2 && conditions.opt(0) instanceof Number && conditions.opt(1) instanceof Number) {
            double v = toDouble(value);
            double min = conditions.optDouble(0, -1.0);
            double max = conditions.optDouble(1, -1.0);
            if (min != -1.0 && v < min) {
                return false;
            }
            if (max == -1.0 || !(v >= max)) {
                return true;
            }
            return false;
        }

        // Any other array is a list of values matched by case-insensitive string equality, so a
        // numeric 5 matches "5".
        for (int i = 0; i < conditions.length(); i++) {
            if (String.valueOf(value).equalsIgnoreCase(conditions.optString(i))) {
                return true;
            }
        }
        return false;
    }

    private static long getInstallDays() {
        try {
            long firstTime = AppPrefs.prefs.getLong("_sdk_first_time_", 0);
            long now = System.currentTimeMillis();
            long diff = now - firstTime;
            // A zero or negative span, such as after the clock is set back, counts as 0 days;
            // otherwise the result is whole elapsed days, truncated.
            if (diff <= 0) {
                return 0;
            }
            return diff / (1000L * 60 * 60 * 24);
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    private static String getLowDeviceFlag(JSONArray lowDevices) {
        // Without a device list the answer is "no" and nothing is stored.
        if (lowDevices == null) {
            return "no";
        }
        // The first computed answer is cached in AppPrefs and reused on later runs, even if the
        // device list changes.
        if (AppPrefs.prefs.contains("low_device")) {
            return AppPrefs.prefs.getString("low_device", "no");
        }
        String device = Build.DEVICE;
        String model = Build.MODEL;
        boolean found = false;
        for (int i = lowDevices.length() - 1; i >= 0; i--) {
            String candidate = lowDevices.optString(i);
            if (device.equals(candidate) || model.equals(candidate)) {
                found = true;
                break;
            }
        }
        AppPrefs.prefs.putString("low_device", found ? "yes" : "no");
        return found ? "yes" : "no";
    }

    private static boolean matchesFilter(JSONObject filter, Map<String, Object> params) {
        String key = filter.optString("key", "");
        Object value = params.get(key);
        // A filter whose key has no targeting value fails, even when it only has an exclude list.
        if (value == null) {
            return false;
        }
        JSONArray include = filter.optJSONArray("include");
        if (include != null && !matches(value, include)) {
            return false;
        }
        JSONArray exclude = filter.optJSONArray("exclude");
        if (exclude != null && matches(value, exclude)) {
            return false;
        }
        return true;
    }

    private static boolean matchesAnyCondition(JSONArray conditionGroup, Map<String, Object> params) {
        if (conditionGroup == null) {
            return false;
        }
        // Groups are OR-ed and the filters inside a group are AND-ed: a null filter fails its
        // group, a null group is skipped, a group with no filters matches, and a rule without a
        // condition never matches.
        outer_loop:
        for (int g = 0; g < conditionGroup.length(); g++) {
            JSONArray group = conditionGroup.optJSONArray(g);
            if (group == null) {
                continue;
            }
            for (int f = 0; f < group.length(); f++) {
                JSONObject filter = group.optJSONObject(f);
                if (filter == null || !matchesFilter(filter, params)) {
                    continue outer_loop;
                }
            }
            return true;
        }
        return false;
    }

    public static String chooseBxId(JSONObject json) throws Exception {
        JSONArray rules = json.optJSONArray("rules");
        if (rules == null) {
            return "default";
        }
        Map<String, Object> params = buildTargetingParams(json.optJSONArray("low_devices"));
        ArrayList<JSONObject> sortedRules = new ArrayList<>();
        for (int i = 0; i < rules.length(); i++) {
            sortedRules.add(rules.getJSONObject(i));
        }
        // Sorted by ascending priority, so lower numbers are tried first; Collections.sort is
        // stable, so rules with equal priority keep their JSON order.
        Collections.sort(sortedRules, new Comparator<JSONObject>() {
            @Override
            public int compare(JSONObject a, JSONObject b) {
                return Integer.compare(a.optInt("priority", 0), b.optInt("priority", 0));
            }
        });
        String lastExpName = AppPrefs.prefs.getString("_last_exp_", "");
        String lastBxId = AppPrefs.prefs.getString("_bx_id_", "");
        boolean lastSticky = AppPrefs.prefs.getBoolean("_last_sticky_", false);
        // A sticky choice holds as long as a rule with the same expName is still present, whatever
        // that rule's conditions now say.
        if (lastSticky) {
            for (JSONObject rule : sortedRules) {
                String expName = rule.optString("expName");
                if (expName.equals(lastExpName)) {
                    Log.d("hoho", "sticky " + lastExpName + " " + lastBxId);
                    return lastBxId;
                }
            }
        }
        for (JSONObject rule : sortedRules) {
            JSONArray conditions = rule.optJSONArray("condition");
            if (!matchesAnyCondition(conditions, params)) {
                continue;
            }
            String expName = rule.optString("expName");
            // When the stored experiment matches again, the stored id is returned without a new
            // draw and without rewriting the prefs.
            if (expName.equals(lastExpName)) {
                return lastBxId;
            }
            AppPrefs.prefs.putString("_last_exp_", expName);
            boolean sticky = rule.optBoolean("sticky", false);
            AppPrefs.prefs.putBoolean("_last_sticky_", sticky);
            Object bx = rule.opt("bx");
            JSONArray ratioArr = rule.optJSONArray("ratio");
            // A matching rule whose bx is neither a string nor an array has already overwritten
            // the stored experiment, and the search goes on to the next rule.
            if (bx instanceof String) {
                return (String) bx;
            }
            if (bx instanceof JSONArray) {
                JSONArray bxArray = (JSONArray) bx;
                ArrayList<String> options = new ArrayList<>();
                for (int i = 0; i < bxArray.length(); i++) {
                    options.add(bxArray.getString(i));
                }
                double[] parsedRatios = parseRatios(ratioArr, options.size());
                return pickWeighted(options, parsedRatios);
            }
        }
        return "default";
    }

    private static double toDouble(Object value) {
        if (value instanceof Number) {
            return ((Number) value).doubleValue();
        }
        try {
            return Double.parseDouble(String.valueOf(value));
        } catch (Exception ex) {
            return Double.NaN;
        }
    }

    private static long getAppVersionCode() {
        String versionName = AppUtils.getVersionName();
        if (versionName == null) {
            versionName = "";
        }
        // Each of the first five dot-separated parts becomes three digits, with missing or
        // non-numeric parts as 0: "1.2.3" gives 001002003000000, which parses to 1002003000000.
        String[] parts = versionName.split("\\.");
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < 5; i++) {
            int value = 0;
            if (i < parts.length) {
                try {
                    String part = parts[i];
                    value = Integer.parseInt(part);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            builder.append(String.format(Locale.ENGLISH, "%03d", value));
        }
        return Long.parseLong(builder.toString());
    }

    private static String pickWeighted(List<String> items, double[] ratios) {
        // nextDouble lies in [0, 1): with ratios [0.2, 0.8], a draw of 0.5 passes 0.2 and lands on
        // the second item, and if the ratios sum to less than the draw, the last item is returned.
        double value = random.nextDouble();
        double cumulative = 0.0;
        for (int i = 0; i < items.size(); i++) {
            cumulative += ratios[i];
            if (value <= cumulative) {
                return items.get(i);
            }
        }
        return items.get(items.size() - 1);
    }
}
