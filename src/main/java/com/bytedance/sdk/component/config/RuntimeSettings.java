/*
 * Three read-only values exposed by the SDK settings: an on/off flag, a timeout named in
 * milliseconds and an integer limit.
 */
package com.bytedance.sdk.component.config;

public interface RuntimeSettings {
    boolean isEnabled();

    long getTimeoutMillis();

    int getLimit();
}
