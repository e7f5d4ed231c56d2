package com.lormetix.adn.managers;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.lormetix.adn.app.AppInfo;
import com.lormetix.adn.events.EventDispatcher;
import com.lormetix.adn.loader.AdErrorFactory;

/** The SDK's start: keeps the app's context and app id, which every ad request carries. */
public class LormeTixAdSdk {
    private static final String SDK_VERSION = "1.0.0";
    private static final LormeTixAdSdk INSTANCE = new LormeTixAdSdk();

    private volatile Context context;
    private volatile String appId;

    public static LormeTixAdSdk getInstance() {
        return INSTANCE;
    }

    public static String getSdkVersion() {
        return SDK_VERSION;
    }

    /** Starts the SDK; the listener hears on the main thread. An app id is required. */
    public void init(final LormeTixAdSdkInitConfig config, final OnStartListener listener) {
        Handler main = new Handler(Looper.getMainLooper());
        if (config == null || config.context == null || TextUtils.isEmpty(config.appId)) {
            main.post(() -> listener.onStartFailed(AdErrorFactory.create(AdErrorFactory.NOT_STARTED).getError()));
            return;
        }
        context = config.context.getApplicationContext();
        appId = config.appId;
        EventDispatcher.setEnabled(true);
        main.post(listener::onStartComplete);
    }

    public Context getContext() {
        return context;
    }

    /** The app the SDK runs in, or null before the start. */
    public AppInfo getAppInfo() {
        return context == null ? null : new AppInfo(context);
    }

    public String getAppId() {
        return appId;
    }
}
