/*
 * Bridges an EventLog into the upload library's LogEvent type by delegating each getter and setter
 * to the wrapped object. Two methods are not delegated. getRetryCount is fixed at 0, and
 * getEventProvider builds an EventProvider that reads from the wrapped log's EventCallback. unwrap
 * returns the original EventLog to code that holds only the adapter.
 */
package com.bytedance.sdk.openadsdk.mediation.event;

import com.bytedance.sdk.component.eventlog.upload.api.model.LogEvent;
import com.bytedance.sdk.component.eventlog.upload.api.model.provider.EventProvider;

import org.json.JSONObject;

public class EventLogAdapter implements LogEvent {
    /**
     * Never reassigned after construction; if it is null, every delegating method throws
     * NullPointerException.
     */
    private EventLog eventLog;

    public EventLogAdapter(EventLog eventLog) {
        this.eventLog = eventLog;
    }

    /**
     * Static rather than an instance getter; a null adapter argument throws NullPointerException.
     */
    public static EventLog unwrap(EventLogAdapter eventLogAdapter) {
        return eventLogAdapter.eventLog;
    }

    @Override
    public long getEventTime() {
        return eventLog.getEventTime();
    }

    @Override
    public JSONObject getEvent() {
        return eventLog.getEvent();
    }

    @Override
    public String toJsonString() {
        return eventLog.toJsonString();
    }

    @Override
    public String getLocalId() {
        return eventLog.getLocalId();
    }

    @Override
    public byte getPriority() {
        return eventLog.getPriority();
    }

    @Override
    public byte getType() {
        return eventLog.getType();
    }

    @Override
    public long getTimestamp() {
        return eventLog.getTimestamp();
    }

    @Override
    public byte getChannel() {
        return eventLog.getChannel();
    }

    @Override
    public void setSendTime(long l) {
        eventLog.setSendTime(l);
    }

    @Override
    public int getRetryCount() {
        return 0;
    }

    @Override
    public EventProvider getEventProvider() {
        // A new provider is made on each call, and it looks up the listener only when one of its
        // methods runs. A null listener therefore throws NullPointerException at that point, not
        // here.
        return new EventProvider() {
            @Override
            public JSONObject getEventJson(String name) {
                return unwrap(EventLogAdapter.this).getListener().getEventJson(name);
            }

            @Override
            public long getUpdateTime() {
                return unwrap(EventLogAdapter.this).getListener().getUpdateTime();
            }

            @Override
            public long getCreateTime() {
                return unwrap(EventLogAdapter.this).getListener().getCreateTime();
            }
        };
    }

    @Override
    public void setEventTime(long l) {
        eventLog.setEventTime(l);
    }


    @Override
    public void setTimestamp(long l) {
        eventLog.setTimestamp(l);
    }

}
