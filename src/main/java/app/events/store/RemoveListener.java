/*
 * Runs after a batch dispatch. Only on success does it remove the batch's events from the owning
 * repository's pending list, so failed events stay pending.
 */
package app.events.store;

import java.util.ArrayList;

public final class RemoveListener implements eventlog.Logging.ResultListener<eventlog.Event<?>> {

    public final EventRepository owner;

    public RemoveListener(EventRepository owner) {
        this.owner = owner;
    }

    @Override
    public final void onResult(ArrayList<eventlog.Event<?>> events, boolean success) {
        eventlog.TableConfig config = owner.config;
        int count = events.size();
        if (success) {
            // Locks the list itself, so this removal cannot interleave with other code
            // synchronizing on pendingEvents.
            synchronized (owner.pendingEvents) {
                owner.pendingEvents.removeAll(events);
            }
        }
    }

}
