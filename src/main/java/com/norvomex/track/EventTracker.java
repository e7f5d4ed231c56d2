package com.norvomex.track;

import android.content.Context;
import android.os.Bundle;

import com.norvomex.ads.TikTokTracker;
import com.norvomex.appsflyer.AppsflyerTrack;
import com.norvomex.axon.AxonTrack;
import com.norvomex.base.test.EventReporter;
import com.norvomex.base.test.data.EventLevel;
import com.norvomex.base.track.AnalyticsTracker;
import com.norvomex.base.track.AttributionListener;
import com.norvomex.base.track.EventLogger;
import com.norvomex.base.track.EventTypes;
import com.norvomex.base.track.TrackKeys;
import com.norvomex.base.track.TrackSources;
import com.norvomex.base.track.TrackerUtils;
import com.norvomex.base.track.TrackingProvider;
import com.norvomex.base.util.AppLogger;
import com.norvomex.facebook.FacebookTrack;
import com.norvomex.firebase.FirebaseTrack;
import com.norvomex.thinkingdata.ThinkingDataTrack;
import com.norvomex.track.reframe.CheckResult;
import com.norvomex.track.reframe.ReframeManager;

import prefs.AppPrefs;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

/**
 * The SDK's event dispatcher: every event is logged and handed, with the providers it names, to
 * each platform tracker it holds. init sets the trackers up from the track config: a section per
 * platform under its label ("appsflyer", "firebase", "facebook", "thinkingData", "axon") and "tiktok";
 * "channels" (ChannelRouter: event name or type -> platform flags) and "reframe" (ReframeManager
 * rules). Until init is done (or startTrackEvent), events and user properties are held and then
 * sent in order. The setup is done once; a later init only runs its onDone.
 */
public class EventTracker implements EventLogger {
    private static final String TAG = "IvySdk";
    private static final EventTracker instance = new EventTracker();

    private final List<AnalyticsTracker> trackers = new CopyOnWriteArrayList<>();
    /** The platform trackers by platform; trackers only here get every event (TikTok). */
    private final Map<TrackingProvider, AnalyticsTracker> platforms = new EnumMap<>(TrackingProvider.class);
    private final ChannelRouter channelRouter = new ChannelRouter();
    private final List<TrackEvent> pendingEvents = new ArrayList<>();
    private final List<TrackEntry> pendingProperties = new ArrayList<>();
    /** Header properties (setHeaderInfo), sent with every event under its own parameters. */
    private final Map<String, Object> headerInfo = new ConcurrentHashMap<>();
    private boolean initialized;
    private boolean started;
    private long sessionInterval = -1;

    public static EventTracker getInstance() {
        return instance;
    }

    public void init(Context context, String appId, String trackConfig, boolean debug, AttributionListener listener, Runnable onDone) {
        synchronized (this) {
            if (initialized) {
                // a later config load: the trackers, channels and rules set up stay
                AppLogger.logDebugTagged(TAG, "event tracker already initialized");
                if (onDone != null) {
                    onDone.run();
                }
                return;
            }
            initialized = true;
        }
        boolean firstStart = !AppPrefs.prefs.contains(TrackKeys.FIRST_START_TIMESTAMP);
        if (firstStart) {
            AppPrefs.prefs.putLong(TrackKeys.FIRST_START_TIMESTAMP, System.currentTimeMillis());
        }
        AppPrefs.prefs.putBoolean(TrackKeys.APP_NEW_USER, firstStart);
        try {
            JSONObject config = new JSONObject(trackConfig);
            for (TrackingProvider provider : TrackingProvider.values()) {
                JSONObject section = config.optJSONObject(provider.getLabel());
                AnalyticsTracker tracker = newTracker(provider);
                if (section != null && tracker != null) {
                    tracker.initialize(context, appId, section.toString(), debug, listener, null);
                    synchronized (this) {
                        platforms.put(provider, tracker);
                    }
                    trackers.add(tracker);
                    AppLogger.logInfoTagged(TAG, provider.getLabel() + " tracker set up");
                }
            }
            JSONObject tiktok = config.optJSONObject("tiktok");
            if (tiktok != null) {
                AnalyticsTracker tracker = new TikTokTracker();
                tracker.initialize(context, appId, tiktok.toString(), debug, listener, null);
                trackers.add(tracker);
            }
            JSONObject channels = config.optJSONObject("channels");
            if (channels != null) {
                channelRouter.load(channels);
            }
            JSONObject reframe = config.optJSONObject("reframe");
            if (reframe != null) {
                ReframeManager.getInstance().load(reframe);
            }
        } catch (Exception e) {
            AppLogger.logErrorTagged(TAG, "track config invalid:" + e.getMessage());
        }
        if (sessionInterval >= 0) {
            setSessionInterval(sessionInterval);
        }
        startTrackEvent();
        if (firstStart) {
            trackSimpleEvent("sdk_first_open", EventTypes.COMMON, TrackSources.SDK);
        }
        trackSimpleEvent("sdk_app_open", EventTypes.COMMON, TrackSources.SDK);
        if (onDone != null) {
            onDone.run();
        }
    }

    private static AnalyticsTracker newTracker(TrackingProvider provider) {
        switch (provider) {
            case APPSFLYER:
                return new AppsflyerTrack();
            case FIREBASE:
                return new FirebaseTrack();
            case FACEBOOK:
                return new FacebookTrack();
            case THINKING_DATA:
                return new ThinkingDataTrack();
            case AXON:
                return new AxonTrack();
            default:
                return null;
        }
    }

