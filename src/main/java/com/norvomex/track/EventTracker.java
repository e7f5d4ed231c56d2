package com.norvomex.track;

import android.os.Bundle;

import com.norvomex.base.track.AnalyticsTracker;
import com.norvomex.base.track.EventLogger;
import com.norvomex.base.track.TrackerUtils;
import com.norvomex.base.track.TrackingProvider;
import com.norvomex.base.util.AppLogger;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The SDK's event dispatcher: every event is logged and handed, with the providers it names, to
 * each platform tracker it holds. The platform trackers are added when tracking is set up from the
 * track config (job 8); until then an event is only logged.
 */
public class EventTracker implements EventLogger {
    private static final String TAG = "IvySdk";
    private static final EventTracker instance = new EventTracker();

    private final List<AnalyticsTracker> trackers = new CopyOnWriteArrayList<>();

    public static EventTracker getInstance() {
        return instance;
    }

    @Override
    public void trackWithProviders(String fullEventName, String eventType, String eventSource, Map<String, Object> params, List<TrackingProvider> providers) {
        AppLogger.logDebugTagged(TAG, "track event:" + fullEventName + " type:" + eventType + " src:" + eventSource + " params:" + params);
        for (AnalyticsTracker tracker : trackers) {
            tracker.trackWithProviders(fullEventName, eventType, eventSource, params, providers);
        }
    }

    @Override
    public void trackEvent(String eventName, String eventType, String eventSource, Map<String, Object> params) {
        TrackerUtils.logEventWithParams(this, eventName, eventType, eventSource, params);
    }

    @Override
    public void trackSimpleEvent(String eventName, String eventType, String eventSource) {
        TrackerUtils.logSimpleEvent(this, eventName, eventType, eventSource);
    }

    @Override
    public void trackBundleEvent(String eventName, Bundle params) {
        TrackerUtils.logBundleEvent(this, eventName, params);
    }
}
