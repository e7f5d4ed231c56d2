// Stand-in for Play Games Services v2's com.google.android.gms.games.PlayersClient: no player is signed in
// here (see GamesSignInClient.java).
package com.google.android.gms.games;

import com.google.android.gms.tasks.Task;

public class PlayersClient {
    PlayersClient() {
    }

    public Task<Player> getCurrentPlayer() {
        return GamesSignInClient.notSignedIn();
    }
}
