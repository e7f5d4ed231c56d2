/*
 * Stores AdMob ad responses as they arrive and later links each loaded or shown AdMob ad back to
 * its stored response. onResponse sorts raw JSON by substring checks: batch bodies go through
 * handleResponses, which unpacks each item into storeSingleResponse or handleSingleObject, and
 * single bodies go straight to storeSingleResponse. Both paths key the entry by backend_query_id
 * in the inherited responseStore. onLoad and onShow share showAd, which takes the ad's
 * ResponseInfo response id and looks it up in that store. A lookup succeeds only when the response
 * was stored before the ad event and the response id equals the stored backend_query_id; each
 * failed step is reported through ShowFailReporter with its own code.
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
import com.google.android.gms.ads.BaseAdView;
import com.google.android.gms.ads.ResponseInfo;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * AdMob 广告响应处理器
 */
class AdmobResponseHandler extends BaseResponseHandler {
    
    public AdmobResponseHandler() {}
    
    @Override
    public String getPlatformName() {
        // The base class also names its responseStore with this value, and it is the key for every
        // AdPlatformRegistry lookup here, so it must stay a constant.
        return "admob";
    }
    
    @Override
    public void onLoad(AdEvent e) {
        super.onLoad(e);
        // When the event is incomplete, the method returns without reporting a show failure,
        // because showAd is never reached.
        if (e == null || e.extras == null || e.extras.isEmpty() || e.data == null || e.data.length() == 0) {
            return;
        }
        // The extras value may be any type that extractResponseInfo recognises; an unknown type
        // gives no ResponseInfo and ends with code 22 rather than 21.
        Object ad = e.extras.get("admob_ad");
        // Load passes no view, so a screenshot taken at load time has no view to capture.
        showAd(ad, e, null);
    }
    
    @Override
    public void onShow(View view, AdEvent e) {
        super.onShow(view, e);
        if (e == null || e.extras == null || e.extras.isEmpty() || e.data == null || e.data.length() == 0) {
            return;
        }
        Object ad = e.extras.get("admob_ad");
        showAd(ad, e, view);
    }
    
    @Override
    public void onResponse(String json) {
        super.onResponse(json);
        if (TextUtils.isEmpty(json)) {
            return;
        }
        // 批量响应：包含 responses 和 common
        if (json.contains("[") && json.contains("\"responses\"") && json.contains("\"common\"")) {
            // A string that passes the batch test returns here and is never tried as a single
            // response, even if it also holds the single-response keys.
            handleResponses(json);
            return;
        }
        // 单条响应：包含 ad_type, ad_networks, backend_query_id
        if (json.contains("{") && json.contains("\"ad_type\"") && json.contains("\"ad_networks\"") && json.contains("\"backend_query_id\"")) {
            // Strings that match neither set of markers are ignored without any report.
            storeSingleResponse(json);
        }
    }
    
    /**
     * Failure codes are set by this method: 21 when the ad object is null, 22 when no response id
     * can be read, and 23 when the store has no valid entry for that id.
     */
    private void showAd(Object ad, AdEvent e, View view) {
        try {
            if (ad == null) {
                ShowFailReporter.reportShowFail(getPlatformName(), 21, null, e);
                return;
            }
            
            // 根据不同的广告类型获取 ResponseInfo 并提取 Responseid
            ResponseInfo responseInfo = extractResponseInfo(ad);
            
            String responseId = responseInfo != null ? responseInfo.getResponseId() : null;
            if (TextUtils.isEmpty(responseId)) {
                ShowFailReporter.reportShowFail(getPlatformName(), 22, null, e);
                return;
            }
            
            // The entry exists only if onResponse already stored it under a backend_query_id equal
            // to this response id, so responses must arrive before load or show.
            AdInfo2 adInfo = responseStore.get(responseId);
            if (adInfo == null || !adInfo.isValid()) {
                ShowFailReporter.reportShowFail(getPlatformName(), 23, null, e);
                return;
            }
            
            AdNetworkConfig config = AdPlatformRegistry.getNetworkConfig(getPlatformName());
            // A review-show event is reported only when the platform has a config and that config
            // enables the event's adtype, which is read from e.data.
            if (config != null && config.isAdTypeEnabled(JSON.getInt(e.data, "adtype"))) {
                AdReviewTracker.reportReviewShow(adInfo, e);
                if (AdPlatformRegistry.isScreenshotEnabled(getPlatformName())) {
                    // The creative id comes from the stored response JSON, not from the live ad
                    // object.
                    String creativeId = extractCreativeId(adInfo);
                    Map<String, String> params = AdReviewTracker.buildParams(getPlatformName(), creativeId);
                    AdReviewTracker.captureScreenshot(getPlatformName(), view, adInfo, e, params);
                }
            }
        } catch (Exception ex) {
            // Exceptions are reported and not rethrown, so a failure here never breaks the
            // caller's load or show flow.
            ErrorReporter.reportError(ex, "", "", "", 101, "");
        }
    }
    
