/*
 * Skeletal AnalyticsTracker that stores the context and debug flag in initialize and returns null
 * from both identity getters. Its three final convenience track methods all route through
 * TrackerUtils into trackWithProviders, which subclasses must implement. Subclasses therefore
 * control only that one dispatch point.
 */
package com.norvomex.base.track;

import android.content.Context;
import android.os.Bundle;

import java.util.Map;

public abstract class BaseTracker implements AnalyticsTracker {
    protected Context context;
    protected boolean eventsEnabled = true;
    protected boolean revenueEnabled = true;
    protected boolean sessionEnabled = true;
    protected boolean debugMode = false;

    @Override
    public String getTrackerId() {
        return null;
    }

    @Override
    public void setUserInfo(String userKey, String userId, String value, String id) {

    }

    @Override
    public String getUserKey() {
        return null;
    }

    @Override
    public final void trackEvent(String eventName, String eventType, String eventSource, Map params) {
        TrackerUtils.logEventWithParams(this, eventName, eventType, eventSource, params);
    }

    @Override
    public void initialize(Context context, String appId, String config, boolean debug, AttributionListener listener, Runnable runnable) {
        this.context = context;
        // The debug flag is stored as debugMode.
        this.debugMode = debug;
    }

    @Override
    public final void trackSimpleEvent(String eventName, String eventType, String eventSource) {
        TrackerUtils.logSimpleEvent(this, eventName, eventType, eventSource);
    }

    @Override
    public final void trackBundleEvent(String eventName, Bundle params) {
        TrackerUtils.logBundleEvent(this, eventName, params);
    }
}
