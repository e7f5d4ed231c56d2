/*
 * Carries one rule's outcome: whether it fired, the reported id (rule name, or name_count for
 * count rules), and the last accumulated amount.
 */
package com.norvomex.track.reframe;

/**
 * 检查事件结果
 */
public class CheckResult {
    public boolean triggered; //是否命中规则
    public String eventId;//命中的事件，带累计次数的，则格式为：规则名_次数
    public double value; //累计金额

    public CheckResult(boolean triggered, String eventId, double value) {
        this.triggered = triggered;
        this.eventId = eventId;
        this.value = value;
    }
}
