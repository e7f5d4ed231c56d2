/*
 * Turns the steps of one ad format's lifecycle into named analytics events and listener callbacks.
 * Each track method builds a fresh parameter map and hands it to the listener's logEvent. The map
 * draws on three shared sources: commonParams from withCommonParams, the per-show segment,
 * placement and clientInfo from setClientInfo, and the session counters that recordShow advances.
 * trackShown stamps requestTime, which trackClick and trackClosed later subtract from the clock.
 * trackClosed clears the per-show state as its last step, so setClientInfo must be called again
 * before the next show for events to carry a placement.
 */
package com.norvomex.ads;

import android.os.SystemClock;
import android.util.Log;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

import ads.AdEventListener;
import adformat.AdFormat2;

public class AdEventTracker {
    /**
     * Rebuilt by withCommonParams and merged into every event map.
     */
    private final Map<String, Object> commonParams = new HashMap<>();
    /**
     * Extra keys parsed from the JSON passed to setClientInfo. They are merged into click, close,
     * rewarded, revenue, show-failed and shown events, and emptied once a close is tracked.
     */
    private final Map<String, Object> clientInfo = new HashMap<>();
    private final AdFormat2 adFormat;
    /**
     * Gates only the request, loaded, load-failed, show-failed, show-not-ready and shown events.
     * Click, close, rewarded and revenue events are logged regardless of this flag.
     */
    private boolean eventsEnabled;

    /**
     * Elapsed-realtime timestamp written only by trackShown. While it is still 0, differences
     * against the clock give the time since boot.
     */
    private long requestTime = 0;
    /**
     * Counts recordShow calls since construction and is never reset.
     */
    private int sessionShowCount = 0;
    private long lastEventTime = 0;
    /**
     * Milliseconds between the two latest recordShow calls, or between construction and the first
     * call.
     */
    private int sessionShowDelta = 0;
    private String adSegment = "default";
    private String adPlacement = "";

    public final AdEventListener listener;

    public AdEventTracker(AdFormat2 adFormat, AdEventListener listener, boolean eventsEnabled) {
        this.adFormat = adFormat;
        this.listener = listener;

        sessionShowCount = 0;
        this.eventsEnabled = eventsEnabled;
        lastEventTime = SystemClock.elapsedRealtime();
    }

    private void logEvent(String name, String category, String provider, Map<String, Object> params, boolean needResponse) {
        listener.logEvent(name, category, provider, params, needResponse);
    }

    /**
     * Sent before the close event when the close carries a reward. It is not gated by
     * eventsEnabled.
     */
    private void logRewarded(String adUnit, String network) {
        // Each event type has a fixed two-digit flow_seq: 03 request, 04 loaded, 05 load failed,
        // 09 shown, 10 show failed, 11 clicked, 12 closed, 13 rewarded.
        Map<String, Object> params = new HashMap<>();
        params.put("flow_seq", "13");
        params.put("ad_unit", adUnit);
        // Merge order settles key clashes. Keys put before a putAll can be replaced by
        // commonParams or clientInfo, and keys put after it replace them. For example, a
        // clientInfo entry named ad_unit overwrites the argument here, but one named ad_network is
        // overwritten two lines later.
        params.putAll(commonParams);
        params.putAll(clientInfo);
        params.put("ad_network", network);
        params.put("ad_placement", adPlacement);
        params.put("session_show_ad_count", sessionShowCount);
        params.put("session_show_delta_time", sessionShowDelta);
        logEvent("sdk_ad_rewarded", "common", "sdk", params, false);
    }

    /**
     * Called only at the end of trackClosed. commonParams and the session counters are kept.
     */
    private void resetShowState() {
        adSegment = "default";
        adPlacement = "";
        clientInfo.clear();
    }

    public void trackClick(String adUnit, String network, String mediation) {
        trackClickWithSegment(adUnit, network, mediation, null);
    }

    public void trackClickWithSegment(String adUnit, String network, String mediation, String segment) {
        // The callback gets the segment stored by setClientInfo. The event's segment field comes
        // from the argument instead, which trackClick always passes as null.
        listener.onAdClicked(adFormat, adSegment, adPlacement);

        Map<String, Object> params = new HashMap<>();
        params.put("flow_seq", "11");
        params.put("ad_unit", adUnit);
        params.putAll(commonParams);
        params.putAll(clientInfo);
        params.put("ad_network", network);
        // A null segment is recorded as the string "null" rather than left out.
        params.put("segment", segment != null ? segment : "null");
        params.put("mediation", mediation != null ? mediation : "");
        params.put("ad_placement", adPlacement);
        // Measured from the requestTime stamped by the latest trackShown. For example, shown at
        // 50,000 ms and clicked at 58,200 ms gives 8,200.
        params.put("ad_response_latency", SystemClock.elapsedRealtime() - requestTime);
        params.put("session_show_ad_count", sessionShowCount);
        params.put("session_show_delta_time", sessionShowDelta);
        logEvent("sdk_ad_clicked", "common", "sdk", params, false);
    }

