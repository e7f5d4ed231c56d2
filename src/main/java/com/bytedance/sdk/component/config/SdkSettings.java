/*
 * Contract that the host supplies to configure the SDK. ConfigManager stores one instance, and
 * ConfigFacade.isConfigMissing treats a null instance as not configured. It bundles threading
 * hooks (a HandlerThread factory, executors and thread-pool settings), feature and logging flags,
 * config lookups by string key, nested RuntimeSettings, a report callback that takes success,
 * error code and duration, and conversion of a JSON object into a LogEvent.
 */
package com.bytedance.sdk.component.config;

import android.content.Context;
import android.os.HandlerThread;

import com.bytedance.sdk.component.config.core.logging.ReportCallback;
import com.bytedance.sdk.component.config.core.client.ThreadPoolConfig;
import com.bytedance.sdk.component.config.core.event.LogEvent;

import java.util.concurrent.Executor;

import org.json.JSONObject;

public interface SdkSettings {
    boolean isAllowed(Context context);

    String getAppVersion();

    long getCacheExpiry();

    int getThreadPoolSize();

    HandlerThread createHandlerThread(String name, int priority);

    Executor getExecutor();

    ThreadPoolConfig getThreadPoolConfig();

    RuntimeSettings getRuntimeSettings();

    Executor getBackgroundExecutor();

    int getIntConfig(String key);

    String getStringConfig(String key);

    boolean isTrackingEnabled();

    boolean isCacheEnabled();

    void report(boolean success, int errorCode, long durationMs, ReportCallback callback);

    int getMaxRetry();

    String getStringDefault(String key);

    boolean isLoggable();

    boolean isLogEnabled();

    LogEvent parseEvent(JSONObject json);

    boolean isFallbackEnabled();

    boolean isSafeModeEnabled();

    boolean isCompressEnabled();
}
