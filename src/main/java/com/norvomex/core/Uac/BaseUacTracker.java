/*
 * Base for revenue-tier trackers: subclasses handle revenue updates and stored thresholds, then
 * send events through the shared EventTracker with the fixed "common" and "sdk" labels.
 */
package com.norvomex.core.Uac;

import com.norvomex.base.track.TrackerUtils;
import com.norvomex.track.EventTracker;

import java.util.Map;

import org.json.JSONObject;

abstract class BaseUacTracker {

    public BaseUacTracker() {}

    public abstract void onRevenue(float baseRevenue, float baseTotalRevenue);

    public abstract void applyConfig(JSONObject config);

    public void trackEvent(String event, Map<String, Object> params) {
        TrackerUtils.logEventWithParams(EventTracker.getInstance(), event,
                "common", "sdk", params);
    }
}
