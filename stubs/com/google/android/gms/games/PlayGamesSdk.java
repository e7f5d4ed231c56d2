// Stand-in for Play Games Services v2's com.google.android.gms.games.PlayGamesSdk (no registry serves
// play-services-games-v2). No Play Games account can sign in here: the stand-in clients (PlayGames)
// answer as the service does for a player who is not signed in.
package com.google.android.gms.games;

import android.content.Context;

public final class PlayGamesSdk {
    private static Context appContext;

    public static void initialize(Context context) {
        appContext = context.getApplicationContext();
    }
}
