// Stand-in for Play Games Services v2's com.google.android.gms.games.PlayGamesSdk (no registry serves
// play-services-games-v2): keeps the app, whose package names the local player (PlayersClient). The
// stand-in clients (PlayGames) keep what the game hands in for the process.
package com.google.android.gms.games;

import android.content.Context;

public final class PlayGamesSdk {
    static Context appContext;

    public static void initialize(Context context) {
        appContext = context.getApplicationContext();
    }
}
