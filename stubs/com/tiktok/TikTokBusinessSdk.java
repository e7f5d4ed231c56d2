// Stand-in for the TikTok Business SDK's com.tiktok.TikTokBusinessSdk (served by no registry that
// this build reaches). TikTok's event servers are outside: initializeSdk keeps the config in this
// process and answers its callback; each event tracked after it is recorded in the log (tag
// "TikTokBusinessSdk") with its parameters, and dropped with a log line before it.
package com.tiktok;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.tiktok.appevents.base.TTAdRevenueEvent;

public class TikTokBusinessSdk {
    private static final String TAG = "TikTokBusinessSdk";
    private static TTConfig config;

    public enum LogLevel {
        NONE, INFO, WARN, DEBUG
    }

    public interface TTInitCallback {
        void success();

        void fail(int code, String msg);
    }

    public static class TTConfig {
        final Context context;
        final String accessToken;
        String appId;
        String ttAppId;
        boolean debug;
        LogLevel logLevel = LogLevel.INFO;

        public TTConfig(Context context, String accessToken) {
            this.context = context;
            this.accessToken = accessToken;
        }

        public TTConfig setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public TTConfig setTTAppId(String ttAppId) {
            this.ttAppId = ttAppId;
            return this;
        }

        public TTConfig openDebugMode() {
            this.debug = true;
            return this;
        }

        public TTConfig setLogLevel(LogLevel logLevel) {
            this.logLevel = logLevel;
            return this;
        }
    }

    public static synchronized void initializeSdk(TTConfig ttConfig, TTInitCallback callback) {
        if (ttConfig == null || TextUtils.isEmpty(ttConfig.accessToken) || TextUtils.isEmpty(ttConfig.ttAppId)) {
            callback.fail(1, "access token and tiktok app id are required");
            return;
        }
        config = ttConfig;
        callback.success();
    }

    public static synchronized void trackTTEvent(TTAdRevenueEvent event) {
        if (config == null) {
            Log.w(TAG, "sdk not initialized, event dropped: " + event.getEventName());
            return;
        }
        Log.i(TAG, "track event: " + event.getEventName() + " app:" + config.ttAppId + " properties:" + event.getProperties());
    }
}
