/*
 * Holds shared state for the whole process as public static fields: the application context, three
 * configuration objects, a user agent that starts as an empty string, a request listener and an
 * initialization flag. Nothing here sets, guards or synchronizes them, so callers assign and read
 * them directly.
 */
package com.bytedance.sdk.openadsdk.mediation.adr.utils;

import android.annotation.SuppressLint;
import android.content.Context;

public final class AdrGlobals {

    @SuppressLint("StaticFieldLeak")
    public static Context appContext;
    public static com.bytedance.sdk.openadsdk.mediation.adr.core.config.NetworkConfig networkConfig;
    public static com.bytedance.sdk.openadsdk.mediation.adr.core.review.ReviewConfig reviewConfig;
    public static com.bytedance.sdk.openadsdk.mediation.adr.core.settings.SecondaryConfig secondaryConfig;
    public static String userAgent = "";

    public static com.bytedance.sdk.openadsdk.mediation.adr.core.net.RequestListener listener;
    public static boolean initialized;
}
