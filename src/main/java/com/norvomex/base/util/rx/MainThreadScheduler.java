/*
 * Shares one Scheduler that posts every runnable to the Android main looper, so work is queued
 * behind pending messages even when submitted from the main thread.
 */
package com.norvomex.base.util.rx;

import android.os.Handler;
import android.os.Looper;

public final class MainThreadScheduler {
    private static final Scheduler mainThread = new Scheduler() {
        private final Handler handler = new Handler(Looper.getMainLooper());

        @Override
        public void execute(Runnable runnable) {
            handler.post(runnable);
        }
    };

    public static Scheduler getMainThread() {
        return mainThread;
    }
}
