/*
 * Combines a rule's conditions through a boolean expression and decides whether the rule fires for
 * an event. parse builds the postfix tokens, optional count list, repeat flag and the conditions,
 * numbered from 1. check runs every condition, maps each index to its result and evaluates the
 * expression, then applies count, repeat or one-shot limits stored in AppPrefs. A firing resets
 * the conditions so they must be met again.
 */
package com.norvomex.track.reframe;

import prefs.AppPrefs;

import java.io.InvalidObjectException;
import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 事件触发规则
 */
public final class EventRule {
    private String name; //名称
    private List<Token> tokens; //后缀表达式标记
    private List<Integer> counts; //次数限制(根据累计次数触发)
    /**
     * Only consulted when no count list is configured.
     */
    private boolean repeat; //是否可重复触发
    private List<EventCondition> conditions; //各个条件

    private EventRule() {
    }

    /**
     * 解析 json object
     *
     * @param name   规则名称
     * @param object 配置
     * @return 规则
     * @throws Exception ex
     */
    public static EventRule parse(String name, JSONObject object) throws Exception {
        EventRule eventRule = new EventRule();
        eventRule.name = name;

        //表达式解析
        if (!object.has("expr")) {
            throw new InvalidParameterException(name + "-->未配置规则表达式!!!");
        }
        eventRule.tokens = ExpressionFacade.parse(object.optString("expr"));
        if (eventRule.tokens == null || eventRule.tokens.isEmpty()) {
            throw new InvalidParameterException(name + "-->规则表达式解析失败!!!");
        }

        //repeat
        eventRule.repeat = object.optBoolean("repeat", false);

        //次数限制
        if (object.has("count")) {
            // A count array that is present but empty leaves counts null, so the rule acts as if
            // none were set.
            JSONArray array = object.getJSONArray("count");
            if (array.length() > 0) {
                eventRule.counts = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    eventRule.counts.add(array.getInt(i));
                }
            }
        }

        //规则条件
        if (object.has("params")) {
            JSONArray array = object.getJSONArray("params");
            if (array.length() > 0) {
                eventRule.conditions = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    // Index i + 1 becomes the condition's variable name, so variables in expr must
                    // be these indices as text, such as "1" and "2".
                    EventCondition eventCondition = EventCondition.create(name, i + 1, array.optString(i));
                    eventRule.conditions.add(eventCondition);
                }
            } else {
                // A rule without conditions is rejected even though its expression parsed.
                throw new InvalidParameterException(name + "-->未配置规则条件!!!");
            }
        } else {
            throw new InvalidParameterException(name + "-->未配置规则条件!!!");
        }

        return eventRule;
    }

    /**
     * 重置
     */
    public void resetConditions() {
        try {
            if (null != conditions) {
                for (EventCondition eventCondition : conditions) {
                    eventCondition.reset();
                }
            }
        } catch (Exception ignore) {
            //ignore
        }
    }

    /**
     * 事件检查
     *
     * @param eventName   事件
     * @param eventParams 事件参数
     * @return 检查结果
     * @throws Exception ex
     */
    public CheckResult check(String eventName, Map<String, Object> eventParams) throws
            Exception {
        if (null == tokens || tokens.isEmpty()) {
            throw new InvalidObjectException(name + "-->无效逻辑表达");
        }

        double lastAccValue = 0D;
        HashMap<String, Boolean> resultMap = new HashMap<>();
        if (null != conditions) {
            for (EventCondition condition : conditions) {
                // Every condition is checked without short-circuiting, so each one's stored
                // counters and totals advance on every event.
                boolean r = condition.check(eventName, eventParams);
                // Overwritten on each pass, so the reported amount comes from the last condition
                // in the list.
                lastAccValue = condition.getAccumulatedValue();
                // Results are keyed by index as text, e.g. "2", matching the variable names the
                // evaluator looks up.
                resultMap.put(String.valueOf(condition.getIndex()), r);
            }
        }

        boolean isTrigger = ExpressionFacade.evaluate(tokens, resultMap);
        if (isTrigger) {
            if (null != counts) {
                // This rule-level counter is not cleared by resetConditions, so it keeps rising
                // across firings.
                String key = "ev_" + name + "_count";
                int count = AppPrefs.prefs.getInt(key, 0) + 1;
                AppPrefs.prefs.putInt(key, count);
                // With counts [1,3], the first trigger reports name_1, the second reports nothing,
                // the third reports name_3, and later ones report nothing; the conditions are
                // reset each time.
                for (int c : counts) {
                    if (c == count) {
                        String recordId = name + "_" + c;
                        // A count already reported returns without resetting the conditions.
                        if (AppPrefs.prefs.getBoolean(recordId, false)) {
                            return new CheckResult(false, null, lastAccValue);
                        } else {
                            AppPrefs.prefs.putBoolean(recordId, true);
                            resetConditions();
                            return new CheckResult(true, recordId, lastAccValue);
                        }
                    }
                }

                resetConditions();
                return new CheckResult(false, null, lastAccValue);
            } else {
                // Repeating rules fire and reset on every true evaluation.
                if (this.repeat) {
                    resetConditions();
                    return new CheckResult(true, name, lastAccValue);
                } else {
                    // One-shot rules fire once per install; afterwards they return false and the
                    // conditions are no longer reset.
                    String recordId = "ev_" + name;
                    if (AppPrefs.prefs.getBoolean(recordId, false)) {
                        return new CheckResult(false, null, lastAccValue);
                    } else {
                        AppPrefs.prefs.putBoolean(recordId, true);
                        resetConditions();
                        return new CheckResult(true, name, lastAccValue);
                    }
                }
            }

        } else {
            return new CheckResult(false, null, lastAccValue);
        }
    }
}
