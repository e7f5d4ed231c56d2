// Stand-in for Play Games Services v2's com.google.android.gms.games.PlayersClient: the current player is
// the local one (see GamesSignInClient.java), its id and name made from the app's package.
package com.google.android.gms.games;

import com.google.android.gms.tasks.Task;

public class PlayersClient {
    PlayersClient() {
    }

    static String playerId() {
        return "g" + Integer.toUnsignedString(PlayGamesSdk.appContext.getPackageName().hashCode());
    }

    public Task<Player> getCurrentPlayer() {
        String app = PlayGamesSdk.appContext.getPackageName();
        String id = playerId();
        return GamesSignInClient.forPlayer(() -> new Player() {
            @Override
            public String getPlayerId() {
                return id;
            }

            @Override
            public String getDisplayName() {
                return app + " player";
            }
        });
    }
}
