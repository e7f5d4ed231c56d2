/*
 * Contract for SDK-wide settings: the three HttpRequestBuilder loggers that TrackerManager wires
 * up, plus timeout, retry, app identity, debug and encryption settings. An implementation is
 * stored with ProviderHolder.setConfig and read back from there.
 */
package com.bytedance.sdk.openadsdk.mediation.core;

import com.bytedance.sdk.component.embedapplog.PangleEncryptConstant;
import com.bytedance.sdk.openadsdk.mediation.core.net.HttpRequestBuilder;

public interface SdkConfig {
    HttpRequestBuilder getPrimaryEventLogger();

    HttpRequestBuilder getTertiaryEventLogger();

    HttpRequestBuilder getEventLogger();

    String getUserAgent();

    int getTimeoutMillis();

    int getRetryCount();

    int getChannel();

    String getAppName();

    String getAppVersion();

    void setDebugMode(boolean debugMode);

    void setCryptConfig(int registerEncrypt, PangleEncryptConstant.CryptDataScene dataScene, int version);
}
