// Stand-in for Play Games Services v2's com.google.android.gms.games.LeaderboardsClient: no player is
// signed in here (see GamesSignInClient.java), so scores are dropped, as the service drops them, and
// the leaderboard screens and the player's scores are not had.
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.games.leaderboard.LeaderboardScore;
import com.google.android.gms.tasks.Task;

public class LeaderboardsClient {
    LeaderboardsClient() {
    }

    public void submitScore(String leaderboardId, long score) {
    }

    public Task<Intent> getAllLeaderboardsIntent() {
        return GamesSignInClient.notSignedIn();
    }

    public Task<Intent> getLeaderboardIntent(String leaderboardId) {
        return GamesSignInClient.notSignedIn();
    }

    public Task<AnnotatedData<LeaderboardScore>> loadCurrentPlayerLeaderboardScore(String leaderboardId, int span, int leaderboardCollection) {
        return GamesSignInClient.notSignedIn();
    }
}
