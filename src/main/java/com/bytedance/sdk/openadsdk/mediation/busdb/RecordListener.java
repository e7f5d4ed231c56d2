/*
 * Store callback that receives a position id with a time in milliseconds.
 */
package com.bytedance.sdk.openadsdk.mediation.busdb;

public interface RecordListener<T> extends Store<T> {
    void onRecord(String posId, long timeMs);
}
