/*
 * Executor bound to the player's handler thread. A task submitted on that thread runs at once and
 * synchronously, while a task from any other thread is posted to run later on the handler.
 */
package androidx.media3.common;

import android.os.Looper;

import androidx.media3.common.util.HandlerWrapper;

import java.util.concurrent.Executor;

public final class q0 implements Executor {
    public final SimpleBasePlayer b;

    public q0(SimpleBasePlayer simpleBasePlayer) {
        this.b = simpleBasePlayer;
    }

    @Override
    public final void execute(Runnable runnable) {
        HandlerWrapper handler = this.b.d;
        if (handler.getLooper() == Looper.myLooper()) {
            runnable.run();
        } else {
            handler.post(runnable);
        }
    }
}
