/*
 * Declares the SDK's account and Play Games operations: sign-in with Google, Play Games and
 * Facebook; the Firebase account and its linked providers; achievements, leaderboards, events and
 * saved games; and cloud documents. initialize takes a GamesCallback whose methods match the
 * saved-game reads and writes, event loads and leaderboard-score loads declared here, which return
 * nothing themselves. Firebase sign-ins report through a LoginListener, and unlinking reports
 * through an UnlinkListener.
 */
package gameservice;

import android.content.Intent;

import archive.ArchiveCallback;

import auth.LastSignListener;
import auth.LoginListener;
import auth.PlatformsInitListener;
import auth.UnlinkListener;

import org.json.JSONObject;

/**
 * The games service of the SDK: platform sign-in and the Firebase account, Play Games
 * achievements, leaderboards, events and saved games, and the cloud archive.
 */
public interface GamesService {
    void initialize(String clientId, String configJson, PlatformsInitListener listener,
                    GamesCallback eventHandler, boolean isDebug);

    void reloadFirebaseUser(LastSignListener listener);

    String getFirebaseUserId();

    String getPlayGamesUserId();

    String getFacebookUserId();

    String getGoogleUserId();

    void loginGoogle();

    void logoutGoogle();

    void loginPlayGames();

    void loginFacebook();

    void loginFirebaseWithEmail(String email, String password, LoginListener listener);

    void loginFirebaseAnonymously(LoginListener listener);

    void loginFirebaseWithGoogle(LoginListener listener);

    void loginFirebaseWithFacebook(LoginListener listener);

    void loginFirebaseWithPlayGames(LoginListener listener);

    /**
     * The provider checks and unlinking name the provider as a channel string.
     */
    boolean isFirebaseLinked(String channel);

    void unlinkFirebase(String channel, UnlinkListener listener);

    boolean isFirebaseAnonymous();

    String getFirebaseProviderInfo(String channel);

    boolean isFirebaseProviderAvailable(String channel);

    void logoutFirebase();

    boolean isPlayGamesLoggedIn();

    void showLeaderboards();

    String getPlayGamesUserInfo();

    void showLeaderboard(String id);

    void incrementEvent(String id, int amount);

    void unlockAchievement(String id);

    void incrementAchievement(String id, int steps);

    void logoutPlayGames();

    void submitScore(String id, long score);

    /**
     * Returns nothing; the matching GamesCallback method is onLoadLeaderboardScore.
     */
    void loadLeaderboardScore(String id);

    /**
     * Returns nothing; GamesCallback.onWriteArchive carries the name, the key and whether the
     * write succeeded.
     */
    void writePlayGamesArchive(String name, String key, String value);

    void loadPlayGamesEvents(String id);

    /**
     * Returns nothing; GamesCallback.onReadArchive carries the archive name and its data.
     */
    void readPlayGamesArchive(String name);

    void trackPlayGamesEvent(String id, JSONObject extra);

    /**
     * An overload of loadPlayGamesEvents that takes no event id; both match
     * GamesCallback.onLoadEvents, which gets the events as one string.
     */
    void loadPlayGamesEvents();

    boolean isGoogleLoggedIn();

    String getGoogleUserInfo();

    String getFacebookFriends();

    /**
     * Each document call names a collection and a document id, or a query string for
     * queryDocuments. Data is passed as a string, and results come through the ArchiveCallback
     * given with the call.
     */
    void readDocument(String collection, String documentId, ArchiveCallback callback);

    void listenDocument(String collection, String documentId, ArchiveCallback callback);

    void setDocument(String collection, String documentId, String data, ArchiveCallback callback);

    void updateDocument(String collection, String documentId, String data, ArchiveCallback callback);

    void queryDocuments(String collection, String query, ArchiveCallback callback);

    void deleteDocument(String collection, String documentId, ArchiveCallback callback);

    void mergeDocument(String collection, String documentId, String data, ArchiveCallback callback);

    void logoutFacebook();

    boolean isFacebookLoggedIn();

    String getFacebookUserInfo();

    void showAchievements();

    void setAchievementSteps(String id, int steps);

    void revealAchievement(String id);

    void onActivityResult(int requestCode, int resultCode, Intent data);
}
