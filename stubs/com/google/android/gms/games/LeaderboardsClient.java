// Stand-in for Play Games Services v2's com.google.android.gms.games.LeaderboardsClient: keeps the local
// player's best score per leaderboard for the process (the highest: there is no console to say a board
// ranks lower first) and answers it for every span and collection; the screens are Intents with the
// stand-in's actions. While no player signed in (see GamesSignInClient.java) scores are dropped and
// the rest fails.
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.games.leaderboard.LeaderboardScore;
import com.google.android.gms.tasks.Task;

import java.util.HashMap;
import java.util.Map;

public class LeaderboardsClient {
    private static final String ACTION_SHOW_LEADERBOARDS = "com.google.android.gms.games.SHOW_LEADERBOARDS";

    private static final Map<String, Long> best = new HashMap<>();

    LeaderboardsClient() {
    }

    public void submitScore(String leaderboardId, long score) {
        if (GamesSignInClient.signedIn) {
            best.merge(leaderboardId, score, Math::max);
        }
    }

    public Task<Intent> getAllLeaderboardsIntent() {
        return GamesSignInClient.forPlayer(() -> new Intent(ACTION_SHOW_LEADERBOARDS));
    }

    public Task<Intent> getLeaderboardIntent(String leaderboardId) {
        return GamesSignInClient.forPlayer(() -> new Intent(ACTION_SHOW_LEADERBOARDS).putExtra("leaderboardId", leaderboardId));
    }

    public Task<AnnotatedData<LeaderboardScore>> loadCurrentPlayerLeaderboardScore(String leaderboardId, int span, int leaderboardCollection) {
        Long score = best.get(leaderboardId);
        return GamesSignInClient.forPlayer(() -> new AnnotatedData<>(score == null ? null : () -> score));
    }
}
