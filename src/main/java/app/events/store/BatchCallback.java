/*
 * Forwards each batch of logged events to the owning repository's dispatch, always with the sync
 * flag and remove listener fixed at construction. onBatch derives the options from its force flag,
 * while onBatchWithOptions passes the caller's options through unchanged.
 */
package app.events.store;

import java.util.ArrayList;

public final class BatchCallback implements eventlog.Logging.BatchListener<eventlog.Event<?>> {
    public final EventRepository owner;
    public final boolean sync;
    public final RemoveListener listener;

    public BatchCallback(EventRepository owner, boolean sync, RemoveListener listener) {
        this.owner = owner;
        this.sync = sync;
        this.listener = listener;
    }

    @Override
    public final void onBatch(ArrayList<eventlog.Event<?>> events, boolean force) {
        eventlog.Logging.Options flags;
        // A forced batch gets a fresh Options(true, false, 0) in place of the shared defaults.
        if (force) {
            flags = new eventlog.Logging.Options(true, false, 0);
        } else {
            flags = eventlog.Logging.Options.defaults();
        }
        owner.dispatch(events, flags, sync, listener);
    }

    @Override
    public final void onBatchWithOptions(ArrayList<eventlog.Event<?>> events, eventlog.Logging.Options f) {
        owner.dispatch(events, f, sync, listener);
    }
}