    /** The time of the SDK's first start on this install, in ms. */
    public long getInstallTime() {
        return AppPrefs.prefs.getLong(TrackKeys.FIRST_START_TIMESTAMP, System.currentTimeMillis());
    }

    /** Sends what was held and every event from now on to the trackers set up. */
    public void startTrackEvent() {
        List<TrackEvent> events;
        List<TrackEntry> properties;
        synchronized (this) {
            started = true;
            events = new ArrayList<>(pendingEvents);
            properties = new ArrayList<>(pendingProperties);
            pendingEvents.clear();
            pendingProperties.clear();
        }
        for (TrackEntry entry : properties) {
            setUserProperty(entry.getName(), entry.getValue(), entry.getChannel());
        }
        for (TrackEvent event : events) {
            dispatch(event.getName(), event.getType(), event.getId(), event.getParams(), event.getChannels());
        }
    }

    @Override
    public void trackWithProviders(String fullEventName, String eventType, String eventSource, Map<String, Object> params, List<TrackingProvider> providers) {
        AppLogger.logDebugTagged(TAG, "track event:" + fullEventName + " type:" + eventType + " src:" + eventSource + " params:" + params);
        Map<String, Object> data = new HashMap<>(headerInfo);
        if (params != null) {
            data.putAll(params);
        }
        synchronized (this) {
            if (!started) {
                pendingEvents.add(new TrackEvent(eventType, eventSource, fullEventName, data, providers));
                return;
            }
        }
        dispatch(fullEventName, eventType, eventSource, data, providers);
    }

    /** Sends the event, then each combination event a reframe rule derives from it. */
    private void dispatch(String name, String type, String source, Map<String, Object> params, List<TrackingProvider> providers) {
        send(name, type, source, params, providers);
        for (CheckResult result : ReframeManager.getInstance().checkEvents(name, params)) {
            Map<String, Object> combined = new HashMap<>(headerInfo);
            if (result.value > 0) {
                combined.put("revenue", result.value);
            }
            AppLogger.logDebugTagged(TAG, "reframe event:" + result.eventId + " from:" + name);
            send(result.eventId, EventTypes.COMMON, TrackSources.COMBINATION, combined, null);
        }
    }

    /**
     * The platforms are the ones named; with none named (null), those the channels config gives
     * the event's name, else its type, else every platform set up.
     */
    private void send(String name, String type, String source, Map<String, Object> params, List<TrackingProvider> providers) {
        List<TrackingProvider> channels = providers;
        if (channels == null) {
            channels = channelRouter.getChannels(name);
        }
        if (channels == null && type != null) {
            channels = channelRouter.getChannels(type);
        }
        Map<TrackingProvider, AnalyticsTracker> targets;
        synchronized (this) {
            targets = new EnumMap<>(TrackingProvider.class);
            targets.putAll(platforms);
        }
        if (channels == null) {
            channels = new ArrayList<>(targets.keySet());
        }
        for (TrackingProvider channel : channels) {
            AnalyticsTracker tracker = targets.get(channel);
            if (tracker == null) {
                AppLogger.logDebugTagged(TAG, "no " + channel.getLabel() + " tracker for event:" + name);
            } else {
                tracker.trackWithProviders(name, type, source, params, channels);
                // the debug screen's event checks: "Firebase" / "事件:name"
                String label = channel.getLabel();
                EventReporter.getInstance().reportMap(Character.toUpperCase(label.charAt(0)) + label.substring(1),
                        "事件:" + name, EventLevel.NORMAL, params);
            }
        }
        for (AnalyticsTracker tracker : trackers) {
            if (!targets.containsValue(tracker)) {
                tracker.trackWithProviders(name, type, source, params, channels);
            }
        }
    }

    /** To the platform named; to every platform when it is null or NONE. */
    public void setUserProperty(String key, Object value, TrackingProvider provider) {
        Map<TrackingProvider, AnalyticsTracker> targets;
        synchronized (this) {
            if (!started) {
                pendingProperties.add(new TrackEntry(key, value, provider));
                return;
            }
            targets = new EnumMap<>(TrackingProvider.class);
            targets.putAll(platforms);
        }
        for (Map.Entry<TrackingProvider, AnalyticsTracker> target : targets.entrySet()) {
            if (provider == null || provider == TrackingProvider.NONE || provider == target.getKey()) {
                target.getValue().setUserProperty(key, value);
            }
        }
    }

    /** The user's info, a JSON object: each of its fields is set as a user property on every platform. */
    public void setUserInfo(String userInfo) {
        try {
            JSONObject info = new JSONObject(userInfo);
            Iterator<String> keys = info.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                setUserProperty(key, info.opt(key), null);
            }
        } catch (Exception e) {
            AppLogger.logErrorTagged(TAG, "user info is no JSON object:" + userInfo);
        }
    }

    /** The header properties, a JSON object, sent with every event from now on in place of the last ones. */
    public void setHeaderInfo(String header) {
        try {
            JSONObject info = new JSONObject(header);
            Map<String, Object> properties = new HashMap<>();
            Iterator<String> keys = info.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                properties.put(key, info.opt(key));
            }
            headerInfo.clear();
            headerInfo.putAll(properties);
        } catch (Exception e) {
            AppLogger.logErrorTagged(TAG, "header info is no JSON object:" + header);
        }
    }

    /** The minimum time between two sessions, in seconds, for AppsFlyer; kept until it is set up. */
    public void setSessionInterval(long interval) {
        sessionInterval = interval;
        AnalyticsTracker tracker;
        synchronized (this) {
            tracker = platforms.get(TrackingProvider.APPSFLYER);
        }
        if (tracker != null) {
            ((AppsflyerTrack) tracker).setSessionInterval(interval);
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
