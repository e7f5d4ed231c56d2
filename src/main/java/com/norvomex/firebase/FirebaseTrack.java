/*
 * Forwards game events and user properties to the FirebaseAnalytics instance fetched in
 * initialize, which has to run before either call.
 */
package com.norvomex.firebase;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.norvomex.base.track.AttributionListener;
import com.norvomex.base.track.BaseTracker;
import com.norvomex.base.track.TrackingProvider;

import java.util.List;
import java.util.Map;

/**
 * The Firebase Analytics platform tracker: events go to logEvent with their parameters as a
 * Bundle (numbers as numbers, anything else as text), user properties to setUserProperty.
 */
public class FirebaseTrack extends BaseTracker {
    private FirebaseAnalytics analytics;

    @Override
    public void initialize(Context context, String appId, String config, boolean debug, AttributionListener listener, Runnable runnable) {
        super.initialize(context, appId, config, debug, listener, runnable);
        // The instance is fetched after the base setup; until initialize runs, analytics is null.
        analytics = FirebaseAnalytics.getInstance(context);
    }

    @Override
    public void setUserProperty(String key, Object value) {
        // A null value is passed as null, which clears the property; anything else is sent as its
        // text, so 5 becomes "5".
        analytics.setUserProperty(key, value == null ? null : String.valueOf(value));
    }

    @Override
    public void trackWithProviders(String eventName, String eventType, String eventSource, Map<String, Object> params, List<TrackingProvider> providers) {
        Bundle bundle = new Bundle();
        if (params != null) {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                Object value = entry.getValue();
                // Integer and Long values go as long; every other Number, such as a Float or a
                // Short, goes as a double, so 2.5f becomes 2.5.
                if (value instanceof Integer || value instanceof Long) {
                    bundle.putLong(entry.getKey(), ((Number) value).longValue());
                } else if (value instanceof Number) {
                    bundle.putDouble(entry.getKey(), ((Number) value).doubleValue());
                } else if (value != null) {
                    // Null values are skipped; other objects, booleans included, go as their
                    // String.valueOf text.
                    bundle.putString(entry.getKey(), String.valueOf(value));
                }
            }
        }
        analytics.logEvent(eventName, bundle);
    }
}
