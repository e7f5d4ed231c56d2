/*
 * Routes events to one of two upload paths chosen by the cached log type: a lazily created
 * dispatcher, by default EventUploader, and a sender reached through AdSdkInitializer. init runs
 * once, passing the event cache pair to the dispatcher and registering the sender; upload and
 * flush create the dispatcher on demand but do not call init.
 */
package com.bytedance.sdk.openadsdk.mediation.tsf.upload;

import android.util.Pair;

import com.bytedance.sdk.openadsdk.mediation.config.SdkContext;
import com.bytedance.sdk.openadsdk.mediation.config.MediationConfigManager;
import com.bytedance.sdk.openadsdk.mediation.event.EventLog;
import com.bytedance.sdk.openadsdk.mediation.event.AdSdkInitializer;
import com.bytedance.sdk.openadsdk.mediation.event.EventRequest;
import com.bytedance.sdk.openadsdk.mediation.event.SendLogConfig;
import com.bytedance.sdk.openadsdk.monitor.ErrorReporter;

import java.util.concurrent.atomic.AtomicBoolean;

public class UploadManager {

    public static volatile UploadDispatcher dispatcher;
    private static final AtomicBoolean initialized = new AtomicBoolean(false);
    private static final AtomicBoolean registered = new AtomicBoolean(false);

    public static void init() {
        if (!initialized.compareAndSet(false, true)) {
            return;
        }
        Pair<Integer, Integer> eventCacheConfig =
                MediationConfigManager.getInstance().getEventCacheConfig();
        ensureDispatcher();
        dispatcher.init(eventCacheConfig.first, eventCacheConfig.second);
        registerLogger();
    }

    public static void upload(EventLog eventLog) {
        ensureDispatcher();
        // Log type 2 sends only through the sender, 3 sends through both paths.
        int logType = SendLogConfig.getLogType();
        if (logType == 2) {
            uploadInternal(eventLog, -1);
            return;
        }
        // Any other type, including the default 1, uses only the dispatcher with no staging flag.
        if (logType != 3) {
            dispatcher.upload(eventLog, -1);
            return;
        }
        dispatcher.upload(eventLog, 1);
        uploadInternal(eventLog, 3);
    }

    public static void flush() {
        ensureDispatcher();
        dispatcher.flush();
    }

    private static void uploadInternal(EventLog eventLog, int stagingFlag) {
        registerLogger();
        // Events are dropped here, not queued, while the sender is not initialized; registerLogger
        // just above attempts that initialization.
        if (!AdSdkInitializer.isInitialized()) {
            return;
        }
        eventLog.setType((byte) 0);
        if (eventLog.isReady()) {
            eventLog.setPriority((byte) 1);
        }
        AdSdkInitializer.submit(new EventRequest(eventLog, stagingFlag));
    }

    public static void registerLogger() {
        if (!SendLogConfig.isLogEnabled()) {
            return;
        }
        // The flag is set before init and cleared on failure, so a failed attempt is retried by
        // the next caller while concurrent callers do not init twice.
        if (!registered.compareAndSet(false, true)) {
            return;
        }
        try {
            AdSdkInitializer.init(SdkContext.getAppContext());
        } catch (Throwable e) {
            ErrorReporter.report(e, "", "", "", 77, "");
            registered.set(false);
        }
    }

    public static void ensureDispatcher() {
        if (dispatcher != null) {
            return;
        }
        // Double-checked creation on the volatile field; a dispatcher assigned before the first
        // call is kept instead of replaced.
        synchronized (UploadManager.class) {
            if (dispatcher == null) {
                dispatcher = new EventUploader();
            }
        }
    }
}
