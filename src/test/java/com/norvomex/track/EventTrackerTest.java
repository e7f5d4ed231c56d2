/*
 * Drives EventTracker through CoreSdk and AndroidSdk calls and checks where events land by reading
 * Robolectric's captured log. Each test first calls init, which installs one tracking config with
 * Firebase, Axon, AppsFlyer and ThinkingData sections, per-event channels and a reframe rule. The
 * tests then send events and match log tags (FA, ThinkingAnalytics, Axon) against message
 * fragments. Work posted to the main looper is run by idling it before the checks.
 */
package com.norvomex.track;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.android.client.AndroidSdk;
import com.android.client.StartTest;
import com.android.client.UnityHost;
import com.norvomex.base.test.EventReporter;
import com.norvomex.base.test.data.ConversionChecker;

import com.norvomex.core.CoreSdk;

import common.ActivityTracker;
import common.AppContext;

import java.time.Duration;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class EventTrackerTest {

    /**
     * Returns, in log order, every message logged under the tag that contains the fragment. Counts
     * taken from it include messages from earlier calls in the same test, so each check uses a
     * fragment that only one call produces.
     */
    private static List<String> logs(String tag, String part) {
        List<String> found = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.contains(part)) {
                found.add(item.msg);
            }
        }
        return found;
    }

    /** Sets the trackers up (once for all the tests: a later init keeps the first setup). */
    private static Application init() {
        Application app = RuntimeEnvironment.getApplication();
        AppContext.init(app);
        // level_up goes to Firebase only, the combination event level_10 to ThinkingData only;
        // level_10 fires once a level_up has a level of 10 or more
        String trackConfig = "{\"firebase\":{},\"axon\":{},\"appsflyer\":{\"devKey\":\"dk-test-1\"},"
                + "\"thinkingData\":{\"appId\":\"td-app\",\"serverUrl\":\"http://127.0.0.1:9\"},"
                + "\"channels\":{\"level_up\":\"01000\",\"level_10\":\"00010\"},"
                + "\"reframe\":{\"level_10\":{\"expr\":\"1\",\"params\":[\"level_up{[level]>=10}|>=0d1\"]}}}";
        boolean[] done = {false};
        // The assertion below requires the completion callback to have run before init returns.
        EventTracker.getInstance().init(app, "app-1", trackConfig, true, null, () -> done[0] = true);
        assertTrue(done[0]);
        return app;
    }

    @Test
    public void gameEventGoesToItsChannelAndItsReframeEventToAnother() {
        init();

        Map<String, Object> low = new HashMap<>(Collections.singletonMap("level", 3));
        CoreSdk.getInstance().trackEvent("level_up", "common", "app", low, null);
        assertEquals(1, logs("FA", "name=level_up, params={level=3}").size());
        assertEquals(0, logs("ThinkingAnalytics", "level_10").size());

        Map<String, Object> high = new HashMap<>(Collections.singletonMap("level", 12));
        CoreSdk.getInstance().trackEvent("level_up", "common", "app", high, null);
        assertEquals(1, logs("FA", "name=level_up, params={level=12}").size());
        // The ThinkingData track log has the form [appId] serverUrl track: name properties, so the
        // [td-app] check shows the combination event went to the configured app id.
        List<String> combined = logs("ThinkingAnalytics", "track: level_10");
        assertEquals(1, combined.size());
        assertTrue(combined.get(0), combined.get(0).contains("[td-app]"));
        // These two checks confirm the channels stay apart: level_up never reaches ThinkingData
        // and level_10 never reaches Firebase.
        assertEquals(0, logs("ThinkingAnalytics", "track: level_up").size());
        assertEquals(0, logs("FA", "name=level_10").size());
    }

    @Test
    public void eachEventSentIsReportedForTheDebugScreensEventChecks() throws Exception {
        init();
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityTracker.getInstance().setActivity(game);
        EventReporter.getInstance().enable(true, null);
        CoreSdk.getInstance().trackEvent("sdk_iap_purchased", "purchase", "sdk", new HashMap<>(), null);

        List<ConversionChecker.ConversionRule> matched = new ArrayList<>();
        EventReporter.getInstance().getConversionChecker().start((rules, all) -> {
            for (ConversionChecker.ConversionRule rule : rules) {
                if (rule.matched != null) {
                    matched.add(rule);
                }
            }
        });
        // Runs the main-looper work due within the next second, so the checker's callback has
        // filled matched before the assertions read it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(1, matched.size());
        assertEquals("Firebase", matched.get(0).name);
        assertEquals("事件:sdk_iap_purchased", matched.get(0).value);
        StartTest.dropEventReporter();
    }

    @Test
    public void axonEventsAndTheInviteLinkGoThroughTheGamesCalls() throws Exception {
        init();
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityTracker.getInstance().setActivity(game);
        // The properties go in as a JSON string and come out in the Axon log as a map, {level=3}.
        AndroidSdk.trackEventToAxon("level_up", "{\"level\":3}");
        AndroidSdk.appsflyerInviteUser("u1", "Bob");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, logs("Axon", "track: level_up {level=3}").size());
        // no AppsFlyer server makes the short link: AppsFlyer answers its long link, which is shared
        UnityHost.waitFor(() -> shadowOf(game).peekNextStartedActivity() != null);
        // The started activity carries the share intent in EXTRA_INTENT, as a chooser intent does;
        // its text holds the link, with the invited user's id u1 as the referrer customer id.
        Intent share = shadowOf(game).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT), share.getStringExtra(Intent.EXTRA_TEXT).contains("af_referrer_customer_id=u1"));
    }
}
