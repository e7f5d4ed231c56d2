/* Stand-in for the Pangle SDK public API (com.bytedance.sdk.openadsdk.api), served by no registry
 * reached here: only the members the project calls. No ad server is reachable, so every ad request
 * fails with Pangle's no-ad error. */
package com.bytedance.sdk.openadsdk.api.init;

public final class PAGMConfig {
    private final String appId;
    private final boolean debugLog;

    private PAGMConfig(String appId, boolean debugLog) {
        this.appId = appId;
        this.debugLog = debugLog;
    }

    public String getAppId() {
        return appId;
    }

    public boolean isDebugLog() {
        return debugLog;
    }

    public static final class Builder {
        private String appId;
        private boolean debugLog;

        public Builder appId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder debugLog(boolean debugLog) {
            this.debugLog = debugLog;
            return this;
        }

        public PAGMConfig build() {
            return new PAGMConfig(appId, debugLog);
        }
    }
}
