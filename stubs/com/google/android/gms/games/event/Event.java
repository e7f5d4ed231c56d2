// Stand-in for Play Games Services v2's com.google.android.gms.games.event.Event.
package com.google.android.gms.games.event;

public interface Event {
    String getEventId();

    String getName();

    String getDescription();

    long getValue();
}
