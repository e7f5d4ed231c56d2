/*
 * Concrete EventLog that keeps event metadata in plain fields and builds its JSON payload on
 * demand. getEvent asks the EventCallback for the JSON and caches a non-null result. isReady
 * defers to the same callback only until that cache is filled. toJsonString wraps the event
 * together with localId, timestamp (as genTime), priority and type into one object for storage or
 * upload.
 */
package com.bytedance.sdk.openadsdk.mediation.event;

import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.mediation.tracking.EventCallback;
import com.bytedance.sdk.openadsdk.monitor.ErrorReporter;

import org.json.JSONObject;

public class EventLogEntry implements EventLog {
    private byte type;
    private String localId;
    /**
     * Null until getEvent gets a result. Because the field is protected, subclasses may fill it
     * directly, which also makes isReady return false.
     */
    protected JSONObject event;
    private byte channel;
    private EventCallback listener;
    private long timestamp;
    private byte priority;
    private long eventTime;
    private String eventName;
    private long sendTime;
    private String sessionId;

    public EventLogEntry(String localId, EventCallback listener) {
        this.localId = localId;
        this.listener = listener;
    }

    /**
     * Leaves localId and listener null, so toJsonString returns null and getEvent returns null for
     * such an instance.
     */
    private EventLogEntry() {

    }

    @Override
    public long getEventTime() {
        return eventTime;
    }

    @Override
    public void setEventTime(long eventTime) {
        this.eventTime = eventTime;
    }

    @Override
    public byte getPriority() {
        return priority;
    }

    @Override
    public void setPriority(byte priority) {
        this.priority = priority;
    }

    @Override
    public byte getType() {
        return type;
    }

    @Override
    public void setType(byte type) {
        this.type = type;
    }

    @Override
    public String getLocalId() {
        return localId;
    }

    /**
     * Synchronized so two threads cannot both build the event. A null result is not cached, so the
     * next call asks the listener again.
     */
    @Override
    public synchronized JSONObject getEvent() {
        if (event == null && listener != null) {
            event = listener.getEventJson(getEventName());
        }
        return event;
    }

    @Override
    public String toJsonString() {
        String eventString = null;
        // A null or empty localId yields null instead of a JSON string.
        if (!TextUtils.isEmpty(localId)) {
            JSONObject json = new JSONObject();
            try {
                json.put("localId", localId);
                json.put("event", getEvent());
                json.put("genTime", timestamp);
                json.put("priority", priority);
                json.put("type", type);
                // Written as 1 regardless of the channel field that getChannel returns.
                json.put("channel", 1);
            } catch (Throwable e) {
                // A failed put is reported, and the partly filled object is still serialised
                // below.
                ErrorReporter.reportError(e, "", "", "", 196, "");
            }
            eventString = json.toString();
        }
        return eventString;
    }

    @Override
    public byte getChannel() {
        return channel;
    }

    public String getSessionId() {
        return sessionId;
    }

    @Override
    public EventCallback getListener() {
        return listener;
    }

    @Override
    public boolean isReady() {
        // Only the listener decides, and only while the event has not been built yet.
        if (event != null) {
            return false;
        }
        if (listener != null) {
            return listener.isReady();
        }
        return false;
    }

    @Override
    public long getTimestamp() {
        return timestamp;
    }

    @Override
    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getEventName() {
        return eventName;
    }

    @Override
    public void setSendTime(long sendTime) {
        this.sendTime = sendTime;
    }
}
