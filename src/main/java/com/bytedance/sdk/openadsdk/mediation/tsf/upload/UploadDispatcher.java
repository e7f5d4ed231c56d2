/*
 * Contract for an event upload backend: one-time setup, per-event upload with a staging flag, and
 * flush.
 */
package com.bytedance.sdk.openadsdk.mediation.tsf.upload;

import com.bytedance.sdk.openadsdk.mediation.event.EventLog;

public interface UploadDispatcher {

    void init(int cacheSize, int batchSize);

    void upload(EventLog eventLog, int stagingFlag);

    void flush();
}
