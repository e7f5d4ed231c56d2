/*
 * Keeps one background HandlerThread and a Handler on its looper for posting work off the calling
 * thread, plus a shared timeout value. The thread starts when the class loads, but the Handler is
 * created on the first getHandler call. If the thread has died, getHandler replaces it and creates
 * a new Handler for it.
 */
package com.bytedance.sdk.component.bqj.vd.qs.thread;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Process;

public class HandlerHolder {
    /**
     * This thread is started in the static block below, but no Handler exists until getHandler is
     * called.
     */
    private static volatile HandlerThread handlerThread = new HandlerThread("csj_ad_log", Process.THREAD_PRIORITY_BACKGROUND);
    private static volatile Handler handler;
    private static int timeoutMs = 3000;

    static {
        handlerThread.start();
    }


    /**
     * Uses double-checked locking on the class, with both fields volatile, so callers racing
     * through here build only one new thread and Handler.
     */
    public static Handler getHandler() {
        if (handlerThread == null || !handlerThread.isAlive()) { // 判断线程是否在运行
            synchronized (HandlerHolder.class) {
                if (handlerThread == null || !handlerThread.isAlive()) {
                    // getLooper waits until the thread just started has set up its looper, so the
                    // new Handler is never given a null looper.
                    handlerThread = new HandlerThread("pagm_init_handle", -1);
                    handlerThread.start();
                    handler = new Handler(handlerThread.getLooper());
                }
            }
        } else if (handler == null) {
            synchronized (HandlerHolder.class) {
                if (handler == null) {
                    handler = new Handler(handlerThread.getLooper());
                }
            }
        }
        return handler;
    }

    /**
     * A value of zero or less is reset to the 3000 ms default before it is returned.
     */
    public static int getTimeoutMs() {
        if (timeoutMs <= 0) {
            timeoutMs = 3000;
        }
        return timeoutMs;
    }

}
