/*
 * Describes one HTTP call: set the URL, headers, body, method and backup URLs first, then run it
 * with execute for a blocking result or enqueue for a callback.
 */
package com.bytedance.sdk.openadsdk.mediation.core.net;

import java.util.List;

public interface HttpRequest {
    void setUrl(String url);

    void addHeader(String key, String value);

    void setBody(String contentType, byte[] body);
    void setMethod(String method);

    void setBackupUrls(List<String> backupUrls);

    HttpResponse execute();

    void enqueue(ResponseCallback callback);
 }
