/*
 * Lazily created singleton that holds the three HttpRequestBuilder reporters taken from the
 * SdkConfig in ProviderHolder. Its constructor gives each builder a report configuration from
 * MediationConfigManager's config provider. ProviderHolder.setConfig must have run before the
 * first getInstance call, because a null config makes the constructor throw NullPointerException.
 */
package com.bytedance.sdk.openadsdk.mediation.tracking;

import android.annotation.SuppressLint;

import com.bytedance.sdk.openadsdk.mediation.config.MediationConfigManager;
import com.bytedance.sdk.openadsdk.mediation.core.ProviderHolder;
import com.bytedance.sdk.openadsdk.mediation.core.net.HttpRequestBuilder;

public class TrackerManager {
    @SuppressLint("StaticFieldLeak")
    private static volatile TrackerManager instance;
    private HttpRequestBuilder primaryReporter;
    private HttpRequestBuilder secondaryReporter;
    private HttpRequestBuilder tertiaryReporter;

    private TrackerManager() {
        HttpRequestBuilder primaryReporter = ProviderHolder.getInstance().getConfig().getPrimaryEventLogger();
        this.primaryReporter = primaryReporter;
        primaryReporter.setReportConfig(MediationConfigManager.getInstance().getConfigProvider().getMainReportConfig());
        // secondaryReporter receives the config's tertiary logger, and tertiaryReporter receives
        // getEventLogger(). The primary and event loggers share the main report config, while the
        // tertiary logger gets the secondary one.
        HttpRequestBuilder tertiaryReporter = ProviderHolder.getInstance().getConfig().getTertiaryEventLogger();
        this.secondaryReporter = tertiaryReporter;
        tertiaryReporter.setReportConfig(MediationConfigManager.getInstance().getConfigProvider().getSecondaryReportConfig());
        HttpRequestBuilder eventLogger = ProviderHolder.getInstance().getConfig().getEventLogger();
        this.tertiaryReporter = eventLogger;
        eventLogger.setReportConfig(MediationConfigManager.getInstance().getConfigProvider().getMainReportConfig());
    }

    public static TrackerManager getInstance() {
        // Double-checked locking: the volatile field lets this unsynchronized check see only a
        // fully built instance. The second check inside the lock stops two threads from both
        // constructing one.
        if (instance == null) {
            synchronized (TrackerManager.class) {
                if (instance == null) {
                    instance = new TrackerManager();
                }
            }
        }
        return instance;
    }

    public HttpRequestBuilder getSecondaryReporter() {
        return secondaryReporter;
    }

    public HttpRequestBuilder getTertiaryReporter() {
        return tertiaryReporter;
    }

    public HttpRequestBuilder getPrimaryReporter() {
        return primaryReporter;
    }
}
