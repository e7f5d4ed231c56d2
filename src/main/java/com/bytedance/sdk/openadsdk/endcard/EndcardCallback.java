/*
 * Receives end card results keyed by ad id: ready, failure or error with a code and message, and
 * named events that carry a payload map.
 */
package com.bytedance.sdk.openadsdk.endcard;

import java.util.Map;

public interface EndcardCallback {
    void onAdReady(String adId);

    void onAdFailed(String adId, int errorCode, String errorMessage);

    void onAdError(String adId, int errorCode, String errorMessage);

    void onEvent(String adId, String event, Map<String, Object> payload);
}
