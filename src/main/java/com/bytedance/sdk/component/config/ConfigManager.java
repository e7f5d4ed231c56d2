/*
 * Process-wide singleton that holds the SDK's shared configuration: endpoints, a response listener
 * and listener map, SdkSettings, request policy, Context, an initialized flag and an age limit.
 * Setters simply overwrite the stored values, and readers see the latest write through volatile
 * fields. The network client is created lazily on first request and then reused. Flushing,
 * resetting and reporting events go to EventReporter, and tagged logging goes to LogManager, so
 * this class only routes calls and stores state.
 */
package com.bytedance.sdk.component.config;

import android.content.Context;

import com.bytedance.sdk.component.config.core.client.DefaultNetworkClient;
import com.bytedance.sdk.component.config.core.client.NetworkClient;
import com.bytedance.sdk.component.config.core.policy.RequestPolicy;
import com.bytedance.sdk.component.config.core.logging.LogManager;
import com.bytedance.sdk.component.config.core.event.LogEvent;
import com.bytedance.sdk.component.config.core.event.endpoint.Endpoint;
import com.bytedance.sdk.component.config.core.report.EventReporter;
import com.bytedance.sdk.component.config.core.report.ResponseListener;

import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public class ConfigManager {
    /**
     * Not volatile; reads and the first write are guarded by the synchronized getInstance.
     */
    private static ConfigManager instance;
    /**
     * Must stay volatile for the double-checked locking in getHttpClient, so another thread cannot
     * see a reference to a client whose construction has not finished.
     */
    private static volatile NetworkClient httpClient;
    private final AtomicBoolean initialized = new AtomicBoolean(false);
    private volatile Endpoint reportEndpoint;
    private volatile ResponseListener responseListener;
    private volatile SdkSettings sdkSettings;
    private volatile Endpoint statusEndpoint;
    private volatile Endpoint errorEndpoint;
    private volatile RequestPolicy requestPolicy;
    /**
     * Stored in days and not volatile, unlike the other fields; getMaxAgeMillis converts it on
     * each read.
     */
    private long maxAgeDays;
    private volatile Endpoint settingsEndpoint;
    private volatile Context context;
    private volatile Map<Integer, ResponseListener> listenerMap;
    private volatile Endpoint debugEndpoint;

    private ConfigManager() {
    }

    /**
     * Synchronized on the class, so only the first call creates the instance and every later call
     * returns that same object.
     */
    public static synchronized ConfigManager getInstance() {
        if (instance == null) {
            instance = new ConfigManager();
        }
        return instance;
    }

    /**
     * The outer check skips the lock once a client exists; the inner check stops two threads that
     * both saw null from each creating a DefaultNetworkClient.
     */
    public static NetworkClient getHttpClient() {
        if (httpClient == null) {
            synchronized (ConfigManager.class) {
                if (httpClient == null) {
                    httpClient = new DefaultNetworkClient();
                }
            }
        }
        return httpClient;
    }

    public Endpoint getReportEndpoint() {
        return reportEndpoint;
    }

    public ResponseListener getResponseListener() {
        return responseListener;
    }

    public SdkSettings getSdkSettings() {
        return sdkSettings;
    }

    public Endpoint getStatusEndpoint() {
        return statusEndpoint;
    }

    public Endpoint getErrorEndpoint() {
        return errorEndpoint;
    }

    public RequestPolicy getRequestPolicy() {
        return requestPolicy;
    }

    /**
     * maxAgeDays is a long, so the whole product is long arithmetic; for example 7 days gives 7 *
     * 86,400,000 = 604,800,000 ms, and 0 gives 0.
     */
    public long getMaxAgeMillis() {
        return maxAgeDays * 24 * 60 * 60 * 1000L;
    }

    public Endpoint getSettingsEndpoint() {
        return settingsEndpoint;
    }

    public Context getContext() {
        return context;
    }

    public void flushEvents() {
        EventReporter.INSTANCE.flush();
    }

    public boolean isInitialized() {
        return initialized.get();
    }

    public void resetEvents() {
        EventReporter.INSTANCE.reset();
    }

    public Map<Integer, ResponseListener> getListenerMap() {
        return listenerMap;
    }

    public Endpoint getDebugEndpoint() {
        return debugEndpoint;
    }

    public void setSettingsEndpoint(Endpoint endpoint) {
        settingsEndpoint = endpoint;
    }

    public void setErrorEndpoint(Endpoint endpoint) {
        errorEndpoint = endpoint;
    }

    /**
     * Uses AtomicBoolean, so isInitialized on any thread reads the last value set here.
     */
    public void setInitialized(boolean initialized) {
        this.initialized.set(initialized);
    }

    public void setDebugEndpoint(Endpoint endpoint) {
        debugEndpoint = endpoint;
    }

    public void setRequestPolicy(RequestPolicy policy) {
        requestPolicy = policy;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setResponseListener(ResponseListener listener) {
        responseListener = listener;
    }

    public void setReportEndpoint(Endpoint endpoint) {
        reportEndpoint = endpoint;
    }

    /**
     * A null event is ignored. Otherwise the event's timestamp is overwritten with the current
     * wall-clock time before the event goes to EventReporter with the event's own settings.
     */
    public void reportEvent(LogEvent event) {
        if (event == null) {
            return;
        }
        event.setTimestamp(System.currentTimeMillis());
        EventReporter.INSTANCE.report(event, event.getSettings());
    }

    public void setStatusEndpoint(Endpoint endpoint) {
        statusEndpoint = endpoint;
    }

    public void setTagLogging(String tag, boolean enable) {
        LogManager.getInstance().setTagLogging(tag, enable);
    }

    /**
     * Forwards every argument unchanged to the LogManager singleton, including a null tag map.
     */
    public void logEvent(String tag, List<String> values, boolean includeTimestamp, Map<String, String> tags, int sampleRate, String reason) {
        LogManager.getInstance().logEvent(tag, values, includeTimestamp, tags, sampleRate, reason);
    }

    public void setSdkSettings(SdkSettings settings) {
        sdkSettings = settings;
    }

    public void setMaxAgeDays(long days) {
        maxAgeDays = days;
    }
}
