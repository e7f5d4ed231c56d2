/*
 * Caches AppLovin responses and later matches displayed AppLovin ads against them. onResponse
 * screens the raw text, and when it holds an event_id and a non-empty array, caches an AdInfo2
 * keyed by that id through the base class. onShow and onLoad take the AppLovin ad object from the
 * event and pass it to trackAd. trackAd looks up the cached entry by the ad's mediation serve id
 * and checks that the channel config supports the event's ad type; if both pass, it reports a
 * review show and captures a screenshot when capture is enabled. A missing ad object, a missing
 * serve id and a missing cache entry each end in their own show-fail code, and errors are reported
 * rather than thrown.
 */
package com.bytedance.sdk.openadsdk.mediation.adr.qsp.handler;

import android.text.TextUtils;
import android.view.View;

import com.applovin.impl.sdk.ad.AppLovinAdImpl;
import com.bytedance.sdk.openadsdk.log.ErrorReporter;
import com.bytedance.sdk.openadsdk.mediation.adr.config.platform.AdPlatformRegistry;
import com.bytedance.sdk.openadsdk.mediation.adr.model.AdEvent;
import com.bytedance.sdk.openadsdk.mediation.adr.model.AdInfo2;
import com.bytedance.sdk.openadsdk.mediation.adr.model.AdNetworkConfig;
import com.bytedance.sdk.openadsdk.mediation.adr.utils.JSON;

import org.json.JSONArray;
import org.json.JSONObject;

class AppLovinHandler extends BaseResponseHandler {
    public AppLovinHandler() {}

    @Override
    public String getChannelName() {
        return "applovin";
    }

    @Override
    public void onResponse(String response) {
        // The base handling runs first, so it still sees responses that the substring screen below
        // skips.
        super.onResponse(response);
        // Cheap substring checks avoid building JSON for text that cannot hold an event id.
        if (!TextUtils.isEmpty(response)
                && response.contains("{")
                && response.contains("event_id")
                && response.contains("")) {
            parseEvents(response);
        }
    }

    private void parseEvents(String response) {
        try {
            JSONObject json = JSON.build(response);
            String eventId = JSON.getString(json, "event_id");
            JSONArray array = JSON.getJsonArray(json, "");
            // Only responses with both a non-empty event_id and a non-empty array are cached;
            // anything else is dropped without a report.
            if (TextUtils.isEmpty(eventId) || array == null || array.length() <= 0) {
                return;
            }
            // The whole raw response is kept with the event id, so the cached entry carries every
            // ad in it.
            AdInfo2 info = new AdInfo2().setEventId(eventId).setRawResponse(response);
            if (info != null && info.isValid()) {
                cacheAdInfo(eventId, info);
            }
        } catch (Throwable t) {
            // Any parse failure is reported and swallowed, so a malformed response never reaches
            // the caller as an exception.
            ErrorReporter.report(t, "", "", "", 146, "");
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
        trackAd(event.adObjects.get("applovin_ad"), event, adView);
    }

    @Override
    public void onLoad(AdEvent event) {
        super.onLoad(event);
        if (event == null || event.adObjects == null || event.adObjects.isEmpty() || event.adData == null || event.adData.length() == 0) {
            return;
        }
        // No view exists at load time, so null is passed and any screenshot capture gets no view.
        trackAd(event.adObjects.get("applovin_ad"), event, null);
    }

    private void trackAd(Object appLovinAd, AdEvent event, View adView) {
        // A missing ad object counts as a show failure with code 21, not a silent return.
        if (appLovinAd == null) {
            try {
                ShowFailReporter.reportShowFail(getChannelName(), 21, null, event);
            } catch (Exception e) {
                ErrorReporter.report(e, "", "", "", 108, "");
            }
            return;
        }

        String tdMediationId = null;
        String adId = null;
        try {
            // Only AppLovinAdImpl instances yield ids; any other object leaves both ids null,
            // which ends in the code 22 failure below.
            AppLovinAdImpl ad = toAppLovinAd(appLovinAd);
            if (ad != null) {
                tdMediationId = ad.getMediationServeId();
                long adIdNum = ad.getAdIdNumber();
                // Non-positive ad id numbers stay null, e.g. 0 leaves adId null while 12345 gives
                // "12345".
                if (adIdNum > 0) {
                    adId = String.valueOf(adIdNum);
                }
            }
        } catch (Throwable t) {
            // A failure while reading the ids is reported and processing continues with whatever
            // ids were already set; the method stops only if reporting itself fails.
            try {
                ErrorReporter.report(t, "", "", "", 73, "");
            } catch (Exception e) {
                ErrorReporter.report(e, "", "", "", 108, "");
                return;
            }
        }

        try {
            if (TextUtils.isEmpty(tdMediationId)) {
                ShowFailReporter.reportShowFail(getChannelName(), 22, null, event);
                return;
            }

            // The serve id is the key that links this displayed ad to a response cached earlier.
            AdInfo2 ad = responseStore.getAdInfo(tdMediationId);
            if (ad == null || !ad.isValid()) {
                ShowFailReporter.reportShowFail(getChannelName(), 23, null, event);
                return;
            }

            AdNetworkConfig config = AdPlatformRegistry.getConfig(getChannelName());
            // No config for the channel, or an unsupported ad type, ends quietly without a
            // show-fail report.
            if (config == null || !config.supportsAdType(JSON.getInt(event.adData, "adtype"))) {
                return;
            }

            AdReviewTracker.reportReviewShow(ad, event);

            // The review show above is reported either way; the screenshot is only added when
            // capture is enabled for the channel.
            if (AdPlatformRegistry.isCaptureEnabled(getChannelName())) {
                java.util.Map<String, String> params =
                        AdReviewTracker.buildParams(getChannelName(), adId);
                AdReviewTracker.captureScreenshot(getChannelName(), adView, ad, event, params);
            }
        } catch (Exception e) {
            ErrorReporter.report(e, "", "", "", 108, "");
        }
    }

    private AppLovinAdImpl toAppLovinAd(Object appLovinAd) {
        // Any other type gives null instead of a ClassCastException, so the caller treats it as
        // having no ids.
        if (appLovinAd instanceof AppLovinAdImpl) {
            return (AppLovinAdImpl) appLovinAd;
        }
        return null;
    }
}
