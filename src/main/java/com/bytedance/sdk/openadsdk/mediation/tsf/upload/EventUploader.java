/*
 * Sends events through the adlog component: init configures and starts its manager once per
 * process, upload stamps each event and queues it there, and flush asks the manager to push queued
 * events. An event carries an extra _ad_staging_flag parameter when a positive flag is given.
 */
package com.bytedance.sdk.openadsdk.mediation.tsf.upload;

import com.bytedance.sdk.component.adlog.impl.core.config.policy.ConfigCallback;
import com.bytedance.sdk.openadsdk.mediation.config.SdkContext;
import com.bytedance.sdk.openadsdk.mediation.event.DefaultNetworkConfig;
import com.bytedance.sdk.openadsdk.mediation.event.EventLog;
import com.bytedance.sdk.openadsdk.mediation.event.EventLogAdapter;
import com.bytedance.sdk.openadsdk.mediation.event.log.EventLogSender;
import com.bytedance.sdk.openadsdk.mediation.core.event.db.SqliteDbProvider;
import com.bytedance.sdk.openadsdk.monitor.ErrorReporter;

import java.util.concurrent.atomic.AtomicBoolean;

public class EventUploader implements UploadDispatcher {

    /**
     * Shared across instances, so only the first init call on any instance builds the config;
     * later calls are ignored even with different sizes.
     */
    public static final AtomicBoolean started = new AtomicBoolean(false);

    @Override
    public void init(int size, int type) {
        if (started.compareAndSet(false, true)) {
            com.bytedance.sdk.component.adlog.impl.core.AdLogManager.init(
                    new com.bytedance.sdk.component.adlog.impl.core.AdLogConfig.Builder()
                            .setLogSender(new EventLogSender())
                            .setConfig(ConfigCallback.defaultConfig())
                            .setCacheConfig(ConfigCallback.create(type, size, 172800000L))
                            .setDebug(false)
                            .setNetworkConfig(new DefaultNetworkConfig())
                            .setDbProvider(SqliteDbProvider.instance)
                            .build(),
                    SdkContext.getAppContext()
            );
            com.bytedance.sdk.component.adlog.impl.core.AdLogManager.start();
        }
    }

    @Override
    public void upload(EventLog eventLog, int stagingFlag) {
        // Type 0 is set on every event, and priority 1 only when the event reports ready, before
        // the flag is attached and the event is wrapped for the manager.
        eventLog.setType((byte) 0);
        if (eventLog.isReady()) {
            eventLog.setPriority((byte) 1);
        }
        attachStagingFlag(eventLog, stagingFlag);
        com.bytedance.sdk.component.adlog.impl.core.AdLogManager.addEvent(new EventLogAdapter(eventLog));
    }

    @Override
    public void flush() {
        com.bytedance.sdk.component.adlog.impl.core.AdLogManager.flush();
    }

    /**
     * Flags of zero or below, such as the -1 the manager passes, leave the event unchanged; the
     * flag is only added when the event already has a params object.
     */
    private static void attachStagingFlag(EventLog eventLog, int stagingFlag) {
        if (eventLog == null || stagingFlag <= 0) {
            return;
        }
        try {
            org.json.JSONObject event = eventLog.getEvent();
            org.json.JSONObject params = event == null ? null : event.optJSONObject("params");
            if (params != null) {
                params.put("_ad_staging_flag", stagingFlag);
            }
        } catch (Throwable e) {
            ErrorReporter.report(e, "", "", "", 61, "");
        }
    }
}