    private String extractCreativeId(AdInfo2 adInfo) {
        // The backend query id is the fallback when the debug string has no creative id entry.
        String creativeId = adInfo.queryId;
        // Only the first entry of ad_networks is read.
        JSONObject adNetwork = JSON.getJSONObject(JSON.getJsonArray(JSON.build(adInfo.json), "ad_networks"), 0);
        JSONObject extraInfo = JSON.getJsonObject(adNetwork, "");
        String key = "debug_dialog";
        String value = JSON.getString(extraInfo, key);
        new HashMap<>();
        // The value is read as a query-style list: pairs split on "&", then each pair splits on
        // "=".
        String[] pairs = value.split("&");
        for (String pair : pairs) {
            try {
                String[] keyValue = pair.split("=");
                // Pairs with no "=" or more than one are skipped; for example, "a=b=c" splits into
                // three parts.
                if (keyValue.length == 2) {
                    String k = keyValue[0];
                    String v = keyValue[1];
                    if (!TextUtils.isEmpty(k) && !TextUtils.isEmpty(v)) {
                        // Keys have "+" removed and are lowercased, so "Creative+ID=123" gives key
                        // "creativeid" and the method returns "123". The first matching pair wins.
                        k = k.replace("+", "");
                        k = k.toLowerCase();
                        if (k.startsWith("creativeid")) {
                            return v;
                        }
                    }
                }
            } catch (Throwable e) {
                ErrorReporter.reportError(e, "", "", "", 127, "");
            }
        }
        return creativeId;
    }
    
    /**
     * 从 AdMob 广告对象中提取 ResponseInfo
     */
    private ResponseInfo extractResponseInfo(Object ad) {
        // Each supported ad class exposes its own getResponseInfo, so the object is checked
        // against each type in turn; BaseAdView covers view-based ads.
        if (ad instanceof AppOpenAd) {
            return ((AppOpenAd) ad).getResponseInfo();
        } else if (ad instanceof InterstitialAd) {
            return ((InterstitialAd) ad).getResponseInfo();
        } else if (ad instanceof NativeAd) {
            return ((NativeAd) ad).getResponseInfo();
        } else if (ad instanceof RewardedAd) {
            return ((RewardedAd) ad).getResponseInfo();
        } else if (ad instanceof RewardedInterstitialAd) {
            return ((RewardedInterstitialAd) ad).getResponseInfo();
        } else if (ad instanceof BaseAdView) {
            return ((BaseAdView) ad).getResponseInfo();
        }
        // Returns null for any other type, and showAd treats that as a missing response id.
        return null;
    }
    
    /**
     * For each item, a non-empty common.adResponseBody takes priority, and the item's ad_configs
     * are then skipped. Otherwise each ad_configs object that holds both required keys goes to
     * handleSingleObject. Every level has its own try block, so one bad item does not stop the
     * rest.
     */
    private void handleResponses(String json) {
        try {
            JSONObject root = JSON.build(json);
            JSONArray responses = JSON.getJsonArray(root, "responses");
            if (responses == null) return;
            
            for (int i = 0, len = responses.length(); i < len; i++) {
                try {
                    JSONObject responseItem = JSON.getJSONObject(responses, i);
                    JSONObject common = JSON.getJsonObject(responseItem, "common");
                    String adResponseBody = JSON.getString(common, "adResponseBody");
                    
                    if (!TextUtils.isEmpty(adResponseBody)) {
                        storeSingleResponse(adResponseBody);
                        continue;
                    }
                } catch (Throwable innerE) {
                    ErrorReporter.reportError(innerE, "", "", "", 195, "");
                }
                
                try {
                    // The item is fetched again here because responseItem is scoped to the try
                    // block above.
                    JSONArray adConfigs = JSON.getJsonArray(JSON.getJSONObject(responses, i), "ad_configs");
                    if (adConfigs != null) {
                        for (int j = 0, aLen = adConfigs.length(); j < aLen; j++) {
                            try {
                                JSONObject adConfig = JSON.getJSONObject(adConfigs, j);
                                if (adConfig != null && adConfig.has("") && adConfig.has("debug_dialog_string")) {
                                    handleSingleObject(adConfig);
                                }
                            } catch (Throwable innerE) {
                                ErrorReporter.reportError(innerE, "", "", "", 211, "");
                            }
                        }
                    }
                } catch (Throwable innerE) {
                    ErrorReporter.reportError(innerE, "", "", "", 215, "");
                }
            }
        } catch (Throwable e) {
            ErrorReporter.reportError(e, "", "", "", 219, "");
        }
    }
    
