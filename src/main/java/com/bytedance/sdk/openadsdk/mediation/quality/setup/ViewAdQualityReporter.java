/*
 * Reports show and close events for view-based ads to AdQuality, together with the ad's own view.
 * Both methods build event JSON from the load info's manager and response data. They attach media
 * extra info when a base ad exists and use the response's ad key; only the show event adds
 * is_repeat.
 */
package com.bytedance.sdk.openadsdk.mediation.quality.setup;

import android.view.View;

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
 * View 广告事件上报。
 */
public class ViewAdQualityReporter {

    /**
     * info and its AdResponseInfo must be non-null; view is passed through as given, null
     * included.
     */
    public static void reportShowView(AdLoadInfo info, boolean isRepeat, View view) {
        AdResponseInfo adResponseInfo = info.getAdResponseInfo();
        AdManager adManager = info.getAdManager();
        PAGMBaseAd baseAd = info.getBaseAd();
        String adKey = adResponseInfo.getAdKey();
        JSONObject eventJson = EventParamsBuilder.create()
                .fillParams(adManager, adResponseInfo, info, new JSONObject())
                .putExtra("is_repeat", isRepeat ? 1 : 0)
                .buildJson(SdkContext.getAppContext());
        AdEvent adEvent = new AdEvent();
        adEvent.setEventJson(eventJson);
        // Without a base ad, the event is still reported, just without media extra info.
        if (baseAd != null) {
            adEvent.setMediaExtraInfo(baseAd.getMediaExtraInfo());
        }
        AdQuality.onAdnShowView(adKey, adEvent, view);
    }

    /**
     * Close omits is_repeat and otherwise mirrors reportShowView, including the non-null
     * requirement on info and its response.
     */
    public static void reportCloseView(AdLoadInfo info, View view) {
        AdResponseInfo adResponseInfo = info.getAdResponseInfo();
        AdManager adManager = info.getAdManager();
        PAGMBaseAd baseAd = info.getBaseAd();
        String adKey = adResponseInfo.getAdKey();
        JSONObject eventJson = EventParamsBuilder.create()
                .fillParams(adManager, adResponseInfo, info, new JSONObject())
                .buildJson(SdkContext.getAppContext());
        AdEvent adEvent = new AdEvent();
        adEvent.setEventJson(eventJson);
        if (baseAd != null) {
            adEvent.setMediaExtraInfo(baseAd.getMediaExtraInfo());
        }
        AdQuality.onAdnCloseView(adKey, adEvent, view);
    }
}
