/*
 * Runs delayed tasks on one lazily created HandlerThread named IOThread. postDelayed creates the
 * thread and handler on first use, wraps each command in TimedRunnable and posts it with the
 * command as token; removeTask does nothing until the first post has created the handler.
 */
package com.bytedance.sdk.openadsdk.mediation.crypto;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.SystemClock;

public class BackgroundExecutor {
    private static HandlerThread thread;
    private static Handler handler;

    private static void ensureThread() {
        if (thread == null) {
            thread = new HandlerThread("IOThread");
            thread.start();
        }
        if (handler == null) {
            handler = new Handler(thread.getLooper());
        }
    }

    public static void removeTask(Runnable runnable) {
        if (handler != null) handler.removeCallbacksAndMessages(runnable);
    }

    /**
     * The deadline is on the SystemClock.uptimeMillis clock, so time in deep sleep does not count
     * toward delayMillis, and a delay of zero or less runs as soon as the looper reaches it.
     */
    public static void postDelayed(Runnable command, long delayMillis) {
        ensureThread();
        // The command itself is the token, so removeTask finds the wrapper posted for it.
        handler.postAtTime(new TimedRunnable(command), command, SystemClock.uptimeMillis() + delayMillis);
    }

    public static class TimedRunnable implements Runnable {
        private Runnable delegate;

        public TimedRunnable(Runnable delegate) {
            this.delegate = delegate;
        }

        @Override
        public void run() {
            // A null delegate is skipped instead of throwing.
            if (delegate != null) {
                long start = System.currentTimeMillis();
                delegate.run();
                long duration = System.currentTimeMillis() - start;
            }
        }
    }

}
