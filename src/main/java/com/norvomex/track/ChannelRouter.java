/*
 * Builds, from a JSON config, a table from event type keys to the TrackingProvider lists they are
 * sent to, and getChannels reads that table. load parses the top-level keys first and then each
 * object in the "country" array, in array order. parseChannels decodes each value as a row of
 * digit flags. A country entry that matches the device replaces the lists for the keys it names,
 * so of all matching entries the last one wins for each key.
 */
package com.norvomex.track;

import com.norvomex.base.track.TrackingProvider;
import com.norvomex.base.util.AppUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ChannelRouter {
    /**
     * Keyed by event type. A later parse of the same key replaces its list instead of merging with
     * it.
     */
    private Map<String, List<TrackingProvider>> channelMap = new HashMap<>();

    /**
     * With countryEntry set, the object is a per-country entry. It applies only when its "country"
     * array holds the device country code, ignoring case. An empty array, a non-array value or an
     * error skips it. An entry without "country" always applies.
     */
    private void parseChannels(JSONObject jsonObject, boolean countryEntry) {
        if (countryEntry) {
            if (jsonObject.has("country")) {
                try {
                    JSONArray jsonArray = jsonObject.optJSONArray("country");
                    String country = AppUtils.getCountryCode();
                    boolean isCountryEligible = false;
                    if (jsonArray != null && jsonArray.length() > 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            if (jsonArray.optString(i).equalsIgnoreCase(country)) {
                                isCountryEligible = true;
                                break;
                            }
                        }
                        if (!isCountryEligible) {
                            return;
                        }
                    } else {
                        return;
                    }
                } catch (Exception e) {
                    return;
                }
            }
        }
        Iterator<String> iterator = jsonObject.keys();
        while (iterator.hasNext()) {
            String key = iterator.next();
            if (key.equalsIgnoreCase("country")) {
                continue;
            }
            // optString turns a non-string value into text, so a number 10100 reads as "10100".
            String value = jsonObject.optString(key);
            List<TrackingProvider> list = new ArrayList<>();
            // The list goes into the map before it is filled, so a value with no "1" still maps to
            // an empty list, while getChannels gives null for a key that was never parsed.
            channelMap.put(key, list);
            // each character position is a flag for one platform
            String[] split = value.split("");
            // Example: for "10100", index 0 adds APPSFLYER and index 2 adds FACEBOOK. Characters
            // past the fifth and any character other than "1" add nothing.
            for (int i = 0; i < split.length; i++) {
                if ("1".equals(split[i])) {
                    switch (i) {
                        case 0:
                            list.add(TrackingProvider.APPSFLYER);
                            break;
                        case 1:
                            list.add(TrackingProvider.FIREBASE);
                            break;
                        case 2:
                            list.add(TrackingProvider.FACEBOOK);
                            break;
                        case 3:
                            list.add(TrackingProvider.THINKING_DATA);
                            break;
                        case 4:
                            list.add(TrackingProvider.AXON);
                            break;
                    }
                }
            }
        }
    }

    /**
     * Returns the stored list itself, so a caller's changes to it show up in later lookups.
     */
    public List<TrackingProvider> getChannels(String type) {
        return channelMap.get(type);
    }

    /**
     * The map is never cleared, so after a second load, keys that only the first config had are
     * still present. Example: a top-level "purchase":"11000" followed by a matching country entry
     * "purchase":"00100" leaves only FACEBOOK.
     */
    public void load(JSONObject config) {
        parseChannels(config, false);
        if (config.has("country")) {
            JSONArray jsonArray = config.optJSONArray("country");
            if (jsonArray != null && jsonArray.length() > 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    try {
                        // optJSONObject returns null for elements that are not objects, and those
                        // elements are skipped.
                        JSONObject countryConfig = jsonArray.optJSONObject(i);
                        if (countryConfig != null) {
                            parseChannels(countryConfig, true);
                        }
                    } catch (Exception ignore) {
                    }
                }
            }
        }
    }
}
