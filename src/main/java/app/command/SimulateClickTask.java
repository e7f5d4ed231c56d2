/*
 * RenderTask that casts its target to AdElement and calls simulateClick on it;
 * SimulateClickCommand creates it only for targets that pass that type check.
 */
package app.command;

import ads.render.AdElement;
import ads.render.RenderTask;
import com.android.volley.toolbox.a_2;

public final class SimulateClickTask implements RenderTask {
    public final Object target;

    public SimulateClickTask(Object target) {
        this.target = target;
    }

    @Override
    public void execute() {
        var el = (AdElement) this.target;
        el.simulateClick();
    }

    @Override
    public void onError(Throwable throwable) {
        a_2.n(throwable);
    }
}
