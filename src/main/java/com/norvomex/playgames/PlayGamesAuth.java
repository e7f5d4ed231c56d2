/*
 * Wraps the Play Games v2 clients for sign-in, leaderboards, achievements, events and saved games.
 * A sign-in, either the silent check in init or the one login shows, sets signedIn and loads the
 * player. login also fetches a server auth code, which fetchPlayGamesUserId returns. Each
 * game-service call first goes through signedInActivity, and when that gives null it skips Play.
 * Calls that return data then answer the GamesCallback with an empty or failed result. Results
 * reach the callback set by setGamesCallback, and they are dropped while none is set.
 */
package com.norvomex.playgames;

import android.app.Activity;
import android.content.Intent;

import auth.LoginListener;
import auth.PlatformsInitListener;
import auth.PlayGamesAuthProvider;

import com.google.android.gms.games.PlayGames;
import com.google.android.gms.games.PlayGamesSdk;
import com.google.android.gms.games.Player;
import com.google.android.gms.games.SnapshotsClient;
import com.google.android.gms.games.event.Event;
import com.google.android.gms.games.event.EventBuffer;
import com.google.android.gms.games.leaderboard.LeaderboardScore;
import com.google.android.gms.games.leaderboard.LeaderboardVariant;
import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.games.snapshot.SnapshotMetadataChange;
import com.google.android.gms.tasks.Task;
import com.norvomex.base.util.AppLogger;

import common.ActivityTracker;
import common.AppContext;

import gameservice.GamesCallback;

import java.nio.charset.StandardCharsets;
import java.util.function.Consumer;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Play Games (v2) for the games service; loaded by name by GamesPlatformManager. Sign-in results
 * reach the listener as ("play_games", success, "playgames", reason). Saved games are JSON objects of
 * key and value, one snapshot a name; their results, loaded events and leaderboard scores go to
 * the game's GamesCallback. Calls that need a signed-in player answer failure while none is.
 */
public class PlayGamesAuth implements PlayGamesAuthProvider {
    private static final String TAG = "playgames";
    /**
     * Request code for every Play Games screen started here; onActivityResult only logs their
     * return.
     */
    private static final int RC_UI = 9001;

    /**
     * OAuth client for server-side access; cfg's clientId wins over the argument.
     */
    private String clientId;
    private boolean isDebug;
    private GamesCallback gamesCallback;
    /**
     * Set by onSignedIn and cleared only by logout; signedInActivity and refreshAuthCode check it
     * before calling Play.
     */
    private boolean signedIn;
    /**
     * May stay null while signed in when loading the player failed.
     */
    private Player player;
    /**
     * The server auth code from the last refreshAuthCode. It is null until a refresh succeeds, and
     * again after a failed refresh or a logout.
     */
    private String authCode;

    @Override
    public void init(String clientId, JSONObject cfg, boolean isDebug, PlatformsInitListener listener) {
        this.clientId = cfg.optString("clientId", clientId);
        this.isDebug = isDebug;
        // Must run before any PlayGames client is used.
        PlayGamesSdk.initialize(AppContext.getContext());
        Activity activity = ActivityTracker.getInstance().getCurrentActivity();
        // Without an activity the silent check is skipped, and the listener is never told.
        if (activity == null) {
            AppLogger.logWarnTagged(TAG, "no activity to check play games sign-in with");
            return;
        }
        // A player signed in before is signed in again without asking; the game hears of it.
        PlayGames.getGamesSignInClient(activity).isAuthenticated().addOnCompleteListener(task -> {
            if (task.isSuccessful() && task.getResult().isAuthenticated()) {
                // Only a successful silent check is reported, and a failure stays silent. This
                // path fetches no auth code.
                onSignedIn(activity, success -> listener.onLoginResult("play_games", true, "playgames", ""));
            }
        });
    }

    @Override
    public void setGamesCallback(GamesCallback callback) {
        this.gamesCallback = callback;
    }

    private static String reasonOf(Task<?> task) {
        Exception e = task.getException();
        // A task that succeeded but left the player unauthenticated has no exception, so it gets
        // not_signed_in.
        return e != null ? String.valueOf(e.getMessage()) : "not_signed_in";
    }

    /** Loads the signed-in player, then tells done. */
    private void onSignedIn(Activity activity, Consumer<Boolean> done) {
        // signedIn is set before the player loads, so calls can run while player is still null. A
        // failed load keeps signedIn true and leaves getUserId empty.
        signedIn = true;
        PlayGames.getPlayersClient(activity).getCurrentPlayer().addOnCompleteListener(task -> {
            player = task.isSuccessful() ? task.getResult() : null;
            // done always gets true, even when the player could not be loaded.
            done.accept(true);
        });
    }

