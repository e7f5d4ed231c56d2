/*
 * Declares no members of its own, so an end card page is exactly an EndcardLifecycle.
 */
package com.bytedance.sdk.openadsdk.endcard;

public interface EndcardPage extends EndcardLifecycle {
}
