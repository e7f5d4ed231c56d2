/*
 * Wraps a mediation event as a log entry whose JSON body a data provider builds on request. The
 * event-based constructor copies the event's main fields into a new object and then adds a request
 * number, timing and flags to the params' event_extra string; the direct constructor stores the
 * given JSON unchanged. Priority 1 maps to type 1, which getPriority reports as 2, and toBytes
 * encodes the resulting JSON as UTF-8.
 */
package com.bytedance.sdk.openadsdk.mediation.event;

import android.os.SystemClock;
import android.text.TextUtils;

import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicInteger;

import eventlog.LogEvent;

import org.json.JSONObject;

/**
 * Event Request Entity.
 * Encapsulates Event metadata and reporting strategy.
 */
public class EventRequest extends LogEvent<JSONObject> {
    /**
     * Priority byte of the source event, or the direct constructor's priority narrowed to a byte.
     */
    private final byte sourceType;

    /**
     * Shared by all instances; each event-based request takes the next value once, when its
     * provider is created.
     */
    private static final AtomicInteger requestCounter = new AtomicInteger(0);

    /**
     * Normalizes Event JSON.
     *
     * @param json The raw JSON object from EventLog.
     * @return The cleaned JSON object, or the original object if cleaning fails.
     */
    public static JSONObject normalizeEvent(JSONObject json) {
        return copyEventFields(json);
    }

    public EventRequest(EventLog event, final int stagingFlag) {
        super(event.getLocalId(), new LogEvent.DataProvider() {

            // Fixed when the request is constructed; the duration added later runs from startTime
            // to the moment the body is built. Example: a body built 120 ms later records 120.
            final int requestNo = requestCounter.getAndAdd(1);
            final long startTime = SystemClock.elapsedRealtime();

            @Override
            public Object provide() {
                return buildBody();
            }

            public JSONObject buildBody() {
                JSONObject json = event.getEvent();
                // A missing event body gives null data rather than an empty object.
                if (json == null) return null;

                // Always normalize (copyEventFields)
                json = normalizeEvent(json);

                addEventExtras(json, requestNo, SystemClock.elapsedRealtime() - startTime, stagingFlag);

                return json;
            }
        });
        this.sourceType = event.getPriority();
        // Only priority 1 maps to type 1; every other priority becomes type 0, which getPriority
        // reports as 1.
        setType(sourceType == 1 ? 1 : 0);
    }

    public EventRequest(String event, JSONObject json, int priority) {
        super(event, json);
        this.sourceType = (byte) priority;
        // Passes the priority straight to setType, so values other than 0 and 1 are kept here.
        setType(priority);
    }

    /**
     * Enriches the Event JSON with extra information like request counter and timing.
     */
    public static void addEventExtras(JSONObject json, int requestNo, long durationMs, int stagingFlag) {
        try {
            JSONObject params = json.optJSONObject("params");
            // Without a params object nothing is added. An existing event_extra string is parsed
            // and extended; if it does not parse, the exception is reported and params stays
            // unchanged.
            if (params == null) return;

            String eventExtra = params.optString("event_extra");
            JSONObject extraJson;
            if (TextUtils.isEmpty(eventExtra)) {
                extraJson = new JSONObject();
            } else {
                extraJson = new JSONObject(eventExtra);
            }

            // Add metadata fields
            extraJson.putOpt("_nl", 1);
            extraJson.putOpt("_ei", requestNo);
            extraJson.putOpt("_reqc", 0);
            extraJson.putOpt("", durationMs);

            extraJson.putOpt("is_new_log", 1);

            // Written only when positive, into both event_extra and params itself.
            if (stagingFlag > 0) {
                extraJson.putOpt("_ad_staging_flag", stagingFlag);
                params.putOpt("_ad_staging_flag", stagingFlag); // Simultaneous write to params
            }

            // Stored back as a JSON string, not as a nested object.
            params.putOpt("event_extra", extraJson.toString());

        } catch (Throwable ignored) {
            com.bytedance.sdk.openadsdk.report.ErrorReporter.report(ignored, "", "", "",
                    106, "");
        }
    }

    private static JSONObject copyEventFields(JSONObject source) {
        JSONObject sparse = new JSONObject();
        try {
            JSONObject params = source.optJSONObject("params");

            // Always keep main fields
            sparse.putOpt("event", source.opt("event"));

            if (params != null) {
                // Copies params by reparsing its text, so the extras added later change only the
                // copy and not the event's own JSON.
                sparse.putOpt("params", new JSONObject(params.toString()));
            } else {
                // When params is absent or not an object, the raw value is kept, so addEventExtras
                // later finds no params object and skips its extras.
                sparse.putOpt("params", source.opt("params"));
            }
            sparse.putOpt("nt", source.opt("nt"));
            sparse.putOpt("datetime", source.opt("datetime"));
            return sparse;
        } catch (Throwable ignored) {
            com.bytedance.sdk.openadsdk.report.ErrorReporter.report(ignored, "",
                    "", "", 74, "");
            // On failure the unmodified source is returned, so any extras are then written into
            // the event's own JSON.
            return source;
        }
    }

    @Override
    public int getPriority() {
        // Type 1 reports priority 2; every other type reports 1.
        return getType() == 1 ? 2 : 1;
    }

    public static AtomicInteger getRequestCounter() {
        return requestCounter;
    }

    @Override
    public byte[] toBytes() {
        // Default JSON encoding
        JSONObject json = this.getData();
        // Null data yields null bytes, not an empty array.
        if (json != null) {
            return json.toString().getBytes(StandardCharsets.UTF_8);
        }
        return null;
    }
}
