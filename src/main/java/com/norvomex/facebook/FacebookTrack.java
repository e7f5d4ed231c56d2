/*
 * Sends game events to Facebook app events. initialize sets up the SDK if needed and builds the
 * logger. trackWithProviders turns each event's parameters into a Bundle and logs it, or drops the
 * event when no logger was built.
 */
package com.norvomex.facebook;

import android.content.Context;
import android.os.Bundle;

import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.norvomex.base.track.AttributionListener;
import com.norvomex.base.track.BaseTracker;
import com.norvomex.base.track.TrackingProvider;
import com.norvomex.base.util.AppLogger;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * The Facebook app events platform tracker. Its track config section may name the Facebook app
 * ("appId", "clientToken"), else the manifest's meta-data does. Facebook app events take no user
 * properties, so setUserProperty only logs.
 */
public class FacebookTrack extends BaseTracker {
    private static final String TAG = "facebook";
    private AppEventsLogger logger;

    @Override
    public void initialize(Context context, String appId, String config, boolean debug, AttributionListener listener, Runnable runnable) {
        // The base class setup runs first, with the same arguments, before any Facebook setup.
        super.initialize(context, appId, config, debug, listener, runnable);
        try {
            JSONObject cfg = new JSONObject(config);
            String fbAppId = cfg.optString("appId");
            // The app id and client token are set before sdkInitialize so the SDK uses them in
            // place of the manifest values.
            if (!fbAppId.isEmpty()) {
                FacebookSdk.setApplicationId(fbAppId);
            }
            String clientToken = cfg.optString("clientToken");
            if (!clientToken.isEmpty()) {
                FacebookSdk.setClientToken(clientToken);
            }
            // The SDK may already be up, for example from FacebookAuth.init, so it is initialized
            // at most once here.
            if (!FacebookSdk.isInitialized()) {
                FacebookSdk.sdkInitialize(context);
            }
            FacebookSdk.setIsDebugEnabled(debug);
            logger = AppEventsLogger.newLogger(context);
        } catch (Exception e) {
            // On any failure logger stays null, and every later event is dropped with a warning.
            AppLogger.logErrorTagged(TAG, "facebook app events init failed:" + e.getMessage());
        }
    }

    @Override
    public void setUserProperty(String key, Object value) {
        AppLogger.logDebugTagged(TAG, "no user properties on facebook, dropped:" + key);
    }

    @Override
    public void trackWithProviders(String eventName, String eventType, String eventSource, Map<String, Object> params, List<TrackingProvider> providers) {
        if (logger == null) {
            AppLogger.logWarnTagged(TAG, "facebook app events not initialized, dropped:" + eventName);
            return;
        }
        Bundle bundle = new Bundle();
        if (params != null) {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                Object value = entry.getValue();
                if (value instanceof Number) {
                    // Every number, integral or not, is sent as a double; for example, 3 becomes
                    // 3.0.
                    bundle.putDouble(entry.getKey(), ((Number) value).doubleValue());
                } else if (value != null) {
                    // Null values are skipped; any other object goes as its String.valueOf text,
                    // so true becomes "true".
                    bundle.putString(entry.getKey(), String.valueOf(value));
                }
            }
        }
        logger.logEvent(eventName, bundle);
    }
}
