package auth;

import android.content.Intent;

import gameservice.GamesCallback;

import java.util.function.Consumer;

import org.json.JSONObject;

/**
 * Play Games for the games service: sign-in, achievements, leaderboards, events and saved games.
 */
public interface PlayGamesAuthProvider {
    void init(String clientId, JSONObject cfg, boolean isDebug, PlatformsInitListener listener);

    void setGamesCallback(GamesCallback callback);

    void login(LoginListener listener);

    void logout();

    boolean isLoggedIn();

    String getUserId();

    String getUserInfo();

    /**
     * The server auth code of the signed-in player, which a Firebase link signs in with; null when
     * there is none.
     */
    String fetchPlayGamesUserId();

    /** Asks for a new server auth code and tells whether one was had. */
    void refreshAuthCode(Consumer<Boolean> callback);

    void showLeaderboards();

    void showLeaderboard(String id);

    void submitScore(String id, long score);

    void loadLeaderboardScore(String id);

    void showAchievements();

    void unlockAchievement(String id);

    void incrementAchievement(String id, int steps);

    void setAchievementSteps(String id, int steps);

    void revealAchievement(String id);

    void incrementEvent(String id, int amount);

    void trackEvent(String id, JSONObject extra);

    void loadEvents();

    void loadEvents(String id);

    void writeArchive(String name, String key, String value);

    void readArchive(String name);

    void onActivityResult(int requestCode, int resultCode, Intent data);
}
