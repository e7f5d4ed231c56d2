/*
 * RenderTask that skips an ad by casting its AdElement to Dismissible and dismissing it; errors
 * passed to onError go to a_2.n.
 */
package app.command;

import ads.render.AdElement;
import ads.render.Dismissible;
import ads.render.RenderTask;
import com.android.volley.toolbox.a_2;

public final class AdSkipTask implements RenderTask {

    public final AdElement ad;

    public AdSkipTask(AdElement ad) {
        this.ad = ad;
    }

    @Override
    public void execute() {
        // The stored element must implement Dismissible, or this cast throws ClassCastException.
        var dismissible = (Dismissible) this.ad;
        dismissible.dismiss();
    }

    @Override
    public void onError(Throwable throwable) {
        a_2.n(throwable);
    }
}
