// Stand-in for Play Games Services v2's com.google.android.gms.games.AchievementsClient: keeps for the
// process what the game did to each achievement (unlocked, revealed, steps; never fewer steps than
// set), which the achievements screen's Intent (the stand-in's action) carries as one Bundle extra per
// achievement id. While no player signed in (see GamesSignInClient.java) updates are dropped and the
// screen fails.
package com.google.android.gms.games;

import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.tasks.Task;

public class AchievementsClient {
    private static final String ACTION_SHOW_ACHIEVEMENTS = "com.google.android.gms.games.SHOW_ACHIEVEMENTS";

    private static final Bundle achievements = new Bundle();

    AchievementsClient() {
    }

    /** The achievement's record; a loose one (the update dropped) while no player signed in. */
    private static Bundle of(String id) {
        if (!GamesSignInClient.signedIn) {
            return new Bundle();
        }
        if (!achievements.containsKey(id)) {
            achievements.putBundle(id, new Bundle());
        }
        return achievements.getBundle(id);
    }

    public void unlock(String id) {
        of(id).putBoolean("unlocked", true);
    }

    public void increment(String id, int numSteps) {
        Bundle achievement = of(id);
        achievement.putInt("steps", achievement.getInt("steps") + numSteps);
    }

    public void setSteps(String id, int numSteps) {
        Bundle achievement = of(id);
        achievement.putInt("steps", Math.max(achievement.getInt("steps"), numSteps));
    }

    public void reveal(String id) {
        of(id).putBoolean("revealed", true);
    }

    public Task<Intent> getAchievementsIntent() {
        return GamesSignInClient.forPlayer(() -> new Intent(ACTION_SHOW_ACHIEVEMENTS).putExtras(achievements.deepCopy()));
    }
}
