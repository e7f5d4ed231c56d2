/*
 * Keeps one background Handler on its own HandlerThread and uses it to move work off the main
 * thread. ensureHandler builds that handler off the main thread once ExecutorConfig reports ready,
 * and replaces it only when the old looper thread has died. post, called on the main thread,
 * queues a Runnable on that handler, which then hands the task to the given TaskExecutor2 through
 * execute. post returns false when an argument is null, when the caller is not on the main thread,
 * or when no live handler exists.
 */
package com.bytedance.sdk.component.threading;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import j$.util.Objects;

public final class SafeExecutor {
    /**
     * Volatile so that post on the main thread sees a handler created by ensureHandler on another
     * thread.
     */
    private static volatile Handler handler;

    private static void executeOn(TaskExecutor2 taskExecutor, Runnable task) {
        Objects.toString(taskExecutor);
        taskExecutor.execute(task);
    }

    /**
     * Synchronized so that concurrent callers cannot each start a HandlerThread. It returns at
     * once on the main thread, where createHandler's getLooper call would wait for the new
     * thread's looper, or before readiness is confirmed.
     */
    public static synchronized void ensureHandler() {
        if (isOnMainThread() || !ExecutorConfig.isReady()) {
            return;
        }
        if (!isHandlerAlive(handler)) {
            Handler workerHandler = createHandler();
            Objects.toString(workerHandler);
            // A null handler leaves the previous handler in place.
            if (workerHandler != null) {
                handler = workerHandler;
            }
        }
    }

    public static void execute(TaskExecutor2 taskExecutor, Runnable task) {
        executeOn(taskExecutor, task);
    }

    private static Handler createHandler() {
        HandlerThread handlerThread = new HandlerThread(ThreadNames.withPrefix("safe_execute") + "_1");
        handlerThread.start();
        // HandlerThread.getLooper waits until the started thread has prepared its looper, and
        // returns null if the thread is no longer alive.
        Looper looper = handlerThread.getLooper();
        if (looper == null) {
            return null;
        }
        return new Handler(looper);
    }

    private static boolean isOnMainThread() {
        Looper mainLooper = Looper.getMainLooper();
        return mainLooper != null && mainLooper == Looper.myLooper();
    }

    public static boolean post(final TaskExecutor2 taskExecutor, final Runnable task) {
        if (taskExecutor == null || task == null) {
            return false;
        }
        // Only main-thread callers are forwarded; any other caller gets false and the task is not
        // queued.
        if (!isOnMainThread()) {
            return false;
        }
        final Handler workerHandler = handler;
        if (isHandlerAlive(workerHandler)) {
            // Returns Handler.post's own result, which is false when the looper is quitting.
            return workerHandler.post(new Runnable() {
                @Override
                public void run() {
                    SafeExecutor.execute(taskExecutor, task);
                }
            });
        }
        return false;
    }

    /**
     * A handler counts as usable only if its looper exists and that looper's thread is still
     * alive; a null handler counts as dead.
     */
    private static boolean isHandlerAlive(Handler handler) {
        if (handler == null) {
            Objects.toString(Thread.currentThread());
            return false;
        }
        Looper looper = handler.getLooper();
        return looper != null && looper.getThread().isAlive();
    }
}
