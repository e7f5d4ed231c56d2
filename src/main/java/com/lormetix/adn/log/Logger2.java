package com.lormetix.adn.log;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

/** The SDK's main-thread poster and its log. */
public class Logger2 {
    private static final String TAG = "LormeTix";
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /** Runs the task on the main thread later. */
    public static void post(Runnable task) {
        MAIN.post(task);
    }

    /** Runs the task now when on the main thread, else posts it there. */
    public static void execute(Runnable task) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            MAIN.post(task);
        }
    }

    public static void log(String format, Object... args) {
        Log.d(TAG, String.format(format, args));
    }
}
