/*
 * Holds the loaded event rules in one shared instance and runs them against each tracked event.
 * load parses every top-level key as a named rule, skipping any that fail. checkEvents runs each
 * rule in load order and collects only those that fired with an id. resetRules clears every rule's
 * condition state.
 */
package com.norvomex.track.reframe;

import android.util.Log;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * reframe event 管理配置
 */
public class ReframeManager {
    private static final String TAG = "reframe";
    private final List<EventRule> rules;
    private static ReframeManager instance;

    private ReframeManager() {
        rules = new ArrayList<>();
    }

    /**
     * Created lazily on first call; every later caller shares the same rule list.
     */
    public static ReframeManager getInstance() {
        if (null == instance) {
            instance = new ReframeManager();
        }

        return instance;
    }

    /**
     * 事件检查
     *
     * @param eventName   事件
     * @param eventParams 事件参数
     * @return 检查结果
     */
    public List<CheckResult> checkEvents(String eventName, Map<String, Object> eventParams) {
        List<CheckResult> resultList = new ArrayList<>();

        try {
            // A rule that throws is logged and skipped while the others still run, and any stored
            // state it already updated is kept.
            for (EventRule rule : rules) {
                try {
                    CheckResult r = rule.check(eventName, eventParams);
                    if (r.triggered) {
                        if (null != r.eventId && !r.eventId.isEmpty()) {
                            resultList.add(r);
                        }
                    }
                } catch (Exception ex) {
                    Log.i(TAG, "check reframe event for:" + eventName + " :" + ex.getMessage());
                }
            }
        } catch (Exception ignore) {
            //ignore
        }

        return resultList;
    }

    /**
     * 重置
     */
    public void resetRules() {
        try {
            for (EventRule rule : rules) {
                try {
                    rule.resetConditions();
                } catch (Exception ignore) {
                    //ignore
                }
            }
        } catch (Exception ignore) {
            //ignore
        }
    }

    /**
     * 加载配置
     *
     * @param object 规则配置
     */
    public void load(JSONObject object) {
        try {
            Iterator<String> iterator = object.keys();
            // Rules are appended, so loading the same config twice makes each rule run twice; a
            // rule that fails to parse is logged and skipped without stopping the rest.
            while (iterator.hasNext()) {
                try {
                    String key = iterator.next();
                    JSONObject v = object.getJSONObject(key);
                    EventRule eventRule = EventRule.parse(key, v);
                    rules.add(eventRule);
                } catch (Exception ex) {
                    Log.e(TAG, "format err:" + ex.getMessage());
                    ex.printStackTrace();
                }
            }
        } catch (Exception ex) {
            Log.e(TAG, ex.getMessage());
            ex.printStackTrace();
        }
    }
}
