/*
 * RenderTask that calls CommandHost.applyVisibility for a VisibilityChanger with false as the
 * state argument and a HideVisibilityCallback wrapping the same changer.
 */
package app.command;

import ads.render.RenderTask;
import ads.view.VisibilityChanger;
import com.android.volley.toolbox.a_2;

public final class HideTask implements RenderTask {
    public final Object target;
    public final CommandHost transitionController;
    public final Integer duration;

    public HideTask(Object target, CommandHost transitionController, Integer duration) {
        this.target = target;
        this.transitionController = transitionController;
        this.duration = duration;
    }

    @Override
    public void execute() {
        var visibility = (VisibilityChanger) this.target;
        // Only the presence of a duration is forwarded: a duration of 300 or 0 both give true, and
        // null gives false.
        CommandHost.applyVisibility(this.transitionController, visibility, false, this.duration != null, new HideVisibilityCallback(visibility));
    }

    @Override
    public void onError(Throwable obj) {
        a_2.n(obj);
    }
}
