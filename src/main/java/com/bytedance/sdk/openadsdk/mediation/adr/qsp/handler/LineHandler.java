/*
 * Caches line-channel responses one array item at a time and later matches displayed ads against
 * them. onResponse parses an array and caches one AdInfo2 for each item that carries an event id,
 * storing only that item's JSON. onShow and onLoad hand the event's ad object to trackAd. trackAd
 * reads the mediation serve id and a numeric ad id from an internal object of the ad and looks up
 * the cached entry by that id. It then checks the channel config for the event's ad type, reports
 * a review show and optionally captures a screenshot. Each stage reports its own failures instead
 * of throwing.
 */
package com.bytedance.sdk.openadsdk.mediation.adr.qsp.handler;

import android.text.TextUtils;
import android.view.View;

import com.bytedance.sdk.openadsdk.log.ErrorReporter;
import com.bytedance.sdk.openadsdk.mediation.adr.config.platform.AdPlatformRegistry;
import com.bytedance.sdk.openadsdk.mediation.adr.model.AdEvent;
import com.bytedance.sdk.openadsdk.mediation.adr.model.AdInfo2;
import com.bytedance.sdk.openadsdk.mediation.adr.model.AdNetworkConfig;
import com.bytedance.sdk.openadsdk.mediation.adr.utils.JSON;
import com.five_corp.ad.FiveAdCustomLayout;
import com.five_corp.ad.FiveAdInterstitial;
import com.five_corp.ad.FiveAdNative;
import com.five_corp.ad.FiveAdVideoReward;
import com.five_corp.ad.internal.ad.a_2;

import org.json.JSONArray;
import org.json.JSONObject;

class LineHandler extends BaseResponseHandler {
    public LineHandler() {}

    @Override
    public String getChannelName() {
        return "line";
    }

    @Override
    public void onResponse(String response) {
        // The base handling runs before the substring screen, so it also sees responses skipped
        // here.
        super.onResponse(response);
        // The substring checks reject text without an array before any JSON is built.
        if (!TextUtils.isEmpty(response)
                && response.contains("[")
                && response.contains("")
                && response.contains("")
                && response.contains("")) {
            parseEvents(response);
        }
    }

    private void parseEvents(String response) {
        try {
            org.json.JSONObject json = JSON.build(response);
            // A null result from JSON.build, or a missing required key, ends parsing before any
            // item is read.
            if (json == null || !json.has("") || !json.has("")) {
                return;
            }
            JSONArray array = JSON.getJsonArray(json, "");
            if (array == null || array.length() <= 0) {
                return;
            }
            int length = array.length();
            // Each item has its own try block, so with three items where the second throws, the
            // first and third are still cached and the failure is reported with code 173; code 178
            // covers failures outside the loop.
            for (int i = 0; i < length; i++) {
                try {
                    JSONObject item = JSON.getJSONObject(array, i);
                    if (item != null && item.has("")) {
                        JSONObject data = JSON.getJsonObject(item, "");
                        String eventId = JSON.getString(data, "");
                        if (!TextUtils.isEmpty(eventId)) {
                            // Only this item's JSON is kept as the raw response, so each cached
                            // entry describes a single ad.
                            AdInfo2 info = new AdInfo2().setEventId(eventId).setRawResponse(item.toString());
                            if (info != null && info.isValid()) {
                                cacheAdInfo(eventId, info);
                            }
                        }
                    }
                } catch (Throwable t) {
                    ErrorReporter.report(t, "", "", "", 173, "");
                }
            }
        } catch (Throwable t) {
            ErrorReporter.report(t, "", "", "", 178, "");
        }
    }

    @Override
    public void onShow(View adView, AdEvent event) {
        super.onShow(adView, event);
        // Events without ad objects or ad data are ignored; trackAd later reads adtype from the ad
        // data.
        if (event == null || event.adObjects == null || event.adObjects.isEmpty() || event.adData == null || event.adData.length() == 0) {
            return;
        }
        trackAd(event.adObjects.get(""), event, adView);
    }

