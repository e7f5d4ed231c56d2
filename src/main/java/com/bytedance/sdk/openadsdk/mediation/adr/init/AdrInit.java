/*
 * Copies the context and the config's debug flag, app id, network sender, event uploader, setting
 * provider and app info into static globals, then starts the quality manager. A null context or
 * config returns at once, leaving the globals and the manager untouched.
 */
package com.bytedance.sdk.openadsdk.mediation.adr.init;

import android.content.Context;

import com.bytedance.sdk.openadsdk.mediation.adr.AdQualityConfig;
import com.bytedance.sdk.openadsdk.mediation.adr.manager.AdQualityManager;
import com.bytedance.sdk.openadsdk.mediation.adr.utils.AdrGlobals;

public class AdrInit {

    public static void init(Context context, AdQualityConfig config) {
        if (config == null || context == null) return;
        AdrGlobals.appContext = context;
        AdrGlobals.debug = config.debug;
        AdrGlobals.appId = config.appId;
        AdrGlobals.netSender = config.netSender;
        AdrGlobals.eventUploader = config.eventUploader;
        AdrGlobals.settingProvider = config.settingProvider;
        AdrGlobals.appInfo = config.appInfo;
        // Called last, after every global has been assigned.
        AdQualityManager.start();
    }
}
