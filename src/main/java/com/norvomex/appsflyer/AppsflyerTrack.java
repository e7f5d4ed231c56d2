/*
 * initialize parses the JSON config, starts the AppsFlyer SDK and marks the tracker started; until
 * then, properties, session settings and events are ignored or dropped rather than queued. Tracked
 * events go into the outbox, and sendNext, always run through the main-looper handler, sends them
 * one at a time, guarded by the sending flag. Each send's answer re-enters through sent(), which
 * chains the next send. ConversionListener writes the attribution prefs that the static getters
 * later read, falling back to the cache_install_data JSON.
 */
package com.norvomex.appsflyer;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.appsflyer.attribution.AppsFlyerRequestListener;
import com.appsflyer.share.LinkGenerator;
import com.appsflyer.share.ShareInviteHelper;
import com.norvomex.base.track.AttributionListener;
import com.norvomex.base.track.BaseTracker;
import com.norvomex.base.track.TrackKeys;
import com.norvomex.base.track.TrackingProvider;
import com.norvomex.base.util.AppLogger;
import com.norvomex.base.util.IntentUtils;

import common.ActivityTracker;
import common.AppContext;

import prefs.AppPrefs;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * The AppsFlyer platform tracker, started with the "devKey" of its track config section
 * ("inviteOneLink" names the OneLink template of user invites). The install attribution is kept
 * (prefs _af_media_source_, _af_campaign_, _af_ad_set_, _af_campaign_id_, the inviter, and the
 * cache_install_data JSON) before the conversion data goes on to the AttributionListener. Events
 * go through the EventOutbox: each is kept until AppsFlyer accepts it, failures are retried with
 * its backoff, and sending waits while the network is offline.
 */
public class AppsflyerTrack extends BaseTracker {
    private static final String TAG = "Appsflyer";
    /**
     * Prefs key of the inviter's customer id, written only when the conversion data carries one
     * under REFERRER_CUSTOMER_ID.
     */
    static final String INVITER_ID = "_af_inviter_id_";
    static final String REFERRER_CUSTOMER_ID = "af_referrer_customer_id";
    /** AppsFlyer conversion data key -> cache_install_data key (the keys the remote config writes). */
    private static final String[][] INSTALL_KEYS = {{"media_source", "media_source"}, {"campaign_id", "campaign_id"},
            {"campaign", "campaign_name"}, {"adset", "adset_name"}, {"adset_id", "adset_id"}, {"af_channel", "media_channel"},
            {"af_siteid", "siteid"}, {"af_ad_type", "ad_type"}, {"af_ad", "ad_name"}, {"af_ad_id", "ad_id"}};

    /**
     * sendNext is posted only when enqueue returns non-null, so that result is taken to mean an
     * event was queued.
     */
    private final EventOutbox outbox = new EventOutbox();
    /**
     * Every call of sendNext and sent() is posted to this main-looper handler, so sending is read
     * and written on one thread and needs no lock.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * One stored Runnable, so that removeCallbacks can find and cancel a pending delayed send; a
     * fresh method reference would not match the posted one.
     */
    private final Runnable sendNext = this::sendNext;
    private final Map<String, Object> userProperties = new HashMap<>();
    /**
     * Set only once the SDK has been started; while false, events are dropped, not kept for later.
     */
    private boolean started;
    /**
     * True while one logEvent call awaits AppsFlyer's answer.
     */
    private boolean sending;

    @Override
    public void initialize(Context context, String appId, String config, boolean debug, AttributionListener listener, Runnable runnable) {
        // The base initializer runs before any check, so it runs even when the config is invalid
        // or has no dev key.
        super.initialize(context, appId, config, debug, listener, runnable);
        JSONObject cfg;
        try {
            // A config that is not a JSON object ends initialization here, leaving started false.
            cfg = new JSONObject(config);
        } catch (Exception e) {
            AppLogger.logErrorTagged(TAG, "appsflyer config invalid:" + config);
            return;
        }
        String devKey = cfg.optString("devKey");
        // optString gives "" for a missing key, so an absent devKey also stops here.
        if (devKey.isEmpty()) {
            AppLogger.logWarnTagged(TAG, "no appsflyer dev key, appsflyer not started");
            return;
        }
        AppsFlyerLib lib = AppsFlyerLib.getInstance();
        lib.setDebugLog(debug);
        String inviteOneLink = cfg.optString("inviteOneLink");
        if (!inviteOneLink.isEmpty()) {
            lib.setAppInviteOneLink(inviteOneLink);
        }
        lib.init(devKey, new ConversionListener(listener), context);
        lib.subscribeForDeepLink(new DeepLinkHandler());
        lib.start(context, devKey, new AppsFlyerRequestListener() {
            @Override
            public void onSuccess() {
                AppLogger.logDebugTagged(TAG, "appsflyer started");
            }

            @Override
            public void onError(int code, String message) {
                AppLogger.logErrorTagged(TAG, "appsflyer start failed:" + code + " " + message);
            }
        });
        // Keeps the AppsFlyer UID in prefs, where getTrackerId reads it.
        AppPrefs.prefs.putString(TrackKeys.APPSFLYER_ID, lib.getAppsFlyerUID(context));
        // The outbox is opened before the first send attempt is posted.
        outbox.open();
        // Each time the network monitor calls back, a send attempt is posted, so events held while
        // offline go out.
        NetworkStatus.startMonitoring(() -> handler.post(sendNext));
        started = true;
        handler.post(sendNext);
    }

