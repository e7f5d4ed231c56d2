/*
 * Static helpers that adapt the convenience tracking calls onto an EventLogger. They convert
 * Bundles into maps and pass null for arguments the caller did not supply.
 */
package com.norvomex.base.track;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public final class TrackerUtils {

    /**
     * Values are copied as stored, so a nested Bundle stays a Bundle. If reading fails partway,
     * the entries copied so far are returned.
     */
    public static Map bundleToMap(EventLogger logger, Bundle bundle) {
        Map map = new HashMap();
        try {
            for (String key : bundle.keySet()) {
                map.put(key, bundle.get(key));
            }
        } catch (Exception e) {
            // 读取失败时返回已读取的部分
        }
        return map;
    }

    public static void logBundleEvent(EventLogger logger, String eventName, Bundle bundle) {
        // event_type and event_src also stay in the copied map, so they reach trackEvent both as
        // arguments and as params.
        String eventType = bundle.getString("event_type");
        String eventSource = bundle.getString("event_src");
        logger.trackEvent(eventName, eventType, eventSource, bundleToMap(logger, bundle));
    }

    public static void logSimpleEvent(EventLogger logger, String eventName, String eventType, String eventSource) {
        // No params and no provider list are sent; both are passed as null.
        logger.trackWithProviders(eventName, eventType, eventSource, null, null);
    }

    public static void logEventWithParams(EventLogger logger, String eventName, String eventType, String eventSource, Map params) {
        logger.trackWithProviders(eventName, eventType, eventSource, params, null);
    }
}
