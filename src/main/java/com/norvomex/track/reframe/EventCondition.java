/*
 * Decides whether one configured condition is satisfied by an incoming tracked event and keeps its
 * progress in AppPrefs. create parses the condition text into event names, parameter tests and an
 * optional day/count clause. check then tests the record flag, event name, install-day window and
 * parameters in that order, and counts full matches against the clause. All stored state lives
 * under keys from buildKey, which hashes rule name, index, event names and the first parameter, so
 * these must stay the same across launches for the state to carry over; reset removes those keys.
 */
package com.norvomex.track.reframe;

import android.text.TextUtils;

import com.norvomex.base.util.AppUtils;

import prefs.AppPrefs;

import java.util.Objects;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 事件条件
 * 表达: 事件名,事件名{[参数]运算符值,...}|运算符天数d次数
 */
public class EventCondition {
    //Pattern编译后是无状态的线程安全的
    private static final Pattern RULE_PATTERN = Pattern.compile(
            "([^|{[\\\\]]+)?" +                       // 事件名称（可选）
                    "(?:" +                              // 条件部分，满足其一
                    "\\{([^}]*)\\}" +             // {} 内的参数
                    "|\\\\[([^]]+)\\\\]" +        // \[] 内的参数
                    ")?" +                                // 意味着整个条件部分是可选的
                    "\\|" +                               // 分隔符
                    "(.+)$"                               // 其他部分
    );
    /**
     * Each match yields a property, an operator of one to three symbols, and a value up to the
     * next comma; e.g. "[revenue]++>10,[level]>=5" gives (revenue, ++>, 10) and (level, >=, 5),
     * and text not of this shape is skipped by find.
     */
    private static final Pattern PARAM_PATTERN = Pattern.compile(
            "\\[(\\w+)\\]([+\\-*/><=]{1,3})([^,]+)"
    );
    /**
     * 86,400,000 ms; the int product stays below the int limit, so nothing overflows before it
     * widens to long.
     */
    private static final long MS_PER_DAY = 24 * 60 * 60 * 1000;
    /**
     * Null when the condition has no day/count clause; check then records success on the first
     * full match.
     */
    private DateCondition dateCondition;
    /**
     * Null when no parameter text was given; checkParams treats null and empty alike as passing.
     */
    private List<PropertyCondition> params;

    /**
     * One-based position within the rule's params array; it is the variable name in the rule
     * expression and part of every storage key.
     */
    private int index; //条件索引
    private String eventNames; //事件集合
    private String ruleName; //所在规则名称

    private EventCondition() {
    }

    /**
     * 安装天数条件
     *
     * @param condition days 条件{=,>,>=,<,<=}
     * @return 是否命中
     */
    private boolean checkDays(PropertyCondition condition) {
        // A value that isn't an integer, or any other failure, makes the test false instead of
        // throwing.
        try {
            int dayValue = Integer.parseInt(condition.getValue().toString());
            long firstStartTime = AppPrefs.prefs.getLong("_first_start_timestamp", System.currentTimeMillis());
            // Whole days since first start, rounded down: 2.5 days elapsed gives 2, so ">=2"
            // passes and "=3" fails; with no stored timestamp the default is now, giving 0.
            int days = (int) Math.floor((System.currentTimeMillis() - firstStartTime) / (1000 * 60 * 60 * 24F));
            switch (condition.getOperation()) {
                case "=":
                    return (dayValue == days);
                case ">":
                    return (days > dayValue);
                case ">=":
                    return (days >= dayValue);
                case "<":
                    return (days < dayValue);
                case "<=":
                    return (days <= dayValue);
                // Operators other than the five listed never match.
                default:
                    return false;
            }
        } catch (Exception ignore) {
            return false;
        }
    }

    /**
     * 匹配安装天数
     *
     * @return true 命中
     */
    private boolean checkDate() throws Exception {
        if (null == dateCondition) {
            return true;
        } else {
            // Zero days means no window, so the date never blocks.
            if (dateCondition.getDays() == 0) {
                return true;
            } else {
                long firstStartTime = AppPrefs.prefs.getLong("_first_start_timestamp", System.currentTimeMillis());
                // Day number counting the first day as 1: 30 hours after first start gives 30/24 +
                // 1 = 2, so days=2 still passes and days=1 fails. The clause's operator is not
                // applied here; it only governs the match count in check.
                long today = (System.currentTimeMillis() - firstStartTime) / MS_PER_DAY + 1;
                return today <= dateCondition.getDays();
            }
        }
    }

