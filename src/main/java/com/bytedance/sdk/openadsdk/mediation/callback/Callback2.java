/*
 * Callback interface with a single no-argument, no-result method, call().
 */
package com.bytedance.sdk.openadsdk.mediation.callback;

public interface Callback2 {
    /**
     * 执行逻辑
     */
    void call();
}
