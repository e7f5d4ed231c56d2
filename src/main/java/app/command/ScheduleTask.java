/*
 * RenderTask that casts its target to Schedulable and calls schedule with the stored long delay; a
 * target that is not Schedulable makes the cast throw ClassCastException.
 */
package app.command;

import ads.render.RenderTask;
import ads.render.Schedulable;
import com.android.volley.toolbox.a_2;

public final class ScheduleTask implements RenderTask {
    public final Object target;
    public final long delay;

    public ScheduleTask(Object target, long delay) {
        this.target = target;
        this.delay = delay;
    }

    @Override
    public void execute() {
        var ad = (Schedulable) this.target;
        ad.schedule(this.delay);
    }

    @Override
    public void onError(Throwable throwable) {
        a_2.n(throwable);
    }
}
