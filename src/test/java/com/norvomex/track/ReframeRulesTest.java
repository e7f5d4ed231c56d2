/*
 * Checks ReframeManager's rule parsing and accumulation by loading rules from JSON and feeding it
 * events one at a time. The fired helper returns the event ids of the CheckResults a call yields,
 * so each assertion sees which rules fired on exactly that event. Calls within a test build on
 * each other's state.
 */
package com.norvomex.track;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.norvomex.track.reframe.CheckResult;
import com.norvomex.track.reframe.ReframeManager;

import common.AppContext;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** ReframeManager rules whose parsing or accumulation went wrong. */
@RunWith(RobolectricTestRunner.class)
public class ReframeRulesTest {

    private static List<String> fired(String event, Map<String, Object> params) {
        List<String> ids = new ArrayList<>();
        for (CheckResult result : ReframeManager.getInstance().checkEvents(event, params)) {
            ids.add(result.eventId);
        }
        return ids;
    }

    @Test
    public void doubleNotAndAnyEventAccumulationRulesFire() throws Exception {
        AppContext.init(RuntimeEnvironment.getApplication());
        ReframeManager.getInstance().load(new JSONObject("{"
                + "\"cleared_twice\":{\"expr\":\"NOT NOT 1\",\"params\":[\"stage_clear|>=0d2\"]},"
                + "\"spent_5\":{\"expr\":\"1\",\"params\":[\"{[spend]++>5}|>=0d1\"]}}"));

        Map<String, Object> none = Collections.emptyMap();
        assertTrue(fired("stage_clear", none).isEmpty());
        // The same event sent a second time fires cleared_twice where the first did not, which
        // also requires NOT NOT to evaluate as if no negation were there.
        assertEquals(Collections.singletonList("cleared_twice"), fired("stage_clear", none));

        // the spend of any event adds up: 3, then 3 + 4 is over 5
        assertTrue(fired("shop_buy", Collections.singletonMap("spend", 3)).isEmpty());
        // gift_buy counts toward the same sum as shop_buy because the accumulated param's rule
        // names no event before its braces.
        assertEquals(Collections.singletonList("spent_5"), fired("gift_buy", Collections.singletonMap("spend", 4)));
    }

    @Test
    public void twoAccumulatedParamsKeepTheirOwnSums() throws Exception {
        AppContext.init(RuntimeEnvironment.getApplication());
        ReframeManager.getInstance().load(new JSONObject("{"
                + "\"big_buyer\":{\"expr\":\"1\",\"params\":[\"buy{[coins]++>5,[gems]++>10}|>=0d1\"]}}"));

        // coins add up to 6 and gems to 8, so gems is not over 10 yet
        assertTrue(fired("buy", Map.of("coins", 3, "gems", 4)).isEmpty());
        assertTrue(fired("buy", Map.of("coins", 3, "gems", 4)).isEmpty());
        // coins stays at 6, still over 5, while gems reaches 4 + 4 + 4 = 12, over 10, so both
        // conditions hold and the rule fires.
        assertEquals(Collections.singletonList("big_buyer"), fired("buy", Map.of("coins", 0, "gems", 4)));
    }
}
