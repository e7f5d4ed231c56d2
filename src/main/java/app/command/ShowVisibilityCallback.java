/*
 * RenderTask that ShowTask passes to applyVisibility; when executed, it calls setVisible(true) on
 * the changer it wraps, and errors go to a_2.n.
 */
package app.command;

import ads.render.RenderTask;
import ads.view.VisibilityChanger;
import com.android.volley.toolbox.a_2;

public final class ShowVisibilityCallback implements RenderTask {
    public final VisibilityChanger changer;

    public ShowVisibilityCallback(VisibilityChanger changer) {
        this.changer = changer;
    }

    @Override
    public void execute() {
        this.changer.setVisible(true);
    }

    @Override
    public void onError(Throwable obj) {
        a_2.n(obj);
    }
}
