/*
 * Adds to a shared AtomicLong counter only when SdkManager's LogConfig exists and has counting
 * enabled. A null counter is ignored, and getAndAdd keeps concurrent increments from being lost.
 */
package com.bytedance.sdk.component.bqj.vd.qs.log;

import com.bytedance.sdk.component.adlog.event.core.LogConfig;
import com.bytedance.sdk.component.adlog.event.core.SdkManager;

import java.util.concurrent.atomic.AtomicLong;

public class CounterUtils {
    public static void addCount(AtomicLong atomicLong, int num) {

        LogConfig configState = SdkManager.getInstance().getLogConfig();
        if (configState == null || !configState.isCountEnabled()) {
            return;
        }
        if (atomicLong != null) {
            atomicLong.getAndAdd(num);
        }
    }
}
