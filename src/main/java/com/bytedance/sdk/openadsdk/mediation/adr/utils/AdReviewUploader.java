/*
 * Turns a bitmap into Base64 PNG data, adds it to the caller's request parameters and sends them
 * to the ad review upload path. The tracker's base URL gives the default address, and the
 * settings' base URLs give alternative addresses.
 */
package com.bytedance.sdk.openadsdk.mediation.adr.utils;

import android.graphics.Bitmap;

import com.bytedance.sdk.openadsdk.mediation.adr.core.review.ActivityTracker;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdReviewUploader {
    
    public static void uploadScreenshot(int quality, Bitmap bitmap, Map<String, String> params) {
        if (bitmap == null) return;
        // A null map is replaced so the file fields can still be added; a map passed in by the
        // caller is changed in place.
        if (params == null) params = new HashMap<>();

        String base64 = BitmapUtils.toBase64(bitmap, quality);
        params.put("file_type", "png");
        params.put("file_data", base64);

        String defaultUrl = ActivityTracker.getInstance().processUrl(
                ActivityTracker.getInstance().getBaseUrl() + "/api/ad/union/mediation/adreview_upload/");
        // This is null when settings have no base URLs, and it is passed to the client unchanged.
        List<String> urls = ApiUrlBuilder.buildUrls("/api/ad/union/mediation/adreview_upload/");

        // The empty adapter leaves every response callback at its default, so the upload result is
        // not acted on here.
        com.bytedance.sdk.openadsdk.mediation.adr.core.net.HttpClient.getInstance().request(defaultUrl, params, null, urls, new com.bytedance.sdk.openadsdk.mediation.adr.core.net.RequestListener.Adapter() {
        });
    }
}
