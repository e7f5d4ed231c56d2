/*
 * Holds three event-type string constants, and nothing else can be added at runtime.
 */
package com.norvomex.base.track;

public final class EventTypes {
    public static final String COMMON = "common"; // 普通的自定义事件
    public static final String AD_REVENUE = "ad_revenue"; // 广告收入
    public static final String PURCHASE = "purchase"; // 内购收入
}
