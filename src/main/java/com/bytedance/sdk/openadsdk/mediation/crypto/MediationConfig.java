/*
 * Exposes two static lookups: getHostInfo returns ToolUtils.getVersionName() and getMediationToken
 * returns the app name held by the MediationState singleton.
 */
package com.bytedance.sdk.openadsdk.mediation.crypto;

import com.bytedance.sdk.openadsdk.mediation.config.MediationState;

public class MediationConfig {

    public static String getHostInfo() {
        return ToolUtils.getVersionName();
    }

    public static String getMediationToken() {
        return MediationState.getInstance().getAppName();
    }
}
