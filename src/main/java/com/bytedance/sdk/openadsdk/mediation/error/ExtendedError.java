/*
 * Same shape as DetailedError: an AdError2 with a network name and app id stored at construction
 * and readable only through getters. The two types share nothing beyond their AdError2 parent.
 */
package com.bytedance.sdk.openadsdk.mediation.error;

import com.bytedance.sdk.openadsdk.mediation.common.AdError2;

public class ExtendedError extends AdError2 {

    private String networkName;
    private String appId;

    public ExtendedError(int code, String message, String networkName, String appId) {
        super(code, message);
        this.networkName = networkName;
        this.appId = appId;
    }

    public String getNetworkName() {
        return networkName;
    }

    public String getAppId() {
        return appId;
    }
}
