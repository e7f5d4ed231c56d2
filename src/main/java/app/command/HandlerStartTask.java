/*
 * RenderTask that calls start on its AdHandler when executed; any throwable given to onError is
 * passed to a_2.n with no other recovery.
 */
package app.command;

import ads.render.AdHandler;
import ads.render.RenderTask;
import com.android.volley.toolbox.a_2;

public final class HandlerStartTask implements RenderTask {

    public final AdHandler handler;

    public HandlerStartTask(AdHandler handler) {
        this.handler = handler;
    }

    @Override
    public void execute() {
        this.handler.start();
    }

    @Override
    public void onError(Throwable throwable) {
        a_2.n(throwable);
    }
}
