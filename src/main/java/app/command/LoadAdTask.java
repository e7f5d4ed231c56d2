/*
 * Creates the manager's AdContainerImpl from the manager's context, the request parameters and the
 * manager's transition controller. It then attaches a manager Listener, logs, and starts the
 * container's loader.
 */
package app.command;

import android.content.Context;
import ads.container.AdContainerImpl;
import ads.model.AdPhaseParams;
import ads.render.RenderTask;
import com.android.volley.toolbox.a_2;
import ui.transition.ViewTransitionController;

public final class LoadAdTask implements RenderTask {

    public final AdPhaseManager manager;
    public final AdPhaseParams request;

    public LoadAdTask(AdPhaseManager manager, AdPhaseParams request) {
        this.manager = manager;
        this.request = request;
    }

    @Override
    public void execute() {
        // An existing container makes the task a no-op, so running it twice never replaces or
        // reloads the first container.
        if (this.manager.container != null) {
            return;
        }
        ViewTransitionController transitions = this.manager.transitionController;
        AdPhaseParams request = this.request;
        Context context = this.manager.context;

        this.manager.container = new AdContainerImpl(context, request, transitions);
        // The listener is set before loader.load() runs, so any callback raised during loading
        // already has a listener.
        this.manager.container.setListener(this.manager.new Listener());

        AdContainerImpl container = this.manager.container;
        Object[] args = new Object[0];
        a_2.i(container.tag, "load", false, args);
        container.loader.load();
    }

    @Override
    public void onError(Throwable throwable) {
        a_2.n(throwable);
    }
}
