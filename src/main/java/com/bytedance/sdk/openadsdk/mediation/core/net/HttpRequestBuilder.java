/*
 * Sets the timeout and retry count, can cancel, and exposes an HttpClient through getClient.
 */
package com.bytedance.sdk.openadsdk.mediation.core.net;

public interface HttpRequestBuilder {

    void setTimeout(long timeout);

    void setRetryCount(int retryCount);

    void cancel();

    HttpClient getClient();

}
