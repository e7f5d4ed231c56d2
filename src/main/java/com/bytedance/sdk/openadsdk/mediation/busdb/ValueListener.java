/*
 * Store callback that is handed a single value of type T.
 */
package com.bytedance.sdk.openadsdk.mediation.busdb;

public interface ValueListener<T> extends Store<T> {
    void onValue(T value);
}