    /**
     * 存储单条响应
     */
    private void storeSingleResponse(String adResponseBody) {
        // An entry is stored only when both ad_type and backend_query_id are non-empty.
        try {
            JSONObject singleResponse = JSON.build(adResponseBody);
            String adType = JSON.getString(singleResponse, "ad_type");
            String backendQueryId = JSON.getString(singleResponse, "backend_query_id");
            
            if (!TextUtils.isEmpty(adType) && !TextUtils.isEmpty(backendQueryId)) {
                // 删除各 ad_networks 条目中的 ad_html 字段，有删除时改用修改后的 JSON 串
                try {
                    // When the registry asks for it, ad_html is removed from the nested object of
                    // each network entry.
                    if (AdPlatformRegistry.shouldStripAdHtml(getPlatformName())) {
                        boolean isSub = false;
                        JSONArray ads = JSON.getJsonArray(singleResponse, "ad_networks");
                        if (ads != null && ads.length() > 0) {
                            for (int j = 0; j < ads.length(); j++) {
                                JSONObject ad = JSON.getJsonObject(JSON.getJSONObject(ads, j), "");
                                if (ad != null && ad.has("ad_html")) {
                                    ad.remove("ad_html");
                                    isSub = true;
                                }
                            }
                            if (isSub && singleResponse != null) {
                                // The body is re-serialised only if something was removed;
                                // otherwise the original string is stored exactly as received.
                                adResponseBody = singleResponse.toString();
                            }
                        }
                    }
                } catch (Throwable se) {
                    // A failed strip does not block storage; the body is stored in whatever state
                    // it reached.
                    ErrorReporter.reportError(se, "", "", "", 274, "");
                }
                
                // The key is backend_query_id, and showAd later matches it against the AdMob
                // response id.
                AdInfo2 adInfo = new AdInfo2()
                        .setQueryId(backendQueryId)
                        .setJson(adResponseBody);
                if (adInfo != null && adInfo.isValid()) {
                    storeResponse(backendQueryId, adInfo);
                }
            }
        } catch (Throwable e) {
            ErrorReporter.reportError(e, "", "", "", 282, "");
        }
    }
    
    /**
     * 处理单个对象（包含 ad_type, backend_query_id）
     */
    private void handleSingleObject(JSONObject obj) {
        // Unlike storeSingleResponse, this always stores obj.toString(), so an in-place removal of
        // ad_html always appears in the stored JSON.
        try {
            String adType = JSON.getString(obj, "ad_type");
            String backendQueryId = JSON.getString(obj, "backend_query_id");
            
            if (!TextUtils.isEmpty(adType) && !TextUtils.isEmpty(backendQueryId)) {
                try {
                    if (AdPlatformRegistry.shouldStripAdHtml(getPlatformName())) {
                        JSONObject subarr = JSON.getJsonObject(obj, "");
                        if (subarr != null && subarr.has("ad_html")) {
                            subarr.remove("ad_html");
                        }
                    }
                } catch (Throwable se) {
                    ErrorReporter.reportError(se, "", "", "", 236, "");
                }
                
                AdInfo2 adInfo = new AdInfo2()
                        .setQueryId(backendQueryId)
                        .setJson(obj.toString());
                if (adInfo != null && adInfo.isValid()) {
                    storeResponse(backendQueryId, adInfo);
                }
            }
        } catch (Throwable e) {
            ErrorReporter.reportError(e, "", "", "", 244, "");
        }
    }
}
