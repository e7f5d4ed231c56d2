package com.lormetix.adn.reporting;

import java.util.LinkedHashMap;
import java.util.Map;

/** Extra parameters of one event, by name; the typed builders in params fill them. */
public class AdEventCallback {
    public final Map<String, Object> params = new LinkedHashMap<>();

    public void put(String key, Object value) {
        params.put(key, value);
    }
}
