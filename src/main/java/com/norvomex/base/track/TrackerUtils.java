package com.norvomex.base.track;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public final class TrackerUtils {

    public static Map bundleToMap(EventLogger logger, Bundle bundle) {
        // Copies every bundle entry, including event_type and event_src.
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

    public static void logBundleEvent(EventLogger logger, String type, Bundle bundle) {
        // Event type and source come from the bundle and are null when those keys are absent.
        String type0 = bundle.getString("event_type");
        String type2 = bundle.getString("event_src");
        logger.trackEvent(type, type0, type2, bundleToMap(logger, bundle));
    }

    public static void logSimpleEvent(EventLogger logger, String name, String type, String type0) {
        // Passes null params and null providers.
        logger.trackWithProviders(name, type, type0, null, null);
    }

    public static void logEventWithParams(EventLogger logger, String type, String type0, String type1, Map type2) {
        logger.trackWithProviders(type, type0, type1, type2, null);
    }
}
