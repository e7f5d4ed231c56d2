/*
 * Static holder for the shared Handler, TaskDispatcher and ExecutorProvider, plus a readiness flag
 * computed lazily from a pluggable ReadyChecker. isReady runs the checker at most once and caches
 * the result until setChecker installs a new checker and clears the cache. SafeExecutor reads
 * isReady before it creates its worker thread.
 */
package com.bytedance.sdk.component.threading;

import android.os.Handler;

import j$.util.Objects;

public class ExecutorConfig {
    private static volatile boolean ready;
    private static volatile boolean checked;
    private static volatile ReadyChecker checker;
    private static final Object lock = new Object();
    public static Handler handler;
    public static TaskDispatcher dispatcher;
    public static ExecutorProvider executor;

    public static boolean isReady() {
        ensureChecked();
        Objects.toString(Thread.currentThread());
        return ready;
    }
    public static void setDispatcher(TaskDispatcher dispatcher) {
        ExecutorConfig.dispatcher = dispatcher;
    }
    /**
     * Double-checked on the volatile checked flag, so the checker runs at most once between
     * resets. When no checker is installed, false is cached as the result.
     */
    private static void ensureChecked() {
        if (checked) {
            return;
        }
        synchronized (lock) {
            if (checked) {
                return;
            }
            ReadyChecker currentChecker = checker;
            if (currentChecker != null) {
                ready=currentChecker.check();
            } else {
                ready=false;
            }
            checked = true;
        }
    }
    public static Handler getHandler() {
        return handler;
    }

    public static TaskDispatcher getDispatcher() {
        return dispatcher;
    }

    public static void setHandler(Handler handler) {
        ExecutorConfig.handler = handler;
    }


    /**
     * Clearing checked and ready makes the next isReady call run the new checker instead of
     * returning the old cached answer.
     */
    public static void setChecker(ReadyChecker checker) {
        ExecutorConfig.checker = checker;
        checked = false;
        ready = false;
    }

    public interface ReadyChecker {
        boolean check();
    }
}
