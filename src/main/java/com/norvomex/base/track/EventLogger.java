/*
 * Event-recording contract in which trackWithProviders takes the full argument set, including an
 * optional provider list, and the other three methods take reduced sets.
 */
package com.norvomex.base.track;

import android.os.Bundle;

import java.util.List;
import java.util.Map;

public interface EventLogger {
    void trackWithProviders(String fullEventName, String eventType, String eventSource, Map<String, Object> params, List<TrackingProvider> providers);

    void trackEvent(String eventName, String eventType, String eventSource, Map<String, Object> params);

    void trackSimpleEvent(String eventName, String eventType, String eventSource);

    void trackBundleEvent(String eventName, Bundle params);
}
