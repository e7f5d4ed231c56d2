// Stand-in for Play Games Services v2's com.google.android.gms.games.AchievementsClient: no player is
// signed in here (see GamesSignInClient.java), so the fire-and-forget updates are dropped, as the
// service drops them, and the achievements screen is not had.
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.tasks.Task;

public class AchievementsClient {
    AchievementsClient() {
    }

    public void unlock(String id) {
    }

    public void increment(String id, int numSteps) {
    }

    public void setSteps(String id, int numSteps) {
    }

    public void reveal(String id) {
    }

    public Task<Intent> getAchievementsIntent() {
        return GamesSignInClient.notSignedIn();
    }
}
