/*
 * Static entry points that forward setup, release, enable switching, tagged logging and event
 * reporting to the shared EventService instance, while isConfigMissing reads ConfigManager
 * directly. initialize calls setEnabled(false) before start, so any enable request has to come
 * after initialize. All state lives in the service and ConfigManager except the pending-event
 * list.
 */
package com.bytedance.sdk.component.config;

import android.content.Context;

import com.bytedance.sdk.component.config.core.event.LogEvent;

import java.util.ArrayList;
import java.util.List;

public class ConfigFacade {

    /**
     * Handed out by reference from getPendingEvents, so every caller sees and edits the same list
     * object; volatile covers only the reference, not the list contents.
     */
    private static volatile List<Object> pendingEvents = new ArrayList<>();

    public static void initialize() {
        setEnabled(false);
        EventService.INSTANCE.start();
    }

    public static void ensureReady() {
        // Accessing the instance forces the service class to initialize.
        EventService helper = EventService.INSTANCE;
    }

    public static void setup(RequestConfig config, Context context) {
        EventService.INSTANCE.setup(config, context);
    }

    public static void release() {
        EventService.INSTANCE.release();
    }

    /**
     * True when either the settings or the context has not yet been stored in ConfigManager; each
     * is read through a separate getInstance call.
     */
    public static boolean isConfigMissing() {
        return ConfigManager.getInstance().getSdkSettings() == null
                || ConfigManager.getInstance().getContext() == null;
    }

    public static void setEnabled(boolean enabled) {
        EventService.INSTANCE.setEnabled(enabled);
    }

    public static List<Object> getPendingEvents() {
        return pendingEvents;
    }

    public static void logTagged(String tag, boolean enable) {
        EventService.INSTANCE.setTagLogging(tag, enable);
    }

    public static void logEvent(String tag, List<String> payload, boolean includeTimestamp, int sampleRate, String reason) {
        // The tag-map argument of the service call is always null on this path; the other
        // arguments pass through unchanged.
        EventService.INSTANCE.logEvent(tag, payload, includeTimestamp, null, sampleRate, reason);
    }

    public static void reportEvent(LogEvent event) {
        EventService.INSTANCE.reportEvent(event);
    }
}