    /**
     * 匹配事件
     *
     * @param eventName 事件名称
     * @return true 命中
     */
    private boolean matchesEvent(String eventName) {
        // No configured names matches every event, even a null or empty name.
        if (TextUtils.isEmpty(this.eventNames)) {
            return true;
        } else {
            if (TextUtils.isEmpty(eventName)) {
                return false;
            } else {
                // Names are compared exactly and case-sensitively, with no trimming, so "a, b"
                // holds " b" as its second name.
                String[] names = this.eventNames.split(",");
                for (String name : names) {
                    if (name.equals(eventName)) {
                        return true;
                    }
                }
                return false;
            }
        }
    }

    /**
     * 匹配条件参数
     *
     * @param eventParams 事件参数
     * @return true 命中
     */
    private boolean checkParams(Map<String, Object> eventParams) throws Exception {
        if (null == this.params) {
            return true;
        } else if (this.params.isEmpty()) {
            return true;
        } else {
            // One entry is added per parameter test evaluated; the size check at the end detects
            // an early stop.
            List<Boolean> results = new ArrayList<>();
            //所有属性满足条件后，返回true
            for (PropertyCondition condition : params) {
                //安装天数
                if (condition.getProperty().equals("days")) {
                    // The days property is measured against install age, not read from the event
                    // parameters.
                    results.add(checkDays(condition));
                    continue;
                }

                // A missing parameter, or no parameter map, stops the loop, leaving results
                // shorter than params so the method returns false.
                if (null == eventParams || !eventParams.containsKey(condition.getProperty())) {
                    break;
                }
                Object actualParamValue = eventParams.get(condition.getProperty());
                boolean result = false;
                switch (condition.getOperation()) {
                    case "++<":
                    case "++>":
                        // Non-numeric values throw NumberFormatException, which propagates out of
                        // check.
                        double actualValue = Double.parseDouble(actualParamValue.toString());
                        double ruleValue = Double.parseDouble(condition.getValue().toString());
                        String valuekey = this.accumulateKey(condition);
                        // The running total is stored before comparing, so each event reaching
                        // this test adds to it even when the test fails. E.g. stored 3.5 plus 1.5
                        // is 5.0, which fails "++>5" because the test is strict; a further 0.1
                        // gives 5.1 and passes.
                        double acc = actualValue + AppPrefs.prefs.getDouble(valuekey, 0D);
                        AppPrefs.prefs.putDouble(valuekey, acc);
                        if (condition.getOperation().equals("++>")) {
                            result = acc > ruleValue;
                        } else {
                            result = acc < ruleValue;
                        }
                        if (result) {
                            // Only when the whole event-name text is af_ad_revenue, ignoring case,
                            // is the passing total also saved under acc_value, which
                            // getAccumulatedValue reports.
                            if ("af_ad_revenue".equalsIgnoreCase(this.eventNames)) {
                                String lastValueRecordKey = this.buildKey("acc_value");
                                AppPrefs.prefs.putDouble(lastValueRecordKey, acc);
                            }
                        }
                        break;
                    case "=":
                        // Parsed rule values are strings, so this mostly compares text: "1" equals
                        // Integer 1, but "1.0" does not.
                        result = valuesEqual(condition.getValue(), actualParamValue);
                        break;
                    default:
                        //比较数值
                        double actualValue1 = Double.parseDouble(actualParamValue.toString());
                        double ruleValue1 = Double.parseDouble(condition.getValue().toString());
                        switch (condition.getOperation()) {
                            case "<":
                                result = actualValue1 < ruleValue1;
                                break;
                            case ">":
                                result = actualValue1 > ruleValue1;
                                break;
                            case "<=":
                                result = actualValue1 <= ruleValue1;
                                break;
                            case ">=":
                                result = actualValue1 >= ruleValue1;
                                break;
                            // An operator outside the listed ones, such as a single "+", fails the
                            // test.
                            default:
                                result = false;
                                break;
                        }
                        break;
                }
                results.add(result);
            }
            // Every test must have been evaluated and passed; an early break leaves the list
            // shorter.
            if (results.size() == params.size()) {
                for (boolean r : results) {
                    if (!r) {
                        return false;
                    }
                }
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * 创建实例
     *
     * @param condition 配置
     * @return EventCondition
     */
    public static EventCondition create(String ruleName, int index, String condition) throws Exception {
        // ruleName and index go into every storage key, so reordering the rule's params array
        // changes which stored state each condition reads.
        EventCondition eventCondition = new EventCondition();
        eventCondition.ruleName = ruleName;
        eventCondition.index = index;

        Matcher matcher = RULE_PATTERN.matcher(condition);
        // The whole string must match the pattern; a partial match is rejected.
        if (!matcher.matches()) {
            throw new IllegalArgumentException(condition + "-->解析失败!!!");
        }

        // Group 1 becomes the comma-separated event names, null when absent; group 2 is the
        // parameter text.
        eventCondition.eventNames = matcher.group(1);
        eventCondition.params = parseParams(matcher.group(2));
        //解析时间条件
        String otherPart = matcher.group(3);
        // The clause reads as operator, days, "d", times: ">=3d2" leaves "3d2", split into days 3
        // and times 2. Two-character operators are tested before ">" and "<" so ">=" is not read
        // as ">" followed by "=3"; text with none of these prefixes leaves dateCondition null.
        if (null != otherPart && !otherPart.isEmpty()) {
            try {
                if (otherPart.startsWith(">=")) {
                    String[] parts = otherPart.substring(2).split("d");
                    eventCondition.dateCondition = new DateCondition(">=", Integer.parseInt(parts[0]), Integer.parseInt(parts[1]));
                } else if (otherPart.startsWith("<=")) {
                    String[] parts = otherPart.substring(2).split("d");
                    eventCondition.dateCondition = new DateCondition("<=", Integer.parseInt(parts[0]), Integer.parseInt(parts[1]));
                } else if (otherPart.startsWith(">")) {
                    String[] parts = otherPart.substring(1).split("d");
                    eventCondition.dateCondition = new DateCondition(">", Integer.parseInt(parts[0]), Integer.parseInt(parts[1]));
                } else if (otherPart.startsWith("<")) {
                    String[] parts = otherPart.substring(1).split("d");
                    eventCondition.dateCondition = new DateCondition("<", Integer.parseInt(parts[0]), Integer.parseInt(parts[1]));
                } else if (otherPart.startsWith("=")) {
                    String[] parts = otherPart.substring(1).split("d");
                    eventCondition.dateCondition = new DateCondition("=", Integer.parseInt(parts[0]), Integer.parseInt(parts[1]));
                }
            } catch (Exception e) {
                // Any parse failure, including a missing "d" or times part, is rethrown as
                // IllegalArgumentException carrying the clause text.
                throw new IllegalArgumentException("Invalid date format: " + otherPart);
            }
        }
        return eventCondition;
    }


    /**
     * 解析参数
     *
     * @param paramString 配置参数
     * @return 参数
     */
    private static List<PropertyCondition> parseParams(String paramString) {
        // Blank or null text yields null instead of an empty list; operators are kept as written
        // and values stay strings.
        if (AppUtils.isNotBlank(paramString)) {
            List<PropertyCondition> params = new ArrayList<>();
            Matcher matcher = PARAM_PATTERN.matcher(paramString);
            while (matcher.find()) {
                String paramName = matcher.group(1);
                String operator = matcher.group(2);
                String paramValue = matcher.group(3);
                params.add(new PropertyCondition(paramName, operator, paramValue));
            }
            return params;
        } else {
            return null;
        }
    }

    /**
     * 生成键值
     *
     * @param type record-status-状态  meet-times-命中次数  accumulate-value 累加值
     * @return 主键
     */
    private String buildKey(String type) {
        // Only the first parameter's property and operator contribute, so conditions differing
        // only in later parameters or values are kept apart by index.
        String firstParamKey = "";
        if (null != this.params && this.params.size() > 0) {
            firstParamKey = this.params.get(0).getProperty() + "-" + this.params.get(0).getOperation();
        }

        String key = (null == this.eventNames) ? "" : this.eventNames;
        // The key is the decimal String.hashCode of the joined parts, which can be negative and is
        // the same on every run.
        return Integer.toString((this.ruleName + "-" + index + "-" + key + "-" + firstParamKey + "-" + type).hashCode());
    }

    /**
     * 累加值的键: 第一个累加条件沿用原键, 其余按属性区分
     */
    private String accumulateKey(PropertyCondition condition) {
        // Only the first accumulating test in params uses the base key: with [a ++>5, b ++<3], a
        // uses accumulate-value and b uses accumulate-value-b, keeping the totals separate.
        for (PropertyCondition p : this.params) {
            if ("++<".equals(p.getOperation()) || "++>".equals(p.getOperation())) {
                return p == condition ? buildKey("accumulate-value") : buildKey("accumulate-value-" + condition.getProperty());
            }
        }
        // Reached only when params holds no accumulating operator.
        return buildKey("accumulate-value");
    }

    /**
     * 读取当前记录状态
     *
     * @param recordKey 记录键
     * @return 状态
     */
    private boolean isRecorded(String recordKey) {
        // Defaults to false, so a condition never checked counts as not recorded.
        return AppPrefs.prefs.getBoolean(recordKey, false);
    }

    /**
     * 是否已经记录了事件
     *
     * @param key    状态建
     * @param status 状态值
     */
    private void setFlag(String key, boolean status) {
        AppPrefs.prefs.putBoolean(key, status);
    }

    /**
     * 无类型精确匹配
     */
    private boolean valuesEqual(Object obj1, Object obj2) {
        // The same reference, including both null, is equal.
        if (obj1 == obj2) return true;
        if (obj1 == null || obj2 == null) return false;

        // 尝试数值比较（处理不同数值类型）
        if (obj1 instanceof Number && obj2 instanceof Number) {
            return Double.compare(((Number) obj1).doubleValue(), ((Number) obj2).doubleValue()) == 0;
        }

        // 使用字符串表示比较
        return Objects.equals(obj1.toString(), obj2.toString());
    }

    /**
     * 重置记录
     */
    public void reset() {
        try {
            // Removes this condition's stored values. Rule-level keys written by EventRule
            // stay.
            if (null != this.params) {
                // A per-property accumulation key is removed for every parameter, whether or not
                // it accumulates.
                for (PropertyCondition p : this.params) {
                    AppPrefs.prefs.remove(buildKey("accumulate-value-" + p.getProperty()));
                }
            }
            String meetTimesKey = buildKey("meet-times");
            AppPrefs.prefs.remove(meetTimesKey);

            String accValueKey = buildKey("accumulate-value");
            AppPrefs.prefs.remove(accValueKey);

            String statusKey = buildKey("record-status");
            AppPrefs.prefs.remove(statusKey);

            String lastValueRecordKey = buildKey("acc_value");
            AppPrefs.prefs.remove(lastValueRecordKey);
        } catch (Exception ignore) {
            //ignore
        }
    }

    public int getIndex() {
        return index;
    }

    public String getRuleName() {
        return ruleName;
    }

    public boolean check(String eventName, Map<String, Object> eventParams) throws Exception {
        //验证是否记录
        String recordFlagKey = buildKey("record-status");
        if (this.isRecorded(recordFlagKey)) {
            return true;
        }

        //匹配事件、安装天数和参数条件
        boolean isMatchEvent = this.matchesEvent(eventName);
        if (!isMatchEvent) return false;

        boolean isMatchDate = checkDate();
        if (!isMatchDate) return false;

        boolean isMatchParams = checkParams(eventParams);
        if (!isMatchParams) return false;

        boolean checkResult = false;
        //累计命中次数
        String meetTimesKey = buildKey("meet-times");
        // Counts full matches only; an event failing any earlier step leaves the count unchanged.
        int meetTimesCount = AppPrefs.prefs.getInt(meetTimesKey, 0) + 1;
        AppPrefs.prefs.putInt(meetTimesKey, meetTimesCount);

        //判断累计命中次数是否满足条件
        if (null == dateCondition) {
            this.setFlag(recordFlagKey, true);
            return true;
        }
        // E.g. ">=3d2": the second matching event within the first three days gives count 2, which
        // passes and is recorded; with "=2", count 1 fails, count 2 passes, and later events pass
        // through the record flag.
        switch (dateCondition.getOperation()) {
            case ">":
                if (meetTimesCount > dateCondition.getTimes()) {
                    checkResult = true;
                }
                break;
            case ">=":
                if (meetTimesCount >= dateCondition.getTimes()) {
                    checkResult = true;
                }
                break;
            case "<":
                if (meetTimesCount < dateCondition.getTimes()) {
                    checkResult = true;
                }
                break;
            case "<=":
                if (meetTimesCount <= dateCondition.getTimes()) {
                    checkResult = true;
                }
                break;
            case "=":
                if (meetTimesCount == dateCondition.getTimes()) {
                    checkResult = true;
                }
                break;
        }
        // A failing count writes false, but once true the early return keeps the flag true.
        this.setFlag(recordFlagKey, checkResult);
        return checkResult;
    }

    public double getAccumulatedValue() {
        //读取新增累计最后一条的金额，设置到上报的事件参数中
        String recordKey = this.buildKey("acc_value");
        return AppPrefs.prefs.getDouble(recordKey, 0D);
    }
}
