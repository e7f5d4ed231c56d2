/*
 * RenderTask that casts its target to Mutable and calls unmute with the stored volume, null
 * included; a target that is not Mutable fails the cast with ClassCastException.
 */
package app.command;

import ads.render.Mutable;
import ads.render.RenderTask;
import com.android.volley.toolbox.a_2;

public final class UnmuteTask implements RenderTask {
    public final Object target;
    public final Integer volume;

    public UnmuteTask(Object target, Integer volume) {
        this.target = target;
        this.volume = volume;
    }

    @Override
    public void execute() {
        var ad = (Mutable) this.target;
        ad.unmute(this.volume);
    }

    @Override
    public void onError(Throwable obj) {
        a_2.n(obj);
    }
}
