/*
 * Immutable install-day window and match-count threshold parsed from a clause such as ">=3d2".
 * EventCondition uses days as the window length, where 0 means no window, and compares its match
 * count against times with operation.
 */
package com.norvomex.track.reframe;

/**
 * 安装天数与次数条件
 */
public final class DateCondition {
    private final String operation; //运算符
    private final int days; //安装天数
    private final int times; //满足条件的次数

    public DateCondition(String operation, int days, int times) {
        this.operation = operation;
        this.days = days;
        this.times = times;
    }

    public int getDays() {
        return days;
    }

    public String getOperation() {
        return operation;
    }

    @Override
    public String toString() {
        return "DateCondition{" +
                "operation='" + operation + '\'' +
                ", days=" + days +
                ", times=" + times +
                '}';
    }

    public int getTimes() {
        return times;
    }
}
