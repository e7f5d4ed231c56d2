/*
 * RenderTask that pauses its AdElement when executed and hands any throwable it is given to a_2.n;
 * unlike the dismiss and finish tasks, it needs no cast.
 */
package app.command;

import ads.render.AdElement;
import ads.render.RenderTask;
import com.android.volley.toolbox.a_2;

public final class AdPauseTask implements RenderTask {

    public final AdElement ad;

    public AdPauseTask(AdElement ad) {
        this.ad = ad;
    }

    @Override
    public void execute() {
        this.ad.pause();
    }

    @Override
    public void onError(Throwable throwable) {
        a_2.n(throwable);
    }
}
