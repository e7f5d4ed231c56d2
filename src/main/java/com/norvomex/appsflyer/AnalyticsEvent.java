/*
 * Holds one analytics event: a generated id, a name, a parameter map, a creation time in epoch
 * milliseconds, and a mutable attempt count and last-attempt time.
 */
package com.norvomex.appsflyer;

import java.util.Map;
import java.util.UUID;

final class AnalyticsEvent
{
    final String id;
    final String name;
    final Map<String, Object> params;
    final long timestamp;
    /**
     * Not final, so these two fields can change after construction while the identity fields stay
     * fixed.
     */
    int attempts;
    long lastAttempt;

    public AnalyticsEvent(String name, Map<String, Object> params)
    {
        // Each new event gets a random UUID string, the current time, and zero attempts.
        this(UUID.randomUUID().toString(), name, params, System.currentTimeMillis(), 0, 0);
    }

    /**
     * Takes every field directly, including existing attempt counts; the params map is stored as
     * given, not copied.
     */
    public AnalyticsEvent(String id, String name, Map<String, Object> params, long timestamp, int attempts, long lastAttempt)
    {
        this.id = id;
        this.name = name;
        this.params = params;
        this.timestamp = timestamp;
        this.attempts = attempts;
        this.lastAttempt = lastAttempt;
    }
}
