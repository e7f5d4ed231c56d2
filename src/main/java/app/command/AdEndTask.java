/*
 * RenderTask that ends an ad by casting its AdElement to Finishable and calling finish; errors
 * passed to onError go to a_2.n.
 */
package app.command;

import ads.render.AdElement;
import ads.render.Finishable;
import ads.render.RenderTask;
import com.android.volley.toolbox.a_2;

public final class AdEndTask implements RenderTask {
    public final AdElement ad;

    public AdEndTask(AdElement ad) {
        this.ad = ad;
    }

    @Override
    public void execute() {
        // The stored element must implement Finishable, or this cast throws ClassCastException.
        var finishable = (Finishable) this.ad;
        finishable.finish();
    }

    @Override
    public void onError(Throwable throwable) {
        a_2.n(throwable);
    }
}