    /**
     * Order: rewarded event (only if rewarded), then listener, then close event, then state
     * reset.
     */
    public void trackClosed(boolean rewarded, String network, String adUnit, String mediation, String segment) {
        if(rewarded) {
            logRewarded(adUnit, network);
        }

        // The listener is told before the close event is built, while adSegment and adPlacement
        // still hold this show's values.
        listener.onAdClosed(adFormat, rewarded, adSegment, adPlacement);

        Map<String, Object> params = new HashMap<>();
        params.put("flow_seq", "12");
        params.put("ad_unit", adUnit);
        // Banners get no ad_duration. For other formats it is the time since the last trackShown
        // stamp.
        if(adFormat != AdFormat2.BANNER) {
            params.put("ad_duration", SystemClock.elapsedRealtime() - requestTime);
        }
        params.putAll(commonParams);
        params.putAll(clientInfo);
        params.put("session_show_ad_count", sessionShowCount);
        params.put("session_show_delta_time", sessionShowDelta);
        params.put("ad_network", network);
        params.put("segment", segment != null ? segment : "null");
        params.put("mediation", mediation != null ? mediation : "");
        params.put("ad_placement", adPlacement);
        logEvent("sdk_ad_closed", "common", "sdk", params, false);

        // Must stay after the event is logged, because both the listener call and the close event
        // read adPlacement and clientInfo.
        resetShowState();
    }

    public void trackLoadFailed(String adUnit, String network, int code, String reason, String segment, int waitTime) {
        if (eventsEnabled) {
            Map<String, Object> params = new HashMap<>();
            params.put("flow_seq", "05");
            params.put("ad_unit", adUnit);
            params.putAll(commonParams);
            params.put("segment", segment != null ? segment : "null");
            // fail_reason is left out rather than recorded as null. The numeric code argument is
            // not put in the map.
            if (reason != null) params.put("fail_reason", reason);
            params.put("ad_network", network);
            // The caller's measured wait is sent unchanged. Load events carry neither clientInfo
            // nor placement.
            params.put("ad_response_latency", waitTime);
            params.put("session_show_ad_count", sessionShowCount);
            params.put("session_show_delta_time", sessionShowDelta);
            logEvent("sdk_ad_load_failed", "common", "sdk", params, false);
        }
    }

    public void trackRequest(String adUnit, String network, String segment) {
        if(eventsEnabled) {
            Map<String, Object> params = new HashMap<>();
            params.put("flow_seq", "03");
            params.put("ad_unit", adUnit);
            params.putAll(commonParams);
            params.put("ad_network", network);
            params.put("session_show_ad_count", sessionShowCount);
            params.put("session_show_delta_time", sessionShowDelta);
            params.put("segment", segment != null ? segment : "null");
            logEvent("sdk_ad_request", "common", "sdk", params, false);
        }
    }

    public void trackLoaded(String adUnit, String network, String mediation, String segment, int waitTime) {
        if(eventsEnabled) {
            Map<String, Object> params = new HashMap<>();
            params.put("flow_seq", "04");
            params.put("ad_unit", adUnit);
            params.putAll(commonParams);
            params.put("segment", segment != null ? segment : "null");
            params.put("ad_network", network);
            params.put("mediation", mediation != null ? mediation : "");
            params.put("ad_response_latency", waitTime);
            params.put("session_show_ad_count", sessionShowCount);
            params.put("session_show_delta_time", sessionShowDelta);
            logEvent("sdk_ad_loaded", "common", "sdk", params, false);
        }
    }

    public void trackRevenue(double revenue, String adUnit, String network, String currency, String mediation, String segment) {
        // Inclusive range check: 0 and 10 are sent, while 10.01 or -0.5 are dropped with nothing
        // logged.
        if (revenue >= 0 && revenue <= 10) {
            Map<String, Object> params = new HashMap<>();
            params.put("revenue", revenue);
            params.put("currency", currency);
            params.put("ad_unit", adUnit);
            params.putAll(commonParams);
            params.putAll(clientInfo);
            params.put("segment", segment != null ? segment : "null");
            params.put("ad_network", network);
            params.put("mediation", mediation != null ? mediation : "");
            params.put("ad_placement", adPlacement);
            params.put("session_show_ad_count", sessionShowCount);
            params.put("session_show_delta_time", sessionShowDelta);
            // Bypasses logEvent and eventsEnabled, uses the ad_revenue category and requests a
            // response. This event has no flow_seq.
            listener.logEvent("af_ad_revenue", "ad_revenue", "sdk", params, true);
        }
    }

