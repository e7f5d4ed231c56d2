package com.norvomex.track;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.norvomex.core.CoreSdk;

import common.AppContext;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class EventTrackerTest {

    private static List<String> logs(String tag, String part) {
        List<String> found = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.contains(part)) {
                found.add(item.msg);
            }
        }
        return found;
    }

    @Test
    public void gameEventGoesToItsChannelAndItsReframeEventToAnother() {
        Application app = RuntimeEnvironment.getApplication();
        AppContext.init(app);
        // level_up goes to Firebase only, the combination event level_10 to ThinkingData only;
        // level_10 fires once a level_up has a level of 10 or more
        String trackConfig = "{\"firebase\":{},"
                + "\"thinkingData\":{\"appId\":\"td-app\",\"serverUrl\":\"http://127.0.0.1:9\"},"
                + "\"channels\":{\"level_up\":\"01000\",\"level_10\":\"00010\"},"
                + "\"reframe\":{\"level_10\":{\"expr\":\"1\",\"params\":[\"level_up{[level]>=10}|>=0d1\"]}}}";
        boolean[] done = {false};
        EventTracker.getInstance().init(app, "app-1", trackConfig, true, null, () -> done[0] = true);
        assertTrue(done[0]);

        Map<String, Object> low = new HashMap<>(Collections.singletonMap("level", 3));
        CoreSdk.getInstance().trackEvent("level_up", "common", "app", low, null);
        assertEquals(1, logs("FA", "name=level_up, params={level=3}").size());
        assertEquals(0, logs("ThinkingAnalytics", "level_10").size());

        Map<String, Object> high = new HashMap<>(Collections.singletonMap("level", 12));
        CoreSdk.getInstance().trackEvent("level_up", "common", "app", high, null);
        assertEquals(1, logs("FA", "name=level_up, params={level=12}").size());
        List<String> combined = logs("ThinkingAnalytics", "track: level_10");
        assertEquals(1, combined.size());
        assertTrue(combined.get(0), combined.get(0).contains("[td-app]"));
        assertEquals(0, logs("ThinkingAnalytics", "track: level_up").size());
        assertEquals(0, logs("FA", "name=level_10").size());
    }
}
