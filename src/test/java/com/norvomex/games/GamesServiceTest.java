/*
 * Tests of sign-in, cloud saves and Play Games through CoreSdk. sdkWith builds a
 * GamesPlatformManager from a games config and waits for "initialized". Both callback objects
 * write readable strings into one `events` list, and each test waits for the exact strings its
 * calls should produce. The configs differ only in which platform section they hold.
 */
package com.norvomex.games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;


import android.app.Activity;

import archive.ArchiveCallback;

import auth.PlatformsInitListener;

import com.android.client.UnityHost;
import com.norvomex.core.CoreSdk;

import common.ActivityTracker;

import gameservice.GamesCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * Sign-in, cloud saves and Play Games through CoreSdk, as AndroidSdk calls it, with
 * GamesPlatformManager set up from a games config as the start-up chain does.
 */
@RunWith(RobolectricTestRunner.class)
public class GamesServiceTest {
    /**
     * Shared by both callbacks; entries look like "login firebase true anonymous" or "score board1
     * 4200 true".
     */
    private final List<String> events = new ArrayList<>();

    private final PlatformsInitListener platforms = new PlatformsInitListener() {
        @Override
        public void onPlatformsInitialized() {
            events.add("initialized");
        }

        @Override
        public void onLoginResult(String platform, boolean success, String channel, String reason) {
            events.add("login " + platform + " " + success + " " + channel);
        }
    };

    private final GamesCallback game = new GamesCallback() {
        @Override
        public void onReadArchive(String name, String data) {
            events.add("read " + name + " " + data);
        }

        @Override
        public void onWriteArchive(String name, String key, boolean success) {
            events.add("write " + name + " " + key + " " + success);
        }

        @Override
        public void onLoadEvents(String list) {
            events.add("events " + list);
        }

        @Override
        public void onLoadLeaderboardScore(String leaderboardId, long score, boolean success) {
            events.add("score " + leaderboardId + " " + score + " " + success);
        }
    };

    private void await(BooleanSupplier condition) throws InterruptedException {
        UnityHost.waitFor(condition);
        assertTrue(condition.getAsBoolean());
    }

    /**
     * Installs the manager on the CoreSdk singleton before initializing it, then blocks until
     * onPlatformsInitialized has fired.
     */
    private CoreSdk sdkWith(String gamesConfig) throws InterruptedException {
        common.AppContext.init(RuntimeEnvironment.getApplication());
        GamesPlatformManager games = new GamesPlatformManager();
        CoreSdk.setGamesService(CoreSdk.getInstance(), games);
        games.initialize("client-id", gamesConfig, platforms, game, true);
        await(() -> events.contains("initialized"));
        return CoreSdk.getInstance();
    }

    @Test
    public void anonymousSignInGivesAFirebaseUser() throws Exception {
        CoreSdk sdk = sdkWith("{\"firebase\":{}}");
        // The method reference sends the answer to the same listener, so it lands in events.
        sdk.loginAnonymous(platforms::onLoginResult);
        await(() -> events.contains("login firebase true anonymous"));
        assertFalse(sdk.getFirebaseUserId().isEmpty());
        assertTrue(sdk.isFirebaseAnonymousSign());
    }

    @Test
    public void googleLoginAndLogoutRunThroughGoogleAuth() throws Exception {
        CoreSdk sdk = sdkWith("{\"google+\":{\"clientId\":\"game.apps.googleusercontent.com\"}}");
        sdk.loginGoogle();
        // Google Sign-In's own answer on a device without Google Play services; the manager's
        // no-provider fallback has no channel.
        await(() -> events.contains("login google false google"));
        sdk.logoutGoogle();
        // After logout the SDK no longer reports a Google sign-in.
        assertFalse(sdk.isGoogleLogged());
    }

    @Test
    public void aGamesConfigWithAFacebookAppIdStarts() throws Exception {
        CoreSdk sdk = sdkWith("{\"facebook\":{\"appId\":\"1234567890\",\"clientToken\":\"token\"}}");
        // With this config, start-up completes and no Facebook sign-in is reported.
        assertFalse(sdk.hasFacebookSigned());
    }

    @Test
    public void aSetArchiveDocumentIsReadBack() throws Exception {
        CoreSdk sdk = sdkWith("{\"firestore\":{}}");
        // A one-element array lets the anonymous callback store the read data, since captured
        // locals must be effectively final.
        String[] read = new String[1];
        ArchiveCallback callback = new ArchiveCallback() {
            @Override
            public void onSuccess(String collection, String documentId, String data) {
                events.add("archive " + collection + "/" + documentId);
                // The write's success may carry null data, so only a callback with data counts as
                // the read.
                if (data != null) {
                    read[0] = data;
                }
            }

            @Override
            public void onFailure(String collection, String documentId, String reason) {
                events.add("archive failed " + reason);
            }
        };
        sdk.setArchive("saves", "player1", "{\"level\":3,\"items\":[\"sword\"]}", callback);
        // The read starts only after the write has succeeded, so it sees the stored document.
        await(() -> events.contains("archive saves/player1"));
        sdk.readArchive("saves", "player1", callback);
        await(() -> read[0] != null);
        JSONObject doc = new JSONObject(read[0]);
        assertEquals(3, doc.getInt("level"));
        assertEquals("sword", doc.getJSONArray("items").getString(0));
    }

    @Test
    public void playGamesAnswersNotSignedInThenKeepsWhatTheGameHandsIn() throws Exception {
        // The screen that Play Games works on; the tracker holds it weakly.
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityTracker.getInstance().setActivity(screen);
        CoreSdk sdk = sdkWith("{\"playGames\":{}}");
        sdk.loadLeaderboardScore("board1");
        // Before login, the score load fails and answers 0.
        await(() -> events.contains("score board1 0 false"));
        // Answered by the Play Games provider, not by the manager's no-provider fallback.
        assertTrue(ShadowLog.getLogs().stream().anyMatch(log -> log.msg != null && log.msg.contains("load leaderboard score failed: not_signed_in")));
        sdk.loginPlayGames();
        await(() -> events.contains("login play_games true playgames"));
        sdk.updateLeaderboard("board1", 4200);
        sdk.loadLeaderboardScore("board1");
        // After login, the submitted score 4200 is read back.
        await(() -> events.contains("score board1 4200 true"));
        sdk.savePlayGamesArchive("slot1", "coins", "100");
        await(() -> events.contains("write slot1 coins true"));
        sdk.readPlayGamesArchive("slot1");
        // The saved value comes back as JSON with the value as a string, {"coins":"100"}.
        await(() -> events.contains("read slot1 {\"coins\":\"100\"}"));
        sdk.submitPlayGamesActivityEvent("level_won", 2);
        sdk.loadPlayGamesActivityEvents();
        // The submitted event is listed with its id as the name, an empty description and value 2.
        await(() -> events.contains("events [{\"id\":\"level_won\",\"name\":\"level_won\",\"description\":\"\",\"value\":2}]"));
    }
}
