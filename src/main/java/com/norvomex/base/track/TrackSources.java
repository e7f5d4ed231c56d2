package com.norvomex.base.track;

/**
 * Values for the event source argument.
 */
public final class TrackSources {
    public static final String APP = "app"; // app 主动上报的事件
    public static final String SDK = "sdk"; // sdk 上报的事件
    public static final String COMBINATION = "combination"; // 组合事件
}
