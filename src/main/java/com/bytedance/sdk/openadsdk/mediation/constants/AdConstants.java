/*
 * Exposes DEFAULT_KEY, set once at class load from ToolUtils.getSystemUserAgent().
 */
package com.bytedance.sdk.openadsdk.mediation.constants;

import com.bytedance.sdk.openadsdk.mediation.crypto.ToolUtils;

public class AdConstants {
    public static final String DEFAULT_KEY = ToolUtils.getSystemUserAgent();
}
