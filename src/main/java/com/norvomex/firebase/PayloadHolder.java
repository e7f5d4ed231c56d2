/*
 * Groups an event's name, id, source and parameter map. The fields are final, but the map is kept
 * as given, so later changes to it show through.
 */
package com.norvomex.firebase;

import java.util.Map;

class PayloadHolder {
    public final String eventId;
    public final String eventName;
    public final Map<String, Object> params;
    public final String source;

    /**
     * eventName comes before eventId, the reverse of the field order.
     */
    public PayloadHolder(String eventName, String eventId, String source, Map<String, Object> params) {
        this.eventName = eventName;
        this.eventId = eventId;
        this.source = source;
        this.params = params;
    }
}