    @Override
    public String getTrackerId() {
        return AppPrefs.prefs.getString(TrackKeys.APPSFLYER_ID, null);
    }

    /** AppsFlyer keeps no user properties: they go with every event and launch as its additional data. */
    @Override
    public void setUserProperty(String key, Object value) {
        // Properties set before start are not kept.
        if (!started) {
            return;
        }
        synchronized (userProperties) {
            userProperties.put(key, value);
            // Each call hands AppsFlyer a copy of every property set so far, replacing its
            // previous additional data.
            AppsFlyerLib.getInstance().setAdditionalData(new HashMap<>(userProperties));
        }
    }

    @Override
    public void trackWithProviders(String eventName, String eventType, String eventSource, Map<String, Object> params, List<TrackingProvider> providers) {
        if (!started) {
            AppLogger.logWarnTagged(TAG, "appsflyer not started, dropped:" + eventName);
            return;
        }
        if (outbox.enqueue(eventName, params, null) != null) {
            handler.post(sendNext);
        }
    }

    /** AppsFlyer's minimum time between two sessions, in seconds. */
    public void setSessionInterval(long seconds) {
        if (started) {
            AppsFlyerLib.getInstance().setMinTimeBetweenSessions((int) seconds);
        }
    }

    /** Sends the outbox's next due event; one at a time, on the main looper. */
    private void sendNext() {
        // A send is already in flight; its answer calls sent(), which runs sendNext again.
        if (sending) {
            return;
        }
        long now = System.currentTimeMillis();
        AnalyticsEvent event = outbox.nextDueEvent(now);
        if (event == null) {
            long next = outbox.nextRetryAfter(now);
            // When nothing is due, a wake-up is scheduled for the earliest retry: for example, now
            // 1000 and next 6000 post sendNext in 5000 ms. Removing the pending one first keeps a
            // single delayed wake-up; a result of 0 or less schedules nothing.
            if (next > 0) {
                handler.removeCallbacks(sendNext);
                handler.postDelayed(sendNext, next - now);
            }
            return;
        }
        // The event stays in the outbox with no retry recorded, so it is sent as soon as a send
        // attempt runs while connected.
        if (!NetworkStatus.isConnected()) {
            // sent again when the network comes back
            return;
        }
        sending = true;
        AppsFlyerLib.getInstance().logEvent(context, event.name, event.params, new AppsFlyerRequestListener() {
            @Override
            public void onSuccess() {
                // An event leaves the outbox only once AppsFlyer accepts it.
                outbox.removeEvent(event.id);
                sent();
            }

            @Override
            public void onError(int code, String message) {
                AppLogger.logWarnTagged(TAG, "log event " + event.name + " failed:" + code + " " + message);
                // A failed event stays queued; recordRetry lets the outbox decide when it is due
                // again.
                outbox.recordRetry(event.id);
                sent();
            }
        });
    }

    private void sent() {
        // Clears sending on the handler's thread, where it is read, then tries the next event from
        // there.
        handler.post(() -> {
            sending = false;
            sendNext();
        });
    }

    public static String getMediaSource() {
        return attribution(TrackKeys.AF_MEDIA_SOURCE, "media_source");
    }

    public static String getCampaignName() {
        return attribution(TrackKeys.AF_CAMPAIGN, "campaign_name");
    }

    public static String getAdSetName() {
        return attribution(TrackKeys.AF_AD_SET, "adset_name");
    }

    /** The prefs value AppsFlyer's conversion data gave, else the install data the remote config sent, else "". */
    private static String attribution(String prefsKey, String installKey) {
        // For example, an empty AF_MEDIA_SOURCE with cache_install_data {"media_source":"x"} gives
        // "x"; unparsable JSON or a missing key gives "".
        String value = AppPrefs.prefs.getString(prefsKey, null);
        if (!TextUtils.isEmpty(value)) {
            return value;
        }
        try {
            return new JSONObject(AppPrefs.prefs.getString("cache_install_data", "{}")).optString(installKey, "");
        } catch (Exception e) {
            return "";
        }
    }

    /** The customer id of the user whose invite link brought this install, or "". */
    public static String getInviterId() {
        return AppPrefs.prefs.getString(INVITER_ID, "");
    }

