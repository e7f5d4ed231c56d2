/*
 * Request configuration built only through the nested Builder, because the constructor is private.
 * Each static setX(config, value) helper writes one field of the given config and returns the
 * value it stored, and build uses these helpers to copy the Builder's values into a fresh
 * instance. Defaults come from two places: the constructor sets retryCount 10 and batchSize 200,
 * then build overwrites batchSize with the Builder's own default of 10 unless it was changed.
 * Getters expose the stored values to whatever consumes the config.
 */
package com.bytedance.sdk.component.config;

import com.bytedance.sdk.component.config.core.policy.RequestPolicy;
import com.bytedance.sdk.component.config.core.event.endpoint.Endpoint;
import com.bytedance.sdk.component.config.core.report.ResponseListener;

public class RequestConfig {
    private ResponseListener listener;
    private Endpoint configEndpoint;
    private Endpoint rawEndpoint;
    private Endpoint eventEndpoint;
    private Endpoint downloadEndpoint;
    private Endpoint uploadEndpoint;
    private SdkSettings sdkSettings;
    private RequestPolicy policy;
    private int retryCount;
    private int batchSize;
    private long maxAge;
    private boolean enabled;

    /**
     * Sets the starting defaults; batchSize 200 does not survive build, because build always
     * writes the Builder's batchSize over it.
     */
    private RequestConfig() {
        retryCount = 10;
        batchSize = 200;
    }

    /**
     * Public static setters take the target config explicitly and return the stored value, so they
     * can change a config after it is built as well as inside build.
     */
    public static Endpoint setEventEndpoint(RequestConfig config, Endpoint endpoint) {
        config.eventEndpoint = endpoint;
        return config.eventEndpoint;
    }

    public static int setRetryCount(RequestConfig config, int retryCount) {
        config.retryCount = retryCount;
        return config.retryCount;
    }

    public static Endpoint setDownloadEndpoint(RequestConfig config, Endpoint downloadEndpoint) {
        config.downloadEndpoint = downloadEndpoint;
        return config.downloadEndpoint;
    }

    public static int setBatchSize(RequestConfig config, int batchSize) {
        config.batchSize = batchSize;
        return config.batchSize;
    }

    public Endpoint getEventEndpoint() {
        return eventEndpoint;
    }

    public Endpoint getConfigEndpoint() {
        return configEndpoint;
    }

    public Endpoint getUploadEndpoint() {
        return uploadEndpoint;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public long getMaxAge() {
        return maxAge;
    }

    public ResponseListener getListener() {
        return listener;
    }

    public Endpoint getRawEndpoint() {
        return rawEndpoint;
    }

    public int getBatchSize() {
        return batchSize;
    }

    public static long setMaxAge(RequestConfig config, long maxAge) {
        config.maxAge = maxAge;
        return config.maxAge;
    }

    public static Endpoint setRawEndpoint(RequestConfig config, Endpoint rawEndpoint) {
        config.rawEndpoint = rawEndpoint;
        return config.rawEndpoint;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public SdkSettings getSdkSettings() {
        return sdkSettings;
    }

    public static SdkSettings setSdkSettings(RequestConfig config, SdkSettings settings) {
        config.sdkSettings = settings;
        return config.sdkSettings;
    }

    public Endpoint getDownloadEndpoint() {
        return downloadEndpoint;
    }

    public static RequestPolicy setPolicy(RequestConfig config, RequestPolicy policy) {
        config.policy = policy;
        return config.policy;
    }

    public static Endpoint setConfigEndpoint(RequestConfig config, Endpoint configEndpoint) {
        config.configEndpoint = configEndpoint;
        return config.configEndpoint;
    }

    public static ResponseListener setListener(RequestConfig config, ResponseListener listener) {
        config.listener = listener;
        return config.listener;
    }

    public static boolean setEnabled(RequestConfig config, boolean enabled) {
        config.enabled = enabled;
        return config.enabled;
    }

    public RequestPolicy getPolicy() {
        return policy;
    }

    /**
     * Fluent builder in which each setter returns this; the constructor defaults are batchSize 10
     * and timeoutMs 5000.
     */
    public static class Builder {
        private Endpoint logEndpoint;
        private Endpoint downloadEndpoint;
        private Endpoint rawEndpoint;
        private Endpoint configEndpoint;
        private ResponseListener listener;
        private SdkSettings sdkSettings;
        private RequestPolicy policy;
        private boolean enabled;
        private int batchSize;
        private int timeoutMs;
        private long maxAge;

        /**
         * Example: new Builder().build() creates a config with batchSize 200 and retryCount 10,
         * then setBatchSize writes 10, so the result has batchSize 10 and retryCount 10.
         */
        public Builder() {
            batchSize = 10;
            timeoutMs = 5000;
        }

        public Builder setRawEndpoint(Endpoint endpoint) {
            rawEndpoint = endpoint;
            return this;
        }

        public Builder setMaxAge(long maxAge) {
            this.maxAge = maxAge;
            return this;
        }

        /**
         * The endpoint set here becomes the built config's eventEndpoint, read through
         * getEventEndpoint.
         */
        public Builder setLogEndpoint(Endpoint endpoint) {
            logEndpoint = endpoint;
            return this;
        }

        public Builder setRequestPolicy(RequestPolicy policy) {
            this.policy = policy;
            return this;
        }

        public Builder setBatchSize(int batchSize) {
            this.batchSize = batchSize;
            return this;
        }

        public Builder setSdkSettings(SdkSettings sdkSettings) {
            this.sdkSettings = sdkSettings;
            return this;
        }

        public Builder setConfigEndpoint(Endpoint endpoint) {
            configEndpoint = endpoint;
            return this;
        }

        public Builder setListener(ResponseListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder setTimeoutMs(int timeoutMs) {
            this.timeoutMs = timeoutMs;
            return this;
        }

        /**
         * Each call creates a new RequestConfig, so one Builder can produce several independent
         * configs. Null endpoints, listener, settings and policy are copied as they are, without
         * checks. retryCount is not copied, so every built config keeps the constructor's 10.
         */
        public RequestConfig build() {
            RequestConfig config = new RequestConfig();
            RequestConfig.setListener(config, listener);
            RequestConfig.setConfigEndpoint(config, configEndpoint);
            RequestConfig.setRawEndpoint(config, rawEndpoint);
            RequestConfig.setEventEndpoint(config, logEndpoint);
            RequestConfig.setDownloadEndpoint(config, downloadEndpoint);
            RequestConfig.setSdkSettings(config, sdkSettings);
            RequestConfig.setPolicy(config, policy);
            RequestConfig.setEnabled(config, enabled);
            RequestConfig.setBatchSize(config, batchSize);
            RequestConfig.setMaxAge(config, maxAge);
            return config;
        }
    }
}
