package app.task;

import java.util.concurrent.Executor;

/**
 * An {@link java.util.concurrent.Executor} that allows adding runnables to a {@link ei.TaskHandler}.
 */
public final class HandlerExecutor implements Executor {

    public final ei.TaskHandler handler;

    public HandlerExecutor(ei.TaskHandler handler) {
        this.handler = handler;
    }

    @Override
    public final void execute(Runnable runnable) {
        // Nothing runs inline here; every runnable is handed to the handler's post.
        handler.post(runnable);
    }
}