    /**
     * Makes the user's invite link (channel, campaign, the user as referrer), logs the invite and
     * lets the user share the link.
     */
    public static void inviteUser(String channel, String campaign, String userId, String userName) {
        Context context = AppContext.getContext();
        // The user's id and name go into the link as its referrer.
        LinkGenerator generator = ShareInviteHelper.generateInviteUrl(context)
                .setChannel(channel)
                .setCampaign(campaign)
                .setReferrerCustomerId(userId)
                .setReferrerName(userName);
        generator.generateLink(context, new LinkGenerator.ResponseListener() {
            @Override
            public void onResponse(String link) {
                Map<String, String> params = new HashMap<>();
                params.put("referrerId", userId);
                params.put("campaign", campaign);
                // The invite is logged only once a link has been made, with the referrer id and
                // campaign as its parameters.
                ShareInviteHelper.logInvite(context, channel, params);
                Activity activity = ActivityTracker.getInstance().getCurrentActivity();
                // With no current activity, the link is not shared. runOnUiThread runs the share
                // at once on the UI thread, else posts it.
                if (activity != null) {
                    activity.runOnUiThread(() -> IntentUtils.shareText(activity, link));
                }
            }

            @Override
            public void onResponseError(String error) {
                AppLogger.logErrorTagged(TAG, "invite link failed:" + error);
            }
        });
    }

    private static String text(Object value) {
        // null stays null, so callers can tell a missing key from a value; anything else becomes
        // its string form.
        return value == null ? null : String.valueOf(value);
    }

    /** Keeps the install attribution, then hands each callback on. */
    private static final class ConversionListener implements AppsFlyerConversionListener {
        private final AttributionListener listener;

        ConversionListener(AttributionListener listener) {
            this.listener = listener;
        }

        @Override
        public void onConversionDataSuccess(Map<String, Object> data) {
            AppLogger.logDebugTagged(TAG, "conversion data:" + data);
            // af_status is compared ignoring case; an organic install stores media source
            // "Organic" and "" for campaign, ad set and campaign id.
            boolean organic = "Organic".equalsIgnoreCase(text(data.get("af_status")));
            String mediaSource = organic ? "Organic" : text(data.get("media_source"));
            AppPrefs.prefs.putString(TrackKeys.AF_MEDIA_SOURCE, mediaSource == null ? "" : mediaSource);
            AppPrefs.prefs.putString(TrackKeys.AF_CAMPAIGN, organic || data.get("campaign") == null ? "" : text(data.get("campaign")));
            AppPrefs.prefs.putString(TrackKeys.AF_AD_SET, organic || data.get("adset") == null ? "" : text(data.get("adset")));
            AppPrefs.prefs.putString(TrackKeys.AF_CAMPAIGN_ID, organic || data.get("campaign_id") == null ? "" : text(data.get("campaign_id")));
            // Only a non-empty inviter id is stored, so a later reply without one keeps an earlier
            // inviter.
            String inviterId = text(data.get(REFERRER_CUSTOMER_ID));
            if (!TextUtils.isEmpty(inviterId)) {
                AppPrefs.prefs.putString(INVITER_ID, inviterId);
            }
            try {
                JSONObject installData = new JSONObject();
                // JSONObject.put with a null value removes the key, so a non-organic install
                // without media_source has none here unless the table adds one.
                installData.put("media_source", mediaSource);
                // Copies each present key under its cache_install_data name, for example campaign
                // "Spring" as campaign_name "Spring"; organic installs keep only media_source.
                for (String[] key : INSTALL_KEYS) {
                    if (!organic && data.get(key[0]) != null) {
                        installData.put(key[1], text(data.get(key[0])));
                    }
                }
                // Replaces the whole cache_install_data value, which attribution() then reads as
                // its fallback.
                AppPrefs.prefs.putString("cache_install_data", installData.toString());
            } catch (Exception e) {
                AppLogger.logErrorTagged(TAG, "keep install data failed:" + e.getMessage());
            }
            // The listener is called after the prefs are written, so the static getters already
            // return the new attribution inside it.
            if (listener != null) {
                listener.onConversionDataSuccess(data);
            }
        }

        @Override
        public void onConversionDataFail(String error) {
            // A failed conversion lookup writes no prefs; the getters keep their earlier values.
            AppLogger.logWarnTagged(TAG, "conversion data failed:" + error);
            if (listener != null) {
                listener.onConversionDataFail(error);
            }
        }

        @Override
        public void onAppOpenAttribution(Map<String, String> data) {
            if (listener != null) {
                listener.onAppOpenAttribution(data);
            }
        }

        @Override
        public void onAttributionFailure(String error) {
            if (listener != null) {
                listener.onAttributionFailure(error);
            }
        }
    }
}
