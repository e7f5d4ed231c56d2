// Stand-in for Play Games Services v2's com.google.android.gms.games.Player.
package com.google.android.gms.games;

public interface Player {
    String getPlayerId();

    String getDisplayName();
}
