/*
 * Marks an HttpRequest as a client type without adding any members of its own.
 */
package com.bytedance.sdk.openadsdk.mediation.core.net;

public interface HttpClient extends HttpRequest {
}
