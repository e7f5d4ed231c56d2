/*
 * A mutable holder that pairs a named value with the TrackingProvider it is meant for. The
 * constructor sets all three fields, and each one can be replaced through its setter. Nothing is
 * checked, and the value is kept as the same reference it was given.
 */
package com.norvomex.track;

import com.norvomex.base.track.TrackingProvider;

public class TrackEntry {
    private String name;
    private Object value;
    private TrackingProvider channel;

    public TrackEntry(String name, Object value, TrackingProvider channel) {
        this.name = name;
        this.value = value;
        this.channel = channel;
    }

    public String getName() {
        return name;
    }

    public TrackingProvider getChannel() {
        return channel;
    }

    public Object getValue() {
        return value;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setChannel(TrackingProvider channel) {
        this.channel = channel;
    }

    public void setValue(Object value) {
        this.value = value;
    }
}
