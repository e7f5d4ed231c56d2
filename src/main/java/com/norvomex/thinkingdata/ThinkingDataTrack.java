/*
 * Sends events and user properties to the ThinkingData SDK. initialize parses this tracker's
 * config section and gets the shared SDK instance. If that fails, sdk stays null: user properties
 * are then skipped silently, and events are dropped with a warning. Parse and SDK failures are
 * logged and never thrown to the caller.
 */
package com.norvomex.thinkingdata;

import android.content.Context;

import cn.thinkingdata.android.ThinkingAnalyticsSDK;

import com.norvomex.base.track.AttributionListener;
import com.norvomex.base.track.BaseTracker;
import com.norvomex.base.track.TrackingProvider;
import com.norvomex.base.util.AppLogger;
import com.norvomex.track.property.PropertyProvider;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * The ThinkingData platform tracker, on the project named by its track config section ("appId",
 * "serverUrl"). Each event carries the common properties of PropertyProvider, then its own
 * parameters over them.
 */
public class ThinkingDataTrack extends BaseTracker {
    private static final String TAG = "ThinkingData";
    private ThinkingAnalyticsSDK sdk;

    @Override
    public void initialize(Context context, String appId, String config, boolean debug, AttributionListener listener, Runnable runnable) {
        // The base setup runs first, so it still happens when the config below is invalid.
        super.initialize(context, appId, config, debug, listener, runnable);
        try {
            JSONObject cfg = new JSONObject(config);
            // getString throws if either key is missing, which leaves sdk null for every later
            // call.
            sdk = ThinkingAnalyticsSDK.sharedInstance(context, cfg.getString("appId"), cfg.getString("serverUrl"));
            // built here, on the caller's (main) thread, as its frame rate monitor needs a looper
            PropertyProvider.getInstance();
        } catch (Exception e) {
            AppLogger.logErrorTagged(TAG, "thinking data init failed:" + e.getMessage());
        }
    }

    @Override
    public void setUserProperty(String key, Object value) {
        if (sdk == null) {
            return;
        }
        try {
            JSONObject properties = new JSONObject();
            // With org.json, putting a null value removes the key, so a null property sends an
            // empty user_set.
            properties.put(key, value);
            sdk.user_set(properties);
        } catch (Exception e) {
            AppLogger.logErrorTagged(TAG, "user_set failed:" + e.getMessage());
        }
    }

    @Override
    public void trackWithProviders(String eventName, String eventType, String eventSource, Map<String, Object> params, List<TrackingProvider> providers) {
        if (sdk == null) {
            AppLogger.logWarnTagged(TAG, "thinking data not initialized, dropped:" + eventName);
            return;
        }
        try {
            // A new object is built for each event, and the params then overwrite on key clashes:
            // common "a":1 with param "a":2 sends "a":2.
            JSONObject properties = new JSONObject(PropertyProvider.getInstance().getProperties());
            if (params != null) {
                for (Map.Entry<String, Object> entry : params.entrySet()) {
                    // put throws on a NaN or infinite Double, which drops the whole event into the
                    // catch below.
                    properties.put(entry.getKey(), entry.getValue());
                }
            }
            sdk.track(eventName, properties);
        } catch (Exception e) {
            AppLogger.logErrorTagged(TAG, "track " + eventName + " failed:" + e.getMessage());
        }
    }
}
