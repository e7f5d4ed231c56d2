/*
 * Wraps an AdElement as a RenderTask that, when executed, casts it to Dismissible and dismisses
 * it; errors passed to onError are handed to a_2.n.
 */
package app.command;

import ads.render.AdElement;
import ads.render.Dismissible;
import ads.render.RenderTask;
import com.android.volley.toolbox.a_2;

public final class AdCloseTask implements RenderTask {
    public final AdElement ad;

    public AdCloseTask(AdElement ad) {
        this.ad = ad;
    }

    @Override
    public void execute() {
        // The element must also implement Dismissible, or this cast throws ClassCastException.
        var dismissible = (Dismissible) this.ad;
        dismissible.dismiss();
    }

    @Override
    public void onError(Throwable throwable) {
        a_2.n(throwable);
    }
}
