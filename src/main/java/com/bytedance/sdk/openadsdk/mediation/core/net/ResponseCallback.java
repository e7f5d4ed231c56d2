/*
 * Receives the outcome of HttpRequest.enqueue: onSuccess with the request and its response, or
 * onFailure with the request and the IOException.
 */
package com.bytedance.sdk.openadsdk.mediation.core.net;

import java.io.IOException;

public abstract class ResponseCallback {
    public abstract void onSuccess(HttpRequest request, HttpResponse response);

    public abstract void onFailure(HttpRequest request, IOException e);
}
