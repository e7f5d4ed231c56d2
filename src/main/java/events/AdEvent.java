package events;

import java.util.Map;

import alnolix.AdFormat2;

/**
 * An analytics event of the ad strategy (device level, scheduler action, init gate): its name, the
 * ad format it concerns (null for none) and its parameters.
 */
public class AdEvent {
    private final String name;
    private final AdFormat2 adType;
    private final Map<String, Object> params;

    public AdEvent(String name, AdFormat2 adType, Map<String, Object> params) {
        this.name = name;
        this.adType = adType;
        this.params = params;
    }

    public String getName() {
        return name;
    }

    public AdFormat2 getAdType() {
        return adType;
    }

    public Map<String, Object> getParams() {
        return params;
    }
}
