/*
 * RenderTask that HideTask passes to applyVisibility; when executed, it calls setVisible(false) on
 * the changer it wraps, and errors go to a_2.n.
 */
package app.command;

import ads.render.RenderTask;
import ads.view.VisibilityChanger;
import com.android.volley.toolbox.a_2;

public final class HideVisibilityCallback implements RenderTask {
    public final VisibilityChanger changer;

    public HideVisibilityCallback(VisibilityChanger changer) {
        this.changer = changer;
    }

    @Override
    public void execute() {
        this.changer.setVisible(false);
    }

    @Override
    public void onError(Throwable obj) {
       a_2.n(obj);
    }
}