    @Override
    public void login(LoginListener listener) {
        Activity activity = ActivityTracker.getInstance().getCurrentActivity();
        if (activity == null) {
            listener.onLoginResult("play_games", false, "playgames", "no_activity");
            return;
        }
        PlayGames.getGamesSignInClient(activity).signIn().addOnCompleteListener(task -> {
            // The listener hears true only after the player loads and the auth code request
            // finishes, even when that request fails.
            if (task.isSuccessful() && task.getResult().isAuthenticated()) {
                // GamesPlatformManager links a fresh sign-in to Firebase at once: it needs the auth code.
                onSignedIn(activity, success -> refreshAuthCode(got -> listener.onLoginResult("play_games", true, "playgames", "")));
            } else {
                // A finished task whose player is not authenticated gives not_signed_in, and a
                // failed task gives its exception message.
                String reason = task.isSuccessful() ? "not_signed_in" : reasonOf(task);
                AppLogger.logWarnTagged(TAG, "play games login failed:" + reason);
                listener.onLoginResult("play_games", false, "playgames", reason);
            }
        });
    }

    /** Play Games has no sign-out; the SDK forgets the player until the next sign-in. */
    @Override
    public void logout() {
        // Clearing signedIn makes every later player call fail until login runs again.
        signedIn = false;
        player = null;
        authCode = null;
    }

    @Override
    public boolean isLoggedIn() {
        return signedIn;
    }

    @Override
    public String getUserId() {
        // Empty while no player is loaded.
        return player != null ? player.getPlayerId() : "";
    }

    @Override
    public String getUserInfo() {
        JSONObject json = new JSONObject();
        if (player != null) {
            try {
                json.put("id", player.getPlayerId());
                json.put("name", player.getDisplayName());
            } catch (Exception e) {
                AppLogger.logErrorTagged(TAG, "user info failed:" + e.getMessage());
            }
        }
        return json.toString();
    }

    @Override
    public String fetchPlayGamesUserId() {
        // Returns the auth code from refreshAuthCode, not a player id; null while none is held.
        return authCode;
    }

    @Override
    public void refreshAuthCode(Consumer<Boolean> callback) {
        // Without an activity or a sign-in, callback gets false at once and no request is made.
        Activity activity = ActivityTracker.getInstance().getCurrentActivity();
        if (activity == null || !signedIn) {
            callback.accept(false);
            return;
        }
        // With false, no new refresh token is forced.
        PlayGames.getGamesSignInClient(activity).requestServerSideAccess(clientId, false).addOnCompleteListener(task -> {
            // A failed refresh clears any earlier code, so callers see null instead of an old one.
            authCode = task.isSuccessful() ? task.getResult() : null;
            if (!task.isSuccessful()) {
                AppLogger.logWarnTagged(TAG, "refresh auth code failed:" + reasonOf(task));
            }
            callback.accept(authCode != null);
        });
    }

    /** The activity for a call that needs a signed-in player; null (and logged) when there is none. */
    private Activity signedInActivity(String call) {
        Activity activity = ActivityTracker.getInstance().getCurrentActivity();
        // The reason checks sign-in first, so not_signed_in is logged even when the activity is
        // missing too.
        if (!signedIn || activity == null) {
            AppLogger.logWarnTagged(TAG, call + " failed: " + (signedIn ? "no_activity" : "not_signed_in"));
            return null;
        }
        return activity;
    }

