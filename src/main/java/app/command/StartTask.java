/*
 * RenderTask that casts its target to Startable and calls start with the stored string argument; a
 * target of any other type fails the cast, and errors go to a_2.n.
 */
package app.command;

import ads.render.RenderTask;
import ads.render.Startable;
import com.android.volley.toolbox.a_2;

public final class StartTask implements RenderTask {
    public final Object target;
    public final String argument;

    public StartTask(Object target, String argument) {
        this.target = target;
        this.argument = argument;
    }

    @Override
    public void execute() {
        var ad = (Startable) this.target;
        ad.start(this.argument);
    }

    @Override
    public void onError(Throwable obj) {
        a_2.n(obj);
    }
}
