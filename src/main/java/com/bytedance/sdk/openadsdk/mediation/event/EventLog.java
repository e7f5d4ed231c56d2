/*
 * Interface for one queued tracking event: timing, priority, type and channel metadata, JSON built
 * on demand through getEvent, and the EventCallback that supplies it. EventLogAdapter wraps an
 * implementation to hand it to the upload library.
 */
package com.bytedance.sdk.openadsdk.mediation.event;

import com.bytedance.sdk.openadsdk.mediation.tracking.EventCallback;

import org.json.JSONObject;

public interface EventLog {
    long getEventTime();

    void setEventTime(long eventTime);

    byte getPriority();

    void setPriority(byte priority);

    byte getType();

    void setType(byte type);

    String getLocalId();

    JSONObject getEvent();

    String toJsonString();

    byte getChannel();

    long getTimestamp();

    void setTimestamp(long timestamp);

    boolean isReady();

    EventCallback getListener();

    void setSendTime(long sendTime);
}