    /**
     * A screen starts only after its intent task succeeds. A failure is logged, and the game is
     * not told.
     */
    private static void startUi(Activity activity, Task<Intent> intent, String call) {
        intent.addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                activity.startActivityForResult(task.getResult(), RC_UI);
            } else {
                AppLogger.logWarnTagged(TAG, call + " failed:" + reasonOf(task));
            }
        });
    }

    @Override
    public void showLeaderboards() {
        Activity activity = signedInActivity("show leaderboards");
        if (activity != null) {
            startUi(activity, PlayGames.getLeaderboardsClient(activity).getAllLeaderboardsIntent(), "show leaderboards");
        }
    }

    @Override
    public void showLeaderboard(String id) {
        Activity activity = signedInActivity("show leaderboard");
        if (activity != null) {
            startUi(activity, PlayGames.getLeaderboardsClient(activity).getLeaderboardIntent(id), "show leaderboard");
        }
    }

    @Override
    public void submitScore(String id, long score) {
        Activity activity = signedInActivity("submit score");
        if (activity != null) {
            // The submit's result is not waited for or reported.
            PlayGames.getLeaderboardsClient(activity).submitScore(id, score);
        }
    }

    /** Answers the player's all-time public score on the leaderboard. */
    @Override
    public void loadLeaderboardScore(String id) {
        Activity activity = signedInActivity("load leaderboard score");
        if (activity == null) {
            tellScore(id, null);
            return;
        }
        PlayGames.getLeaderboardsClient(activity)
                .loadCurrentPlayerLeaderboardScore(id, LeaderboardVariant.TIME_SPAN_ALL_TIME, LeaderboardVariant.COLLECTION_PUBLIC)
                .addOnCompleteListener(task -> {
                    // get() is null when the player has no score on this board. Both that case and
                    // a failed task report score 0 with success false.
                    LeaderboardScore score = task.isSuccessful() ? task.getResult().get() : null;
                    if (score == null) {
                        AppLogger.logWarnTagged(TAG, "load leaderboard score " + id + " failed:" + (task.isSuccessful() ? "no_score" : reasonOf(task)));
                    }
                    tellScore(id, score);
                });
    }

    private void tellScore(String id, LeaderboardScore score) {
        if (gamesCallback != null) {
            // A missing score comes as 0 with false, so the flag, not the value, tells whether a
            // score was found.
            gamesCallback.onLoadLeaderboardScore(id, score != null ? score.getRawScore() : 0, score != null);
        }
    }

    @Override
    public void showAchievements() {
        Activity activity = signedInActivity("show achievements");
        if (activity != null) {
            startUi(activity, PlayGames.getAchievementsClient(activity).getAchievementsIntent(), "show achievements");
        }
    }

    @Override
    public void unlockAchievement(String id) {
        Activity activity = signedInActivity("unlock achievement");
        if (activity != null) {
            // As with scores, achievement changes are sent without reporting their result.
            PlayGames.getAchievementsClient(activity).unlock(id);
        }
    }

    @Override
    public void incrementAchievement(String id, int steps) {
        Activity activity = signedInActivity("increment achievement");
        if (activity != null) {
            PlayGames.getAchievementsClient(activity).increment(id, steps);
        }
    }

    @Override
    public void setAchievementSteps(String id, int steps) {
        Activity activity = signedInActivity("set achievement steps");
        if (activity != null) {
            PlayGames.getAchievementsClient(activity).setSteps(id, steps);
        }
    }

    @Override
    public void revealAchievement(String id) {
        Activity activity = signedInActivity("reveal achievement");
        if (activity != null) {
            PlayGames.getAchievementsClient(activity).reveal(id);
        }
    }

    @Override
    public void incrementEvent(String id, int amount) {
        Activity activity = signedInActivity("increment event");
        if (activity != null) {
            PlayGames.getEventsClient(activity).increment(id, amount);
        }
    }

    /** Counts the event once; extra is logged in debug only, as Play Games events carry no data. */
    @Override
    public void trackEvent(String id, JSONObject extra) {
        if (isDebug) {
            AppLogger.logInfoTagged(TAG, "track event " + id + " " + extra);
        }
        // One increment per tracked event, passing the same sign-in check as incrementEvent.
        incrementEvent(id, 1);
    }

    @Override
    public void loadEvents() {
        Activity activity = signedInActivity("load events");
        if (activity == null) {
            tellEvents("[]");
            return;
        }
        // load(true) forces a fresh load instead of cached data.
        collectEvents(PlayGames.getEventsClient(activity).load(true));
    }

    @Override
    public void loadEvents(String id) {
        Activity activity = signedInActivity("load event");
        if (activity == null) {
            tellEvents("[]");
            return;
        }
        // Forces a fresh load of just this event id, answering the same array shape as loadEvents.
        collectEvents(PlayGames.getEventsClient(activity).loadByIds(true, id));
    }

    private void tellEvents(String events) {
        if (gamesCallback != null) {
            gamesCallback.onLoadEvents(events);
        }
    }

    /** Answers the events as a JSON array of id, name, description and value. */
    private void collectEvents(Task<com.google.android.gms.games.AnnotatedData<EventBuffer>> load) {
        // Loading failure answers an empty array. A read error part way keeps the events read so
        // far.
        load.addOnCompleteListener(task -> {
            JSONArray array = new JSONArray();
            if (task.isSuccessful()) {
                EventBuffer buffer = task.getResult().get();
                try {
                    for (Event event : buffer) {
                        JSONObject json = new JSONObject();
                        json.put("id", event.getEventId());
                        json.put("name", event.getName());
                        json.put("description", event.getDescription());
                        json.put("value", event.getValue());
                        array.put(json);
                    }
                } catch (Exception e) {
                    AppLogger.logErrorTagged(TAG, "read events failed:" + e.getMessage());
                } finally {
                    // Released whether or not reading failed, because a Play data buffer must be
                    // released after use.
                    buffer.release();
                }
            } else {
                AppLogger.logWarnTagged(TAG, "load events failed:" + reasonOf(task));
            }
            tellEvents(array.toString());
        });
    }

    /** Sets key to value in the saved game called name, made if missing. */
    @Override
    public void writeArchive(String name, String key, String value) {
        Activity activity = signedInActivity("write archive");
        if (activity == null) {
            tellWrite(name, key, false);
            return;
        }
        SnapshotsClient client = PlayGames.getSnapshotsClient(activity);
        // true creates the saved game if it is missing. Conflicts resolve to the most recently
        // modified version, and a conflict still returned counts as a failure.
        client.open(name, true, SnapshotsClient.RESOLUTION_POLICY_MOST_RECENTLY_MODIFIED).addOnCompleteListener(task -> {
            if (!task.isSuccessful() || task.getResult().isConflict()) {
                AppLogger.logWarnTagged(TAG, "open archive " + name + " failed:" + reasonOf(task));
                tellWrite(name, key, false);
                return;
            }
            Snapshot snapshot = task.getResult().getData();
            try {
                byte[] old = snapshot.getSnapshotContents().readFully();
                // Empty contents start a new object; otherwise the whole stored object is read,
                // key is set and the object is written back. {"gold":"5"} with key level and value
                // "3" becomes {"gold":"5","level":"3"}.
                JSONObject json = old.length == 0 ? new JSONObject() : new JSONObject(new String(old, StandardCharsets.UTF_8));
                json.put(key, value);
                snapshot.getSnapshotContents().writeBytes(json.toString().getBytes(StandardCharsets.UTF_8));
            } catch (Exception e) {
                AppLogger.logErrorTagged(TAG, "write archive " + name + " failed:" + e.getMessage());
                // On a parse or write error the snapshot is closed without saving, so the stored
                // saved game stays unchanged.
                client.discardAndClose(snapshot);
                tellWrite(name, key, false);
                return;
            }
            // Success is reported only once the commit finishes.
            client.commitAndClose(snapshot, SnapshotMetadataChange.EMPTY_CHANGE)
                    .addOnCompleteListener(commit -> tellWrite(name, key, commit.isSuccessful()));
        });
    }

    private void tellWrite(String name, String key, boolean success) {
        if (gamesCallback != null) {
            gamesCallback.onWriteArchive(name, key, success);
        }
    }

    /** Answers the saved game called name as its JSON text; "" when it cannot be read. */
    @Override
    public void readArchive(String name) {
        Activity activity = signedInActivity("read archive");
        if (activity == null) {
            tellRead(name, "");
            return;
        }
        // Because true creates a missing saved game on open, a missing one reads as empty text.
        PlayGames.getSnapshotsClient(activity).open(name, true, SnapshotsClient.RESOLUTION_POLICY_MOST_RECENTLY_MODIFIED)
                .addOnCompleteListener(task -> {
                    String data = "";
                    if (task.isSuccessful() && !task.getResult().isConflict()) {
                        try {
                            data = new String(task.getResult().getData().getSnapshotContents().readFully(), StandardCharsets.UTF_8);
                        } catch (Exception e) {
                            AppLogger.logErrorTagged(TAG, "read archive " + name + " failed:" + e.getMessage());
                        } finally {
                            // Reading never changes the saved game: it is discarded and closed
                            // after the read, even when reading failed.
                            PlayGames.getSnapshotsClient(activity).discardAndClose(task.getResult().getData());
                        }
                    } else {
                        AppLogger.logWarnTagged(TAG, "open archive " + name + " failed:" + reasonOf(task));
                    }
                    // data stays "" on any failure, the same answer an empty saved game gives.
                    tellRead(name, data);
                });
    }

    private void tellRead(String name, String data) {
        if (gamesCallback != null) {
            gamesCallback.onReadArchive(name, data);
        }
    }

    /** The screens started here return nothing the SDK needs. */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Logs only in debug; nothing is read from the returned screen.
        if (requestCode == RC_UI && isDebug) {
            AppLogger.logInfoTagged(TAG, "play games screen closed:" + resultCode);
        }
    }
}
