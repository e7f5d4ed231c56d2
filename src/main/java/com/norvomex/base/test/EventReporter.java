/*
 * Singleton that turns report calls into timestamped, sequence-numbered EventRecord objects and
 * feeds them to a debugging UI. Each report call checks the enabled flag and a non-null page, then
 * posts the work to the main thread. There the record is buffered, matched against the conversion
 * rules and, if its name is allowed, added to the collector. enable(true) must come first: it
 * shows a floating button that opens the test screen and builds the collector and checker. The
 * notify methods and id getters forward to the Listener set at enable time, and do nothing or
 * return null without one.
 */
package com.norvomex.base.test;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.WindowManager;

import com.norvomex.base.test.data.ConversionChecker;
import com.norvomex.base.test.data.EventBuffer;
import com.norvomex.base.test.data.EventLevel;
import com.norvomex.base.test.data.EventRecord;
import com.norvomex.base.test.view.TestActivity;
import com.norvomex.base.util.AppUtils;

import common.ActivityTracker;
import common.AppContext;
import floating.FloatingButton;
import prefs.AppPrefs;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

public class EventReporter {

    private static final String KEY_TEST_BX_ID = "_test_bx_id_";

    /**
     * Volatile so the double-checked lock in getInstance never hands out a partly built instance.
     */
    private static volatile EventReporter instance;

    private boolean enabled = false;
    /**
     * Used only inside runnables posted to the main thread; it formats times such as 14:03:07.250.
     */
    private SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss.SSS", Locale.getDefault());
    private EventBuffer buffer = new EventBuffer();
    private EventCollector collector;
    private Handler handler;
    /**
     * Incremented once per record on the main thread, starting at 0 for the singleton's lifetime.
     */
    private int sequence = 0;
    private List<String> allowedEvents = new ArrayList<>();
    private FloatingButton floatingButton;
    private ConversionChecker conversionChecker = null;
    private Listener listener = null;
    /**
     * Set by the first ERROR record and not reset anywhere in this class, so the alert stays on
     * after that.
     */
    private boolean hasError = false;
    /**
     * Written by the checker's onComplete; true only when every rule has a matched record.
     */
    private volatile boolean autoHide = false;

    private EventReporter() {
        this.collector = null;
        this.handler = new Handler(Looper.getMainLooper());
    }

