/*
 * A mutable record of one tracking event: its type, id, name, a parameter map and a list of
 * TrackingProvider channels of the kind ChannelRouter.getChannels returns. The constructor and
 * setters store every argument as given, with no checks.
 */
package com.norvomex.track;

import com.norvomex.base.track.TrackingProvider;

import java.util.List;
import java.util.Map;

public class TrackEvent {
    private String type;
    private String id;
    private String name;
    /**
     * Kept by reference, like channels, so later changes to the passed map show through getParams.
     */
    private Map<String, Object> params;
    private List<TrackingProvider> channels;

    public TrackEvent(String type, String id, String name, Map<String, Object> params, List<TrackingProvider> channels) {
        this.type = type;
        this.id = id;
        this.name = name;
        this.params = params;
        this.channels = channels;
    }

    public String getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public String getId() {
        return id;
    }

    public Map<String, Object> getParams() {
        return params;
    }

    public List<TrackingProvider> getChannels() {
        return channels;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setParams(Map<String, Object> params) {
        this.params = params;
    }

    public void setChannels(List<TrackingProvider> channels) {
        this.channels = channels;
    }
}
