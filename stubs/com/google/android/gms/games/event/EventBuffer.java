// Stand-in for Play Games Services v2's com.google.android.gms.games.event.EventBuffer: the events a load
// returned.
package com.google.android.gms.games.event;

import java.util.Iterator;
import java.util.List;

public class EventBuffer implements Iterable<Event> {
    private final List<Event> events;

    public EventBuffer(List<Event> events) {
        this.events = events;
    }

    @Override
    public Iterator<Event> iterator() {
        return events.iterator();
    }

    public void release() {
    }
}