    public void trackShowFailed(String adUnit, String network, String reason, String mediation, String segment, boolean hasBackup) {
        // The listener is notified even when events are disabled.
        listener.onAdShowFailed(adFormat, reason, adSegment, adPlacement);

        if (eventsEnabled) {
            Map<String, Object> params = new HashMap<>();
            params.put("flow_seq", "10");
            params.put("ad_unit", adUnit);
            params.putAll(commonParams);
            params.putAll(clientInfo);
            params.put("segment", segment != null ? segment : "null");
            params.put("ad_network", network);
            params.put("ad_placement", adPlacement);
            params.put("session_show_ad_count", sessionShowCount);
            params.put("session_show_delta_time", sessionShowDelta);
            // Time since the last recordShow call (or since construction), not since requestTime.
            params.put("ad_duration", SystemClock.elapsedRealtime() - lastEventTime);
            params.put("has_fallback_ad", hasBackup);
            params.put("mediation", mediation != null ? mediation : "");
            if(reason != null) params.put("fail_reason", reason);
            logEvent("sdk_ad_show_failed", "common", "sdk", params, false);
        }
    }

    public void trackShowNotReady(AdFormat2 adFormat, String placement) {
        // The placement argument, not the stored adPlacement, is used for both the callback and
        // the event.
        listener.onAdShowFailed(adFormat, "not ready", adSegment, placement);

        if(eventsEnabled) {
            Map<String, Object> params = new HashMap<>();
            params.put("ad_format", adFormat.formatName);
            params.put("ad_placement", placement);
            params.put("fail_reason", "not_ready");
            params.put("session_show_ad_count", sessionShowCount);
            params.put("session_show_delta_time", sessionShowDelta);
            // Merged last, so once withCommonParams has run, its ad_format replaces the one taken
            // from the adFormat argument.
            params.putAll(commonParams);
            logEvent("sdk_ad_show_not_ready", "common", "sdk", params, false);
        }
    }

    public void trackShown(String adUnit, String network, String mediation, String segment) {
        listener.onAdShowSuccess(adFormat, adSegment, adPlacement);

        // Banners and disabled tracking skip the event and also leave requestTime unchanged. Later
        // click latency and close duration then keep measuring from the previous stamp.
        if(eventsEnabled && adFormat != AdFormat2.BANNER) {
            requestTime = SystemClock.elapsedRealtime();
            Map<String, Object> params = new HashMap<>();
            params.put("flow_seq", "09");
            params.put("ad_unit", adUnit);
            params.putAll(commonParams);
            params.putAll(clientInfo);
            params.put("segment", segment != null ? segment : "null");
            params.put("ad_network", network);
            params.put("mediation", mediation  != null ? mediation : "");
            params.put("ad_placement", adPlacement);
            params.put("session_show_ad_count", sessionShowCount);
            params.put("session_show_delta_time", sessionShowDelta);
            // Time from the last recordShow to this show. For example, recordShow at 20,000 ms and
            // shown at 20,750 ms gives 750.
            params.put("ad_duration", requestTime - lastEventTime);
            logEvent( "sdk_ad_shown", "common", "sdk", params, false);
        }
    }

    public void recordShow() {
        sessionShowCount++;
        long now = SystemClock.elapsedRealtime();
        // The difference is narrowed to int milliseconds. Last at 10,000 and now at 13,500 gives
        // 3,500, while gaps above Integer.MAX_VALUE ms (about 24.8 days) wrap around.
        sessionShowDelta = (int) (now - lastEventTime);
        lastEventTime = now;
    }

    public AdEventTracker withCommonParams(String adNetwork) {
        // Clears first, so repeated calls replace entries rather than accumulate them. Only the
        // format name and the country are kept, not the adNetwork argument.
        commonParams.clear();
        // common
        commonParams.put("ad_format", adFormat.formatName);
        // Read from the device's default Locale at call time. Its country can be an empty string.
        commonParams.put("country", Locale.getDefault().getCountry());

        // Returns this so setup calls can be chained.
        return this;
    }

    /**
     * Segment and placement are replaced on every call, even with null.
     */
    public AdEventTracker setClientInfo(String segment, String placement, String contentAndtags) {
        this.adSegment = segment;
        this.adPlacement = placement;

        // Null or empty text clears clientInfo. Non-empty JSON merges into it without clearing, so
        // keys from earlier calls survive unless the same key is sent again.
        if(contentAndtags != null && !contentAndtags.isEmpty()) {
            try {
                JSONObject json = new JSONObject(contentAndtags);
                // names() is null for an empty object "{}". That throws into the catch below and
                // leaves clientInfo unchanged.
                for (int i = 0; i < json.names().length(); ++i) {
                    String key = json.names().getString(i);
                    Object value = json.get(key);

                    if(value instanceof Boolean) {
                        // Booleans are stored as 1 or 0, so {"vip":true,"level":3} stores vip=1
                        // and level=3.
                        clientInfo.put(key, (boolean)value ? 1 : 0);
                    } else {
                        clientInfo.put(key, value);
                    }
                }
            } catch (Exception e) {
                // Bad JSON is only logged. Keys added before the failure stay, and the method
                // still returns this.
                Log.e("error", "format client info failed:" + e.getMessage());
            }
        } else {
            clientInfo.clear();
        }

        return this;
    }
}
