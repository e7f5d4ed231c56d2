/*
 * RenderTask that calls start on its AdTarget when executed; any throwable given to onError is
 * passed to a_2.n with no other handling.
 */
package app.command;

import ads.render.AdTarget;
import ads.render.RenderTask;
import com.android.volley.toolbox.a_2;

public final class TargetStartTask implements RenderTask {

    public final AdTarget target;

    public TargetStartTask(AdTarget target) {
        this.target = target;
    }

    @Override
    public void execute() {
        this.target.start();
    }

    @Override
    public void onError(Throwable throwable) {
        a_2.n(throwable);
    }
}
