package app.command;

import ads.render.RenderTask;
import ads.view.VisibilityChanger;
import com.android.volley.toolbox.a_2;

/**
 * RenderTask that casts its target to VisibilityChanger and passes the stored locked flag to
 * setLocked, so true and false take the same call; errors go to a_2.n.
 */
public final class LockVisibilityTask implements RenderTask {
    public final Object target;
    public final boolean locked;

    public LockVisibilityTask(Object target, boolean locked) {
        this.target = target;
        this.locked = locked;
    }

    @Override
    public void execute() {
        var visibility = (VisibilityChanger) this.target;
        visibility.setLocked(this.locked);
    }

    @Override
    public void onError(Throwable throwable) {
        a_2.n(throwable);
    }
}
