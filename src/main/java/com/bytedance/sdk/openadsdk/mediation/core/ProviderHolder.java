/*
 * Eagerly created singleton that stores one process-wide SdkConfig. setConfig must run before
 * anything reads getConfig, which returns null until then.
 */
package com.bytedance.sdk.openadsdk.mediation.core;

public class ProviderHolder {
    private static final ProviderHolder instance = new ProviderHolder();
    /**
     * Static and volatile, so a config set on one thread is visible to readers on other threads.
     */
    private static volatile SdkConfig config;

    private ProviderHolder() {
    }

    public static ProviderHolder getInstance() {
        return instance;
    }

    public void setConfig(final SdkConfig sdkConfig) {
        config = sdkConfig;
    }


    public SdkConfig getConfig() {
        return config;
    }
}
