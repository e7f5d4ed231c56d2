// Stand-in for Play Games Services v2's com.google.android.gms.games.EventsClient: keeps each event's
// count for the process, as the game increments it; a load answers the events counted (there is no
// console: an event's name is its id, its description empty). While no player signed in (see
// GamesSignInClient.java) increments are dropped and loads fail.
package com.google.android.gms.games;

import com.google.android.gms.games.event.Event;
import com.google.android.gms.games.event.EventBuffer;
import com.google.android.gms.tasks.Task;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class EventsClient {
    private static final Map<String, Long> counts = new LinkedHashMap<>();

    EventsClient() {
    }

    public void increment(String eventId, int incrementAmount) {
        if (GamesSignInClient.signedIn) {
            counts.merge(eventId, (long) incrementAmount, Long::sum);
        }
    }

    public Task<AnnotatedData<EventBuffer>> load(boolean forceReload) {
        return loadByIds(forceReload, counts.keySet().toArray(new String[0]));
    }

    public Task<AnnotatedData<EventBuffer>> loadByIds(boolean forceReload, String... eventIds) {
        List<Event> events = new ArrayList<>();
        for (String id : eventIds) {
            Long value = counts.get(id);
            if (value != null) {
                events.add(new Event() {
                    @Override
                    public String getEventId() {
                        return id;
                    }

                    @Override
                    public String getName() {
                        return id;
                    }

                    @Override
                    public String getDescription() {
                        return "";
                    }

                    @Override
                    public long getValue() {
                        return value;
                    }
                });
            }
        }
        return GamesSignInClient.forPlayer(() -> new AnnotatedData<>(new EventBuffer(events)));
    }
}