    /**
     * Adds a 48dp square at the top-left corner of the current activity's window. It is not
     * focusable, so it does not take key input from the activity.
     */
    private void showFloatingButton(Context context) {
        WindowManager windowManager = ActivityTracker.getInstance().getCurrentActivity().getWindowManager();
        WindowManager.LayoutParams params = new WindowManager.LayoutParams((int) AppUtils.dpToPx(context, 48), (int) AppUtils.dpToPx(context, 48), WindowManager.LayoutParams.TYPE_APPLICATION, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        params.x = 0;
        params.y = 0;
        FloatingButton button = new FloatingButton(context) {
            @Override
            public void onClick() {
                Intent intent = new Intent(context, TestActivity.class);
                // NEW_TASK is needed because the context here is the application context, not an
                // activity. SINGLE_TOP reuses the test screen if it is already on top.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                context.startActivity(intent);
            }
        };
        this.floatingButton = button;
        button.show(windowManager, params);
    }

    public static EventReporter getInstance() {
        if (instance == null) {
            synchronized (EventReporter.class) {
                if (instance == null) {
                    instance = new EventReporter();
                }
            }
        }
        return instance;
    }

    /**
     * Stops and drops the buffer and collector, and clears the filter and listener. Afterwards
     * records are no longer buffered and getBuffer returns null, while the enabled flag is left as
     * it was.
     */
    public void release() {
        this.listener = null;
        this.clearAllowedEvents();
        if (buffer != null) {
            buffer.stop();
        }
        buffer = null;
        if (collector != null) {
            collector.stop();
        }
        collector = null;
    }

    public void report(String eventName, String page, EventLevel level, Bundle bundle) {
        if (!enabled) {
            return;
        }
        if (page == null) {
            return;
        }
        // The page check runs on the caller's thread, but the bundle is read and converted to JSON
        // later, when the runnable runs on the main thread.
        this.postSafely(() -> recordWithBundle(bundle, eventName, page, level));
    }

    public void reportText(String eventName, String page, EventLevel level, String text) {
        if (!enabled) {
            return;
        }
        if (page == null) {
            return;
        }
        // Null text is stored as an empty extra.
        String extra = text == null ? "" : text;
        this.postSafely(() -> buildAndDispatch(eventName, page, level, extra));
    }

    /**
     * Disabling only clears the flag; the listener, collector and checker stay. Each enable(true)
     * call replaces the collector and checker with new, unstarted ones, and shows the button only
     * if none is attached.
     */
    public void enable(boolean enable, Listener listener) {
        enabled = enable;
        if (enabled) {
            if (floatingButton == null || !floatingButton.isAttachedToWindow()) {
                showFloatingButton(AppContext.get().getApplicationContext());
            }
            this.collector = new EventCollector();
            this.conversionChecker = new ConversionChecker() {
                @Override
                public void onComplete(boolean result) {
                    super.onComplete(result);
                    // Keeps the parent's behavior, then copies the all-rules-matched result into
                    // autoHide for the alert logic in dispatch.
                    autoHide = result;
                }
            };
            this.listener = listener;
        }
    }

    public void notifyStart() {
        if (listener != null) {
            listener.onStart();
        }
    }

    public void notifyEvent(String page, Bundle row) {
        if (listener != null) {
            listener.onEvent(page, row);
        }
    }

    public void reportMap(String eventName, String page, EventLevel level, Map<String, Object> map) {
        if (!enabled) {
            return;
        }
        if (page == null) {
            return;
        }
        this.postSafely(() -> recordWithMap(map, eventName, page, level));
    }

    public void notifyCount(String pager, int size) {
        if (listener != null) {
            listener.onCount(pager, size);
        }
    }

    private void recordWithBundle(Bundle bundle, String eventName, String category, EventLevel level) {
        // A null bundle gives an empty extra here, so this path never reaches the "{}" branch of
        // bundleToJson.
        String extra = bundle != null ? bundleToJson(bundle) : "";
        buildAndDispatch(eventName, category, level, extra);
    }

    private String bundleToJson(Bundle bundle) {
        if (bundle == null) {
            return "{}";
        }
        Map<String, Object> map = new HashMap<>();
        // Copies each key into a plain map so fastjson can serialize it; the output is
        // pretty-printed.
        for (String key : bundle.keySet()) {
            map.put(key, bundle.get(key));
        }
        TimeZone timeZone = JSON.defaultTimeZone;
        SerializerFeature[] features = {SerializerFeature.PrettyFormat};
        return JSON.toJSONString(map, features);
    }

    private void recordWithMap(Map map, String eventName, String category, EventLevel level) {
        // The raw map is serialized compactly, unlike bundles.
        String extra = map != null ? JSON.toJSONString(map) : "";
        buildAndDispatch(eventName, category, level, extra);
    }

    private void buildAndDispatch(String eventName, String category, EventLevel level, String extra) {
        // The same millisecond value becomes both the stored timestamp and its formatted time
        // text.
        long time = System.currentTimeMillis();
        String date = timeFormat.format(new Date(time));
        EventRecord record = new EventRecord(eventName, sequence++, category, level, extra, time, date);
        // Buffered before dispatch, so while a buffer is held every record reaches it whether or
        // not the filter keeps it.
        if (buffer != null) {
            buffer.addRecord(record);
        }
        dispatch(record);
    }

    private void dispatch(EventRecord record) {
        if (record.level == EventLevel.ERROR) {
            hasError = true;
        }
        if (conversionChecker != null) {
            conversionChecker.matchRecord(record);
        }
        // Alert on any error, or while not all expected events have been seen
        if (floatingButton != null) {
            // Equivalent to hasError || !autoHide. For example, no errors with autoHide true gives
            // false, and any error gives true whatever autoHide is.
            floatingButton.setAlert(!hasError && autoHide ? false : true);
        }
        // The collector gets a record only when a filter is set, a collector exists and the
        // record's name is in the filter. An empty filter keeps nothing.
        if (allowedEvents.isEmpty()) {
            return;
        }
        if (collector == null) {
            return;
        }
        if (!allowedEvents.contains(record.name)) {
            return;
        }
        collector.addRecord(record);
    }

    /**
     * The handler is bound to the main looper. Any throwable from post is discarded, so report
     * calls do not throw here.
     */
    private void postSafely(Runnable r) {
        try {
            handler.post(r);
        } catch (Throwable e) {
        }
    }

    public EventBuffer getBuffer() {
        return buffer;
    }

    public ConversionChecker getConversionChecker() {
        return conversionChecker;
    }

    public EventCollector getCollector() {
        return collector;
    }

    /**
     * Ignored while disabled. Replaces the filter and swaps in a new collector that is empty and
     * has no callback, so the caller has to start getCollector() again. Duplicate names change
     * nothing beyond the first.
     */
    public void setAllowedEvents(String... events) {
        if (!enabled) {
            return;
        }
        allowedEvents.clear();
        allowedEvents.addAll(Arrays.asList(events));
        if (collector != null) {
            collector.stop();
        }
        collector = new EventCollector();
    }

    public void clearAllowedEvents() {
        this.allowedEvents.clear();
    }

    public void setTestId(String testId) {
        if (!enabled) {
            return;
        }
        // Whitespace is trimmed, so " abc " is stored as "abc"; a null or blank id removes the
        // stored key.
        String id = testId == null ? "" : testId.trim();
        if (id.isEmpty()) {
            AppPrefs.prefs.remove(KEY_TEST_BX_ID);
            return;
        }
        AppPrefs.prefs.putString(KEY_TEST_BX_ID, id);
    }

    public String getUserId() {
        if (listener != null) {
            return listener.getUserId();
        }
        return null;
    }

    public String getSessionId() {
        if (listener != null) {
            return listener.getSessionId();
        }
        return null;
    }

    // The test id takes precedence over the stored id
    public String getBxId() {
        // readTestId returns "" when disabled, so a disabled reporter yields "" here.
        String testId = readTestId();
        if (!testId.isEmpty()) {
            return testId;
        }
        if (enabled) {
            // Fallback under a separate key, read only while enabled.
            return AppPrefs.prefs.getString("_bx_id_", "");
        }
        return "";
    }

    public String readTestId() {
        if (!enabled) {
            return "";
        }
        return AppPrefs.prefs.getString(KEY_TEST_BX_ID, "");
    }

    public void notifyPage(String page) {
        if (listener != null) {
            listener.onPage(page);
        }
    }

    public void notifyProperty(String key, int value) {
        if (listener != null) {
            listener.onProperty(key, value);
        }
    }

    public void notifyLevel(int level) {
        if (listener != null) {
            listener.onLevel(level);
        }
    }

    /**
     * False without a listener.
     */
    public boolean isEventEnabled(String name) {
        return listener != null && listener.isEventEnabled(name);
    }

    public void notifyFlush() {
        if (listener != null) {
            listener.onFlush();
        }
    }

    public void notifyPayment() {
        if (listener != null) {
            listener.onPayment();
        }
    }

    /**
     * Receives the reporter's notify calls and id lookups. These are called directly on the
     * caller's thread, not posted.
     */
    public interface Listener {
        void onStart();

        void onEvent(String eventName, Bundle bundle);

        void onCount(String pager, int count);

        void onPage(String page);

        void onProperty(String key, int value);

        void onLevel(int level);

        String getUserId();

        String getSessionId();

        boolean isEventEnabled(String name);

        void onFlush();

        void onPayment();
    }
}
