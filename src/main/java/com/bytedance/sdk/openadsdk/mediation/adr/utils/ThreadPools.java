/*
 * Shared executors created when the class loads: four threads for general work, two for I/O and
 * one for scheduled tasks. None is shut down here.
 */
package com.bytedance.sdk.openadsdk.mediation.adr.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

public class ThreadPools {
    public static final ExecutorService workerExecutor = Executors.newFixedThreadPool(4);
    public static final ExecutorService ioExecutor = Executors.newFixedThreadPool(2);
    public static final ScheduledExecutorService scheduledExecutor = Executors.newSingleThreadScheduledExecutor(); // 定时任务线程池
}
