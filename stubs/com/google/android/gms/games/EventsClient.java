// Stand-in for Play Games Services v2's com.google.android.gms.games.EventsClient: no player is signed in
// here (see GamesSignInClient.java), so increments are dropped and loads fail.
package com.google.android.gms.games;

import com.google.android.gms.games.event.EventBuffer;
import com.google.android.gms.tasks.Task;

public class EventsClient {
    EventsClient() {
    }

    public void increment(String eventId, int incrementAmount) {
    }

    public Task<AnnotatedData<EventBuffer>> load(boolean forceReload) {
        return GamesSignInClient.notSignedIn();
    }

    public Task<AnnotatedData<EventBuffer>> loadByIds(boolean forceReload, String... eventIds) {
        return GamesSignInClient.notSignedIn();
    }
}
