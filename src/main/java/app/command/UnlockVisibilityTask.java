/*
 * RenderTask that casts its target to VisibilityChanger and calls unlock, unlike
 * LockVisibilityTask, which sets the lock flag through setLocked.
 */
package app.command;

import ads.render.RenderTask;
import ads.view.VisibilityChanger;
import com.android.volley.toolbox.a_2;

public final class UnlockVisibilityTask implements RenderTask {
    public final Object target;

    public UnlockVisibilityTask(Object target) {
        this.target = target;
    }

    @Override
    public void execute() {
        var visibility = (VisibilityChanger) this.target;
        visibility.unlock();
    }

    @Override
    public void onError(Throwable throwable) {
        a_2.n(throwable);
    }
}
