package com.norvomex.base.track;

import android.content.Context;
import android.os.Bundle;

import java.util.Map;

/**
 * Default no-op identity methods. The event methods are final and all go through TrackerUtils into
 * trackWithProviders.
 */
public abstract class BaseTracker implements AnalyticsTracker {
    protected Context context;
    protected boolean eventsEnabled = true;
    protected boolean revenueEnabled = true;
    protected boolean sessionEnabled = true;
    protected boolean debugMode = false;

    @Override
    public String getTrackerId() {
        // Null means no id by default.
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
    public final void trackEvent(String type0, String type, String type2, Map data) {
        TrackerUtils.logEventWithParams(this, type0, type, type2, data);
    }

    @Override
    public void initialize(Context context, String name, String id, boolean pause, AttributionListener listener, Runnable runnable) {
        this.context = context;
        // The pause flag is stored as debugMode.
        this.debugMode = pause;
    }

    @Override
    public final void trackSimpleEvent(String name, String id, String eventData) {
        TrackerUtils.logSimpleEvent(this, name, id, eventData);
    }

    @Override
    public final void trackBundleEvent(String name, Bundle data) {
        TrackerUtils.logBundleEvent(this, name, data);
    }
}
