/*
 * Read-only view of a finished HTTP call: status code, header map, content type and body text.
 */
package com.bytedance.sdk.openadsdk.mediation.core.net;

import java.util.Map;

public interface HttpResponse {

    int getStatusCode();

    Map<String, String> getHeaders();

    String getContentType();

    String getBody();
}
