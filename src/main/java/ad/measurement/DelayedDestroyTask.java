/*
 * Finishes a WebAdMeasurer's session on the background executor, then schedules the given runnable
 * on the handler one second later.
 */
package ad.measurement;

import android.os.Handler;

import util.BackgroundExecutor;

public final class DelayedDestroyTask implements Runnable {

    public final WebAdMeasurer owner;
    public final Runnable runnable;
    public final Handler handler;

    public DelayedDestroyTask(WebAdMeasurer owner, Runnable runnable, Handler handler) {
        this.owner = owner;
        this.runnable = runnable;
        this.handler = handler;
    }

    @Override
    public final void run() {
        SessionFinishTask sessionFinishTask = new SessionFinishTask(this.owner);
        BackgroundExecutor.post(sessionFinishTask);
        // The 1000 ms delay counts from this call, not from when SessionFinishTask completes.
        this.handler.postDelayed(this.runnable, 1000L);
    }
}