    @Override
    public void onLoad(AdEvent event) {
        super.onLoad(event);
        if (event == null || event.adObjects == null || event.adObjects.isEmpty() || event.adData == null || event.adData.length() == 0) {
            return;
        }
        // There is no view at load time, so null is passed through to any screenshot capture.
        trackAd(event.adObjects.get(""), event, null);
    }

    private void trackAd(Object lineAd, AdEvent event, View adView) {
        if (lineAd == null) {
            try {
                // A missing ad object is reported as a show failure with code 21.
                ShowFailReporter.reportShowFail(getChannelName(), 21, null, event);
            } catch (Throwable t) {
                ErrorReporter.report(t, "", "", "", 95, "");
            }
            return;
        }

        String tdMediationId = null;
        // adId stays 0 if extraction fails, and that 0 is what the screenshot parameters would
        // carry.
        long adId = 0;
        try {
            // extractAdInfo returns null for unsupported ad classes, so the field reads below
            // throw into the catch and tdMediationId stays null.
            a_2 bridge = extractAdInfo(lineAd);
            tdMediationId = bridge.b;
            adId = bridge.d.c;
        } catch (Throwable t) {
            // A failure reading the ids is reported and processing continues with whatever ids
            // were set; the method stops only if reporting itself fails.
            try {
                ErrorReporter.report(t, "", "", "", 61, "");
            } catch (Throwable reportError) {
                ErrorReporter.report(reportError, "", "", "", 95, "");
                return;
            }
        }

        try {
            if (TextUtils.isEmpty(tdMediationId)) {
                // Without a serve id no cached response can be matched, so this is a show failure
                // with code 22.
                ShowFailReporter.reportShowFail(getChannelName(), 22, null, event);
                return;
            }

            // The serve id is the key that links this displayed ad to an item cached by
            // parseEvents.
            AdInfo2 originAd = responseStore.getAdInfo(tdMediationId);
            if (originAd == null || !originAd.isValid()) {
                // A missing or invalid cached entry is reported with code 23.
                ShowFailReporter.reportShowFail(getChannelName(), 23, null, event);
                return;
            }

            AdNetworkConfig config = AdPlatformRegistry.getConfig(getChannelName());
            // No config for the channel, or an unsupported ad type, ends quietly with no show-fail
            // report.
            if (config == null || !config.supportsAdType(JSON.getInt(event.adData, "adtype"))) {
                return;
            }

            AdReviewTracker.reportReviewShow(originAd, event);

            // The review show above is always reported at this point; the screenshot is only added
            // when capture is enabled.
            if (AdPlatformRegistry.isCaptureEnabled(getChannelName())) {
                java.util.Map<String, String> params =
                        AdReviewTracker.buildParams(getChannelName(), String.valueOf(adId));
                AdReviewTracker.captureScreenshot(getChannelName(), adView, originAd, event, params);
            }
        } catch (Throwable t) {
            ErrorReporter.report(t, "", "", "", 95, "");
        }
    }

    // Reads the internal ad info object held by the Five SDK ad instance
    private a_2 extractAdInfo(Object lineAd) {
        // The path to the object differs by ad class, so the type checks choose the matching path;
        // any other object gives null.
        if (lineAd instanceof FiveAdVideoReward) {
            return ((FiveAdVideoReward) lineAd).i.l.b;
        } else if (lineAd instanceof FiveAdNative) {
            return ((FiveAdNative) lineAd).j.l.b;
        } else if (lineAd instanceof FiveAdInterstitial) {
            return ((FiveAdInterstitial) lineAd).i.l.b;
        } else if (lineAd instanceof FiveAdCustomLayout) {
            return ((FiveAdCustomLayout) lineAd).k.l.b;
        }
        return null;
    }
}
