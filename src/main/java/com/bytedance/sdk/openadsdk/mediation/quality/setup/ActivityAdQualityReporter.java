/*
 * Turns an ad load record into show and close events for an activity-hosted ad and hands them to
 * AdQuality. Both methods build the event JSON from the ad manager, response info and load info
 * through EventParamsBuilder. They attach the base ad's media extra info when a base ad exists and
 * key the event by the response's ad key. Only the show event adds an is_repeat flag.
 */
package com.bytedance.sdk.openadsdk.mediation.quality.setup;

import com.bytedance.sdk.openadsdk.mediation.adapter.PAGMBaseAd;
import com.bytedance.sdk.openadsdk.mediation.adn.waterfall.AdLoadInfo;
import com.bytedance.sdk.openadsdk.mediation.adn.waterfall.AdManager;
import com.bytedance.sdk.openadsdk.mediation.adn.waterfall.AdResponseInfo;
import com.bytedance.sdk.openadsdk.mediation.adr.AdQuality;
import com.bytedance.sdk.openadsdk.mediation.adr.model.AdEvent;
import com.bytedance.sdk.openadsdk.mediation.config.SdkContext;
import com.bytedance.sdk.openadsdk.mediation.tracking.EventParamsBuilder;

import org.json.JSONObject;

/**
 * Activity 广告事件上报。
 */
final class ActivityAdQualityReporter {

    /**
     * Requires adLoadInfo and its AdResponseInfo to be non-null, since getAdKey is called on the
     * response unconditionally.
     */
    public static void reportShowActivity(AdLoadInfo adLoadInfo, boolean isRepeat) {
        AdResponseInfo adResponseInfo = adLoadInfo.getAdResponseInfo();
        AdManager adManager = adLoadInfo.getAdManager();
        PAGMBaseAd baseAd = adLoadInfo.getBaseAd();
        String adKey = adResponseInfo.getAdKey();
        EventParamsBuilder paramsBuilder = EventParamsBuilder.create().fillParams(adManager, adResponseInfo, adLoadInfo, new JSONObject());
        // is_repeat is sent as an integer: isRepeat=true yields "is_repeat":1 and false yields 0.
        JSONObject eventJson = paramsBuilder.putExtra("is_repeat", isRepeat ? 1 : 0).buildJson(SdkContext.getAppContext());
        AdEvent adEvent = new AdEvent();
        adEvent.setEventJson(eventJson);
        // A null base ad leaves the media extra info unset instead of failing the report.
        if (baseAd != null) {
            adEvent.setMediaExtraInfo(baseAd.getMediaExtraInfo());
        }
        AdQuality.onAdnShowActivity(adKey, adEvent);
    }

    /**
     * Same pipeline as the show report but without is_repeat; the event goes to the close callback
     * instead.
     */
    public static void reportCloseActivity(AdLoadInfo adLoadInfo) {
        AdResponseInfo adResponseInfo = adLoadInfo.getAdResponseInfo();
        AdManager adManager = adLoadInfo.getAdManager();
        PAGMBaseAd baseAd = adLoadInfo.getBaseAd();
        String adKey = adResponseInfo.getAdKey();
        EventParamsBuilder paramsBuilder = EventParamsBuilder.create().fillParams(adManager, adResponseInfo, adLoadInfo, new JSONObject());
        JSONObject eventJson = paramsBuilder.buildJson(SdkContext.getAppContext());
        AdEvent adEvent = new AdEvent();
        adEvent.setEventJson(eventJson);
        if (baseAd != null) {
            adEvent.setMediaExtraInfo(baseAd.getMediaExtraInfo());
        }
        AdQuality.onAdnCloseActivity(adKey, adEvent);
    }
}
