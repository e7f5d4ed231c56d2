/*
 * Joins tracker identity and event logging with an initialize call and a user-property setter.
 */
package com.norvomex.base.track;

import android.content.Context;

public interface AnalyticsTracker extends Tracker, EventLogger {
    void initialize(Context context, String appId, String config, boolean debug, AttributionListener listener, Runnable runnable);

    void setUserProperty(String userProperty, Object value);
}
