package com.norvomex.axon;

import android.content.Context;

import com.axon.sdk.AxonSdk;
import com.norvomex.base.track.AttributionListener;
import com.norvomex.base.track.BaseTracker;
import com.norvomex.base.track.TrackingProvider;

import java.util.List;
import java.util.Map;

/**
 * The Axon platform tracker, set up by the "axon" section of the track config: the events routed
 * to Axon (trackEventToAxon, the channels' fifth flag) and its user properties.
 */
public class AxonTrack extends BaseTracker {
    private AxonSdk sdk;

    @Override
    public void initialize(Context context, String appId, String config, boolean debug, AttributionListener listener, Runnable runnable) {
        super.initialize(context, appId, config, debug, listener, runnable);
        sdk = AxonSdk.getInstance(context);
    }

    @Override
    public void setUserProperty(String key, Object value) {
        sdk.setUserProperty(key, value);
    }

    @Override
    public void trackWithProviders(String eventName, String eventType, String eventSource, Map<String, Object> params, List<TrackingProvider> providers) {
        sdk.trackEvent(eventName, params);
    }
}
