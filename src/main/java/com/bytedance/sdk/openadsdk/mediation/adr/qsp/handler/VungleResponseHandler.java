/*
 * Does the same job as the AdMob handler for Vungle ads. onResponse keeps strings that mention
 * ad_markup, and handleMarkup stores each ad entry keyed by the string read from its ad_markup
 * object. When an ad loads or shows, showAd takes the BaseAd event id and looks it up in the
 * inherited responseStore. A match therefore needs the event id to equal that stored markup
 * string. Failures use the same codes, 21 to 23, as the AdMob handler.
 */
package com.bytedance.sdk.openadsdk.mediation.adr.qsp.handler;

import android.text.TextUtils;
import android.view.View;

import com.bytedance.sdk.openadsdk.report.ErrorReporter;
import com.bytedance.sdk.openadsdk.mediation.adr.model.AdEvent;
import com.bytedance.sdk.openadsdk.mediation.adr.model.AdInfo2;
import com.bytedance.sdk.openadsdk.mediation.adr.model.AdNetworkConfig;
import com.bytedance.sdk.openadsdk.mediation.adr.core.config.AdPlatformRegistry;
import com.bytedance.sdk.openadsdk.mediation.adr.utils.JSON;
import com.vungle.ads.BaseAd;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

class VungleResponseHandler extends BaseResponseHandler {

    public VungleResponseHandler() {}

    @Override
    public String getPlatformName() {
        return "vungle";
    }

    @Override
    public void onLoad(AdEvent e) {
        super.onLoad(e);
        if (e == null || e.extras == null || e.extras.isEmpty()
                || e.data == null || e.data.length() == 0) return;
        Object ad = e.extras.get("");
        showAd(ad, e, null);
    }

    @Override
    public void onShow(View view, AdEvent e) {
        super.onShow(view, e);
        if (e == null || e.extras == null || e.extras.isEmpty()
                || e.data == null || e.data.length() == 0) return;
        Object ad = e.extras.get("");
        showAd(ad, e, view);
    }

    @Override
    public void onResponse(String json) {
        super.onResponse(json);
        if (TextUtils.isEmpty(json)) return;
        // Strings without "ad_markup" are dropped before any parsing.
        if (!json.contains("") || !json.contains("ad_markup")) return;
        handleMarkup(json);
    }

    private void handleMarkup(String json) {
        try {
            JSONObject root = JSON.build(json);
            if (root == null) return;
            JSONArray ads = JSON.getJsonArray(root, "");
            if (ads == null || ads.length() <= 0) return;
            int len = ads.length();
            for (int i = 0; i < len; i++) {
                try {
                    JSONObject ad = JSON.getJSONObject(ads, i);
                    // Entries with no ad_markup are skipped; the remaining entries are still
                    // processed.
                    if (ad == null || !ad.has("ad_markup")) continue;
                    JSONObject adMarkup = JSON.getJsonObject(ad, "ad_markup");
                    String markup = JSON.getString(adMarkup, "");
                    if (TextUtils.isEmpty(markup)) continue;
                    // The markup string serves as both the query id and the store key, and the
                    // whole ad entry is stored as the JSON.
                    AdInfo2 adInfo = new AdInfo2()
                            .setQueryId(markup)
                            .setJson(ad.toString());
                    if (adInfo != null && adInfo.isValid()) {
                        storeResponse(markup, adInfo);
                    }
                } catch (Throwable innerE) {
                    // Each entry has its own try block, so one malformed entry does not stop the
                    // rest of the loop.
                    ErrorReporter.reportError(innerE, "", "", "", 129, "");
                }
            }
        } catch (Throwable e) {
            ErrorReporter.reportError(e, "", "", "", 134, "");
        }
    }

    private void showAd(Object ad, AdEvent e, View view) {
        try {
            // The instanceof test also rejects null, so a missing ad is reported as code 21.
            if (!(ad instanceof BaseAd)) {
                ShowFailReporter.reportShowFail(getPlatformName(), 21, null, e);
                return;
            }

            BaseAd baseAd = (BaseAd) ad;
            // The event id is the lookup key, so it must equal the markup string stored by
            // handleMarkup.
            String markup = baseAd.getEventId();
            if (TextUtils.isEmpty(markup)) {
                ShowFailReporter.reportShowFail(getPlatformName(), 22, null, e);
                return;
            }

            AdInfo2 adInfo = responseStore.get(markup);
            if (adInfo == null || !adInfo.isValid()) {
                ShowFailReporter.reportShowFail(getPlatformName(), 23, null, e);
                return;
            }

            AdNetworkConfig config = AdPlatformRegistry.getNetworkConfig(getPlatformName());
            if (config != null && config.isAdTypeEnabled(JSON.getInt(e.data, "adtype"))) {
                AdReviewTracker.reportReviewShow(adInfo, e);
                if (AdPlatformRegistry.isScreenshotEnabled(getPlatformName())) {
                    // The creative id comes straight from the SDK ad object, rather than being
                    // parsed from the stored JSON as in the AdMob handler.
                    Map<String, String> params = AdReviewTracker.buildParams(getPlatformName(), baseAd.getCreativeId());
                    AdReviewTracker.captureScreenshot(getPlatformName(), view, adInfo, e, params);
                }
            }
        } catch (Throwable e0) {
            ErrorReporter.reportError(e0, "", "", "", 91, "");
        }
    }

}
