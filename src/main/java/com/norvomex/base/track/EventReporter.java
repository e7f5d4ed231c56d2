/*
 * Single-method sink that receives an event's name, data, type and map.
 */
package com.norvomex.base.track;

import java.util.Map;

public interface EventReporter {
    void reportEvent(String name, String data, String eventType, Map<String, Object> eventData);
}
