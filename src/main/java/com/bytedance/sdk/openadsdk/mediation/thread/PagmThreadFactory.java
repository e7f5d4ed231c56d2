/*
 * Names and groups the threads of one pool: each factory owns a ThreadGroup called pagm_g_<name>
 * and numbers its threads from an atomic counter, so formatPrefix("io") gives pagm_io and the
 * first thread is pagm_io_1. newThread builds through the overridable createThread, then forces
 * the thread to be non-daemon.
 */
package com.bytedance.sdk.openadsdk.mediation.thread;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 线程Factory 以pagm为开头的线程name，utils为创建出来的线程加上名称
 */
public class PagmThreadFactory implements ThreadFactory {
    public static volatile boolean disabled = false;
    protected final String namePrefix;
    private final AtomicInteger threadCount = new AtomicInteger(1);
    protected final ThreadGroup group;

    public PagmThreadFactory(String name) {
        group = new ThreadGroup("pagm_g_" + name);
        namePrefix = formatPrefix(name);
    }

    @Override
    public Thread newThread(Runnable r) {
        // The static flag is shared by every factory instance; returning null is the ThreadFactory
        // contract for refusing to create a thread.
        if (disabled) {
            return null;
        }

        final Thread thread = createThread(group, r, namePrefix + "_" + threadCount.getAndIncrement());
        if (thread.isDaemon()) {
            thread.setDaemon(false);
        }
        return thread;
    }

    public Thread createThread(ThreadGroup group, Runnable r, String name) {
        return new Thread(group, r, name);
    }

    public static String formatPrefix(String type) {
        StringBuilder builder = new StringBuilder()
                .append("pagm");

        builder.append("_").append(type);
        return builder.toString();
    }
}
