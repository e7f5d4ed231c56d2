/*
 * Routes game-platform requests made through one GamesService interface to optional providers for
 * Play Games, Google sign-in, Firebase auth, Facebook and a Firestore document store. initialize
 * stores the listener and event callback, then parses a JSON config on a background thread,
 * creates a provider for each object-valued section it finds, and posts each provider's init step
 * and a final "initialized" notice to the main thread in that order. Later calls check whether
 * their provider field was created and, when it is null, fall back to a fixed answer such as
 * "not_initialized", "", "{}", "[]" or false. Firebase sign-in with Google, Facebook or Play Games
 * first makes sure the third-party account is logged in, then asks Firebase to link it.
 */
package com.norvomex.games;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import archive.ArchiveCallback;

import auth.FacebookAuthProvider;
import auth.FirebaseAuthProvider;
import auth.GoogleAuthProvider;
import auth.LastSignListener;
import auth.LoginListener;
import auth.PlatformsInitListener;
import auth.PlayGamesAuthProvider;
import auth.UnlinkListener;

import com.norvomex.base.test.EventReporter;
import com.norvomex.base.test.data.EventLevel;
import com.norvomex.facebook.FacebookAuth;
import com.norvomex.firebase.FBAuth;
import com.norvomex.firebase.FirestoreImpl;

import gameservice.GamesCallback;
import gameservice.GamesService;

import com.norvomex.base.util.AppLogger;

import app.bridge.ExtendedBridgeApi;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

public class GamesPlatformManager implements GamesService {
    public static final String TAG = "games";

    /**
     * A cached pool creates threads on demand, so each initialize call parses its config off the
     * caller's thread without queuing behind earlier work.
     */
    private final ExecutorService executor = Executors.newCachedThreadPool();

    /**
     * Each provider field is written on the executor thread by initPlatforms. It stays null when
     * its config section is absent, is not a JSON object, or its construction throws, and the
     * methods below treat null as "platform not configured".
     */
    private FacebookAuthProvider facebookAuth;
    private PlayGamesAuthProvider playGamesAuth;
    private FirebaseAuthProvider firebaseAuth;
    private GoogleAuthProvider googleAuth;
    /**
     * Firestore-backed document store used by readDocument, setDocument and the other document
     * methods; it takes part in no sign-in flow.
     */
    private ExtendedBridgeApi archive;
    /**
     * platformsListener and eventCallback are set synchronously by initialize, before the
     * background setup starts. The Google, Play Games and Facebook login wrappers and the Play
     * Games fallbacks read them later, when results arrive.
     */
    private PlatformsInitListener platformsListener;
    private GamesCallback eventCallback;

    // Static bridges used by callbacks and runnables created outside this class.
    public static String facebookUserIdOf(GamesPlatformManager manager) {
        // Returns null, not the empty string that getFacebookUserId returns, when no Facebook
        // provider exists; Firebase receives this value through the supplier built in
        // initFirebase.
        return manager.fetchFacebookUserId();
    }

    public static void handlePlayGamesLoginOf(GamesPlatformManager manager, LoginListener listener, Boolean success) {
        manager.handlePlayGamesLogin(listener, success);
    }

    public static String playGamesUserIdOf(GamesPlatformManager manager) {
        return manager.fetchPlayGamesUserId();
    }

    public static void notifyPlatformsInitialized(PlatformsInitListener listener) {
        notifyPlatformsInitialized2(listener);
    }

    public static void applyArchiveConfig(GamesPlatformManager manager, JSONObject cfg, boolean isDebug) {
        manager.applyArchiveConfigTo(cfg, isDebug);
    }

    public static String googleUserIdOf(GamesPlatformManager manager) {
        return manager.fetchGoogleUserId();
    }

    public static void applyPlayGamesLoginOf(GamesPlatformManager manager, String clientId, JSONObject cfg,
                                             boolean isDebug, PlatformsInitListener listener) {
        // Used by the "google+" config branch; the target method runs googleAuth.init with the
        // section's object, the client id and the debug flag.
        manager.applyPlayGamesLogin(clientId, cfg, isDebug, listener);
    }

    public static PlatformsInitListener getPlatformsListener(GamesPlatformManager manager) {
        // Anonymous login wrappers call this at result time, so a result goes to whichever
        // listener initialize stored most recently.
        return manager.platformsListener;
    }

    public static FirebaseAuthProvider getFirebaseAuth(GamesPlatformManager manager) {
        // Callbacks fetch firebaseAuth through this each time they run, so they see the field's
        // value when the third-party login finishes rather than when it started.
        return manager.firebaseAuth;
    }

    /**
     * Finishes loginFirebaseWithPlayGames after an auth-code refresh. On success it hands the
     * caller's listener straight to Firebase's Play Games link; on any other outcome it reports an
     * event, logs, and answers with platform "firebase", success false and channel "playgames".
     */
    private void handlePlayGamesLogin(LoginListener listener, Boolean success) {
        if (success) {
            if (firebaseAuth != null) {
                EventReporter.getInstance().reportText("Firebase_Auth", "auth code成功，开始PlayGames绑定", EventLevel.NORMAL, "");
                firebaseAuth.linkPlayGames(listener, true);
            } else {
                EventReporter.getInstance().reportText("Firebase_Auth", "auth code刷新成功，但Firebase未初始化，请检查配置", EventLevel.ERROR, "");
                AppLogger.logErrorTagged(TAG, "login with play games failed:not_initialized");
                // The listener may be null; a result is delivered only when one was given, and the
                // failure is still reported and logged.
                if (listener != null) {
                    listener.onLoginResult("firebase", false, "playgames", "not_initialized");
                }
            }
        } else {
            EventReporter.getInstance().reportText("Firebase_Auth", "auth code刷新失败，结束绑定", EventLevel.ERROR, "");
            AppLogger.logErrorTagged(TAG, "login with play games failed:refresh_auth_code");
            if (listener != null) {
                listener.onLoginResult("firebase", false, "playgames", "not_initialized");
            }
        }
    }

    /**
     * Created on first post and bound to the main looper, so runnables posted from the executor
     * thread run on the UI thread.
     */
    private Handler mainHandler = null;

    private void runOnMainThread(Runnable runnable) {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        // Runnables posted from one thread to one looper run in posting order; in initPlatforms
        // this places the initialized notice, posted in finally, after every provider init posted
        // before it.
        mainHandler.post(runnable);
    }

    /**
     * Runs on the executor thread and handles sections in a fixed order: playGames, google+,
     * firebase, facebook, firestore. Each section has its own try, so a failure in one is logged
     * and the rest still run. For example {"firebase":{},"facebook":{}} creates only firebaseAuth
     * and facebookAuth and posts initFirebase, then applyFacebookLogin, then the notice.
     */
    private void initPlatforms(String configJson, String clientId, boolean isDebug,
                               PlatformsInitListener listener, GamesCallback eventListener) {
        try {
            // Malformed configJson throws here and jumps to the outer catch, so no provider is
            // created, yet finally still posts the initialized notice.
            JSONObject config = new JSONObject(configJson);
            if (config.has("playGames")) {
                // optJSONObject yields null when the value is not an object, e.g. "playGames":
                // true, so such a section is skipped with no log line.
                JSONObject pgCfg = config.optJSONObject("playGames");
                if (pgCfg != null) {
                    try {
                        // The Play Games and Google classes are loaded by name; when the lookup
                        // fails, or the loaded class does not implement the interface it is cast
                        // to, the exception is caught and logged and the field keeps its previous
                        // value.
                        Class<?> clazz = Class.forName("com.norvomex.playgames.PlayGamesAuth");
                        playGamesAuth = (PlayGamesAuthProvider) clazz.getDeclaredConstructor().newInstance();
                        if (playGamesAuth != null) {
                            // init is deferred to the main thread, so between this assignment and
                            // the posted run the methods below already see a non-null provider
                            // that has not been initialized.
                            runOnMainThread(() -> runPlayGamesLogin(clientId, pgCfg, isDebug, listener, eventListener));
                        } else {
                            throw new Exception("unable create play game impl");
                        }
                    } catch (Exception e) {
                        AppLogger.logErrorTagged(TAG, "create play-game impl failed:" + e.getMessage());
                    }
                }
            }
            if (config.has("google+")) {
                JSONObject googleCfg = config.optJSONObject("google+");
                if (googleCfg != null) {
                    try {
                        // Second reflective load; the provider it builds is initialized through
                        // applyPlayGamesLoginOf, which calls googleAuth.init, not the Play Games
                        // provider.
                        Class<?> clazz = Class.forName("com.norvomex.playgames.GoogleAuth");
                        googleAuth = (GoogleAuthProvider) clazz.getDeclaredConstructor().newInstance();
                        if (googleAuth == null) {
                            throw new Exception("unable create google+ impl");
                        }
                        runOnMainThread(() -> applyPlayGamesLoginOf(this, clientId, googleCfg, isDebug, listener));
                    } catch (Exception e) {
                        AppLogger.logErrorTagged(TAG, "create google+ impl failed:" + e.getMessage());
                    }
                }
            }
            if (config.has("firebase")) {
                JSONObject fbCfg = config.optJSONObject("firebase");
                if (fbCfg != null) {
                    try {
                        // Firebase and Facebook classes are referenced directly rather than by
                        // name, so no class lookup is needed; construction errors are still caught
                        // and logged per section.
                        firebaseAuth = FBAuth.class.getDeclaredConstructor().newInstance();
                        if (firebaseAuth == null) {
                            throw new Exception("unable create firebase impl");
                        }
                        // Posted after the Play Games and Google init runnables, so on the main
                        // thread those providers have run init before Firebase receives its id
                        // suppliers.
                        runOnMainThread(() -> initFirebase(fbCfg, isDebug));
                    } catch (Exception e) {
                        AppLogger.logErrorTagged(TAG, "create firebase impl failed:" + e.getMessage());
                    }
                }
            }
            if (config.has("facebook")) {
                JSONObject fbCfg = config.optJSONObject("facebook");
                if (fbCfg != null) {
                    try {
                        facebookAuth = FacebookAuth.class.getDeclaredConstructor().newInstance();
                        if (facebookAuth == null) {
                            throw new Exception("unable create facebook impl");
                        }
                        // The Facebook provider gets the same client id and listener as the Play
                        // Games and Google providers.
                        runOnMainThread(() -> applyFacebookLogin(clientId, fbCfg, isDebug, listener));
                    } catch (Exception e) {
                        AppLogger.logErrorTagged(TAG, "create facebook impl failed:" + e.getMessage());
                    }
                }
            }
            if (config.has("firestore")) {
                JSONObject fsCfg = config.optJSONObject("firestore");
                if (fsCfg != null) {
                    try {
                        // The document store only receives its section and the debug flag; it
                        // takes no client id or listener.
                        archive = FirestoreImpl.class.getDeclaredConstructor().newInstance();
                        if (archive == null) {
                            throw new Exception("unable create firestore impl");
                        }
                        runOnMainThread(() -> applyArchiveConfig(this, fsCfg, isDebug));
                    } catch (Exception e) {
                        AppLogger.logErrorTagged(TAG, "create firestore impl failed:" + e.getMessage());
                    }
                }
            }
        } catch (Exception e) {
            // Reached for errors in parsing the top-level string; errors inside a section are
            // caught by that section's own block.
            AppLogger.logErrorTagged(TAG, "parse games config err:" + e.getMessage());
        } finally {
            AppLogger.logInfoTagged(TAG, "platforms initialized");
            // Posted last from this thread, so it runs after every init runnable above. It fires
            // even when parsing failed or no section matched, always with the listener passed to
            // initialize.
            runOnMainThread(() -> notifyPlatformsInitialized(listener));
        }
    }

    /**
     * Runs on the main thread. Binds the Play Games provider to the same GamesCallback that
     * initialize stored as eventCallback, so provider results and the fallbacks below reach one
     * callback.
     */
    private void runPlayGamesLogin(String clientId, JSONObject cfg,
                                   final boolean isDebug, final PlatformsInitListener listener,
                                   final GamesCallback eventListener) {
        playGamesAuth.init(clientId, cfg, isDebug, listener);
        playGamesAuth.setGamesCallback(eventListener);
    }

    private void applyPlayGamesLogin(String clientId, JSONObject cfg,
                                     boolean isDebug, PlatformsInitListener listener) {
        googleAuth.init(clientId, cfg, isDebug, listener);
    }

    /**
     * Hands Firebase three suppliers instead of ids, so each id is looked up when Firebase asks. A
     * supplier yields null when its provider was not created; with only a firebase section, all
     * three return null.
     */
    private void initFirebase(JSONObject cfg, boolean isDebug) {
        firebaseAuth.init(cfg, isDebug,
                () -> facebookUserIdOf(this),
                () -> playGamesUserIdOf(this),
                () -> googleUserIdOf(this)
        );
    }

    /**
     * The fetch helpers return null for a missing provider, while the public get...UserId methods
     * return an empty string; only Firebase's suppliers see the null form.
     */
    private String fetchPlayGamesUserId() {
        if (playGamesAuth != null) {
            return playGamesAuth.fetchPlayGamesUserId();
        }
        return null;
    }

    private String fetchFacebookUserId() {
        if (facebookAuth != null) {
            return facebookAuth.fetchFacebookUserId();
        }
        return null;
    }

    private String fetchGoogleUserId() {
        if (googleAuth != null) {
            return googleAuth.fetchGoogleUserId();
        }
        return null;
    }

    private void applyFacebookLogin(String clientId, JSONObject cfg, boolean isDebug,
                                    PlatformsInitListener listener) {
        facebookAuth.init(clientId, cfg, isDebug, listener);
    }

    private void applyArchiveConfigTo(JSONObject cfg, boolean isDebug) {
        // Runs on the main thread after the firestore section created archive; document calls made
        // before this runs reach a store whose init has not run.
        archive.init(cfg, isDebug);
    }

    private static void notifyPlatformsInitialized2(PlatformsInitListener listener) {
        // Called once per initPlatforms run, on the main thread, after the posted provider inits.
        listener.onPlatformsInitialized();
    }

    /**
     * Stores the listener and callback, queues setup, and returns before any provider exists, so
     * calls made right after it take the not_initialized fallbacks. A second call queues another
     * setup that reassigns the fields for the sections its config contains and leaves the others
     * as they were.
     */
    public void initialize(String clientId, String configJson, PlatformsInitListener listener,
                           GamesCallback eventHandler, boolean isDebug) {
        platformsListener = listener;
        eventCallback = eventHandler;
        executor.submit(() -> initPlatforms(configJson, clientId, isDebug, listener, eventHandler));
    }

    /**
     * The fallback answers reloadListener with false and "not_initialized" without a null check,
     * so callers must pass a listener.
     */
    @Override
    public void reloadFirebaseUser(LastSignListener reloadListener) {
        if (firebaseAuth != null) {
            firebaseAuth.reload(reloadListener);
        } else {
            AppLogger.logWarnTagged(TAG, "firebase auth invalid to use");
            reloadListener.onReload(false, "not_initialized");
        }
    }

    @Override
    public String getFirebaseUserId() {
        // An empty string, not null, marks a missing provider here and in the Play Games, Facebook
        // and Google getters below.
        if (firebaseAuth != null) {
            return firebaseAuth.getUserId();
        }
        return "";
    }

    @Override
    public String getPlayGamesUserId() {
        return playGamesAuth != null ? playGamesAuth.getUserId() : "";
    }

    @Override
    public String getFacebookUserId() {
        return facebookAuth != null ? facebookAuth.getUserId() : "";
    }

    @Override
    public String getGoogleUserId() {
        return googleAuth != null ? googleAuth.getUserId() : "";
    }

    @Override
    public void logoutGoogle() {
        if (googleAuth != null) {
            googleAuth.logout();
        } else {
            AppLogger.logWarnTagged(TAG, "logout google failed: not initialized");
        }
    }

    @Override
    public void loginGoogle() {
        if (googleAuth != null) {
            EventReporter.getInstance().reportText("Google_Auth", "开始登录Google", EventLevel.NORMAL, "");
            // The wrapper relabels the platform as "google" and forwards to the stored
            // platformsListener rather than to a caller's listener; channel and reason pass
            // through unchanged.
            googleAuth.login(new LoginListener() {
                @Override
                public void onLoginResult(String platform, boolean success, String channel, String reason) {
                    getPlatformsListener(GamesPlatformManager.this).onLoginResult("google", success, channel, reason);
                }
            });
        } else {
            EventReporter.getInstance().reportText("Google_Auth", "请求登录Google,平台未初始化，请检查配置", EventLevel.ERROR, "");
            // The fallback reads the field directly and reports a null channel, unlike the
            // Firebase fallbacks, which name their channel.
            platformsListener.onLoginResult("google", false, null, "not_initialized");
        }
    }

    @Override
    public void loginPlayGames() {
        if (playGamesAuth != null) {
            EventReporter.getInstance().reportText("PlayGames_Auth", "请求登录PlayGames", EventLevel.NORMAL, "");
            // Same wrapper shape as loginGoogle, relabelled "play_games"; results go to
            // platformsListener.
            playGamesAuth.login(new LoginListener() {
                @Override
                public void onLoginResult(String platform, boolean success, String channel, String reason) {
                    getPlatformsListener(GamesPlatformManager.this).onLoginResult("play_games", success, channel, reason);
                }
            });
        } else {
            EventReporter.getInstance().reportText("PlayGames_Auth", "请求登录PlayGames,服务未初始化，请检查配置", EventLevel.ERROR, "");
            AppLogger.logWarnTagged(TAG, "play-games not initialized");
            platformsListener.onLoginResult("play_games", false, null, "not_initialized");
        }
    }

    @Override
    public void loginFacebook() {
        if (facebookAuth != null) {
            EventReporter.getInstance().reportText("Facebook_Auth", "开始登录Facebook", EventLevel.NORMAL, "");
            // Same wrapper shape, relabelled "facebook".
            facebookAuth.login(new LoginListener() {
                @Override
                public void onLoginResult(String platform, boolean success, String channel, String reason) {
                    getPlatformsListener(GamesPlatformManager.this).onLoginResult("facebook", success, channel, reason);
                }
            });
        } else {
            EventReporter.getInstance().reportText("Facebook_Auth", "请求登录Facebook,平台未初始化，请检查配置", EventLevel.ERROR, "");
            AppLogger.logWarnTagged(TAG, "facebook auth not initialized");
            platformsListener.onLoginResult("facebook", false, null, "not_initialized");
        }
    }

    @Override
    public void loginFirebaseWithEmail(String email, String password, LoginListener listener) {
        if (firebaseAuth != null) {
            EventReporter.getInstance().reportText("Firebase_Auth", "开始Email渠道登录", EventLevel.NORMAL, "");
            // The wrapper forces the platform to "firebase" and drops the result when listener is
            // null; channel and reason are Firebase's own.
            firebaseAuth.loginWithEmail(email, password, new LoginListener() {
                @Override
                public void onLoginResult(String platform, boolean success, String channel, String reason) {
                    if (listener != null) {
                        listener.onLoginResult("firebase", success, channel, reason);
                    }
                }
            }, true);
        } else {
            AppLogger.logErrorTagged(TAG, "login with facebook failed:not_initialized");
            EventReporter.getInstance().reportText("Firebase_Auth", "Email登录失败，服务未初始化，请检查配置", EventLevel.ERROR, "");
            if (listener != null) {
                listener.onLoginResult("firebase", false, "email", "not_initialized");
            }
        }
    }

    @Override
    public void loginFirebaseAnonymously(LoginListener loginResultListener) {
        if (firebaseAuth != null) {
            EventReporter.getInstance().reportText("Firebase_Auth", "开始匿名登录", EventLevel.NORMAL, "");
            // The caller's listener goes to Firebase unwrapped, so its platform label is whatever
            // Firebase reports; only the fallback labels it "firebase" and "anonymous", and that
            // fallback calls the listener without a null check.
            firebaseAuth.loginAnonymously(loginResultListener);
        } else {
            EventReporter.getInstance().reportText("Firebase_Auth", "匿名登录失败,服务未初始化，请检查配置", EventLevel.ERROR, "");
            loginResultListener.onLoginResult("firebase", false, "anonymous", "not_initialized");
        }
    }

    @Override
    public void loginFirebaseWithGoogle(LoginListener loginResultListener) {
        // Three cases: a signed-in Google account is linked at once; an existing but signed-out
        // Google provider logs in first and links only on success; no provider gives
        // not_initialized. isGoogleLoggedIn is false when googleAuth is null, so the first branch
        // implies a provider exists.
        if (isGoogleLoggedIn()) {
            if (firebaseAuth != null) {
                EventReporter.getInstance().reportText("Firebase_Auth", "Google已登陆，开始绑定Google渠道", EventLevel.NORMAL, "");
                firebaseAuth.linkGoogle(loginResultListener, true);
            } else {
                AppLogger.logErrorTagged(TAG, "login with google failed:not_initialized");
                EventReporter.getInstance().reportText("Firebase_Auth", "Google已登录，Firebase未初始化，请检查配置", EventLevel.ERROR, "");
                if (loginResultListener != null) {
                    loginResultListener.onLoginResult("firebase", false, "google", "not_initialized");
                }
            }
        } else if (googleAuth != null) {
            EventReporter.getInstance().reportText("Firebase_Auth", "未登录Google，开始登录Google", EventLevel.NORMAL, "");
            googleAuth.login(new LoginListener() {
                @Override
                public void onLoginResult(String platform, boolean success, String channel, String reason) {
                    if (success) {
                        // Checked again inside the callback because the Google login completes
                        // later and firebaseAuth is read at that point.
                        if (getFirebaseAuth(GamesPlatformManager.this) != null) {
                            EventReporter.getInstance().reportText("Firebase_Auth", "Google登陆成功，开始绑定Google渠道", EventLevel.NORMAL, "");
                            getFirebaseAuth(GamesPlatformManager.this).linkGoogle(loginResultListener, true);
                        } else {
                            AppLogger.logErrorTagged(TAG, "login with google failed:firebase not_initialized");
                            EventReporter.getInstance().reportText("Firebase_Auth", "Google登录成功，但Firebase未初始化，结束绑定，请检查配置", EventLevel.ERROR, "");
                            if (loginResultListener != null) {
                                // The reason codes separate a missing Firebase provider
                                // (fb_not_initialized) from a failed Google login
                                // (google_login_failed); Google's own reason goes only to the
                                // event report and the log.
                                loginResultListener.onLoginResult("firebase", false, "google", "fb_not_initialized");
                            }
                        }
                    } else {
                        EventReporter.getInstance().reportText("Firebase_Auth", "Google登录失败，结束绑定", EventLevel.ERROR,
                                "" + reason);
                        AppLogger.logErrorTagged(TAG, "login with google failed:" + reason);
                        if (loginResultListener != null) {
                            loginResultListener.onLoginResult("firebase", false, "google", "google_login_failed");
                        }
                    }
                }
            });
        } else {
            AppLogger.logErrorTagged(TAG, "login with google failed:not_initialized");
            EventReporter.getInstance().reportText("Firebase_Auth", "Google登录失败，服务未初始化，请检查配置", EventLevel.ERROR, "");
            if (loginResultListener != null) {
                loginResultListener.onLoginResult("firebase", false, "google", "not_initialized");
            }
        }
    }

    @Override
    public void loginFirebaseWithFacebook(LoginListener listener) {
        // Same three cases as loginFirebaseWithGoogle, for Facebook; isFacebookLoggedIn is false
        // when facebookAuth is null.
        if (isFacebookLoggedIn()) {
            if (firebaseAuth != null) {
                EventReporter.getInstance().reportText("Firebase_Auth", "Facebook已登陆，开始绑定Facebook渠道登录", EventLevel.NORMAL, "");
                firebaseAuth.linkFacebook(listener, true);
            } else {
                EventReporter.getInstance().reportText("Firebase_Auth", "Facebook已登录，Firebase未初始化，请检查配置", EventLevel.ERROR, "");
                AppLogger.logErrorTagged(TAG, "login with facebook failed:not_initialized");
                if (listener != null) {
                    listener.onLoginResult("firebase", false, "facebook", "not_initialized");
                }
            }
        } else if (facebookAuth != null) {
            EventReporter.getInstance().reportText("Firebase_Auth", "开始登录facebook", EventLevel.NORMAL, "");
            facebookAuth.login(new LoginListener() {
                @Override
                public void onLoginResult(String platform, boolean success, String channel, String reason) {
                    if (success) {
                        if (getFirebaseAuth(GamesPlatformManager.this) != null) {
                            EventReporter.getInstance().reportText("Firebase_Auth", "Facebook登陆成功，开始绑定Facebook渠道", EventLevel.NORMAL, "");
                            getFirebaseAuth(GamesPlatformManager.this).linkFacebook(listener, true);
                        } else {
                            EventReporter.getInstance().reportText("Firebase_Auth", "Facebook登录成功，但Firebase未初始化，结束绑定，请检查配置", EventLevel.ERROR, "");
                            AppLogger.logErrorTagged(TAG, "login with facebook failed:not_initialized");
                            if (listener != null) {
                                // Here a missing Firebase provider after a successful Facebook
                                // login reports "not_initialized", not a distinct code.
                                listener.onLoginResult("firebase", false, "facebook", "not_initialized");
                            }
                        }
                    } else {
                        EventReporter.getInstance().reportText("Firebase_Auth", "Facebook登录失败,结束绑定", EventLevel.ERROR,
                                "" + reason);
                        AppLogger.logErrorTagged(TAG, "login with facebook failed:not_initialized");
                        if (listener != null) {
                            // A failed Facebook login maps to "facebook_login_failed"; Facebook's
                            // reason is kept only in the event report.
                            listener.onLoginResult("firebase", false, "facebook", "facebook_login_failed");
                        }
                    }
                }
            });
        } else {
            EventReporter.getInstance().reportText("Firebase_Auth", "Facebook登录失败，服务未初始化，请检查配置", EventLevel.ERROR, "");
            AppLogger.logErrorTagged(TAG, "login with facebook failed:not_initialized");
            if (listener != null) {
                listener.onLoginResult("firebase", false, "facebook", "not_initialized");
            }
        }
    }

    @Override
    public void loginFirebaseWithPlayGames(LoginListener listener) {
        // isPlayGamesLoggedIn is true only with a non-null provider, so playGamesAuth is used
        // unchecked here. A signed-in account still refreshes its auth code, and the refresh
        // result decides in handlePlayGamesLogin whether Firebase links it.
        if (isPlayGamesLoggedIn()) {
            EventReporter.getInstance().reportText("Firebase_Auth", "PlayGames已登陆，开始刷新auth code", EventLevel.NORMAL, "");
            playGamesAuth.refreshAuthCode(success -> handlePlayGamesLoginOf(this, listener, success));
        } else if (playGamesAuth != null) {
            // Unlike the Google and Facebook paths, no start event is reported before this login.
            playGamesAuth.login(new LoginListener() {
                @Override
                public void onLoginResult(String platform, boolean success, String channel, String reason) {
                    if (success) {
                        if (getFirebaseAuth(GamesPlatformManager.this) != null) {
                            EventReporter.getInstance().reportText("Firebase_Auth", "PlayGames登陆成功，开始绑定PlayGames渠道", EventLevel.NORMAL, "");
                            getFirebaseAuth(GamesPlatformManager.this).linkPlayGames(listener, true);
                        } else {
                            AppLogger.logErrorTagged(TAG, "login with play games failed: firebase not_initialized");
                            EventReporter.getInstance().reportText("Firebase_Auth", "PlayGames登录成功，但Firebase服务未初始化，请检查配置", EventLevel.ERROR, "");
                            if (listener != null) {
                                listener.onLoginResult("firebase", false, "playgames", "not_initialized");
                            }
                        }
                    } else {
                        EventReporter.getInstance().reportText("Firebase_Auth", "PlayGames登录失败，结束绑定", EventLevel.ERROR,
                                "" + reason);
                        AppLogger.logErrorTagged(TAG, "login with playgames failed:not_initialized");
                        if (listener != null) {
                            // A failed Play Games login maps to "playgames_login_failed"; the
                            // provider's reason is kept only in the event report.
                            listener.onLoginResult("firebase", false, "playgames", "playgames_login_failed");
                        }
                    }
                }
            });
        } else {
            AppLogger.logErrorTagged(TAG, "login with play games failed:not_initialized");
            EventReporter.getInstance().reportText("Firebase_Auth", "PlayGames登录失败，服务未初始化，请检查配置", EventLevel.ERROR, "");
            if (listener != null) {
                listener.onLoginResult("firebase", false, "playgames", "not_initialized");
            }
        }
    }

    @Override
    public boolean isFirebaseLinked(String account) {
        if (firebaseAuth != null) {
            // The account string is passed to Firebase as given; without a provider nothing counts
            // as linked.
            return firebaseAuth.isLinked(account);
        }
        AppLogger.logWarnTagged(TAG, "firebase auth invalid to use");
        return false;
    }

    @Override
    public void unlinkFirebase(String account, final UnlinkListener cb) {
        if (firebaseAuth != null) {
            EventReporter.getInstance().reportText("Firebase_Auth",
                    "开始解绑" + account, EventLevel.NORMAL, "");
            firebaseAuth.unlink(account, cb);
        } else {
            EventReporter.getInstance().reportText("Firebase_Auth",
                    "解绑" + account + "失败，Firebase服务未初始化", EventLevel.ERROR, "");
            AppLogger.logWarnTagged(TAG, "firebase auth invalid to use");
            if (cb != null) {
                // cb is optional; the failure is reported and logged either way.
                cb.onUnlinked(account, false, "not_initialized");
            }
        }
    }

    @Override
    public boolean isFirebaseAnonymous() {
        if (firebaseAuth != null) {
            return firebaseAuth.isAnonymous();
        }
        AppLogger.logWarnTagged(TAG, "firebase auth invalid to use");
        // With no Firebase provider the user counts as anonymous (true), while isFirebaseLinked
        // and isFirebaseProviderAvailable answer false.
        return true;
    }

    @Override
    public String getFirebaseProviderInfo(String provider) {
        if (firebaseAuth != null) {
            return firebaseAuth.getProviderInfo(provider);
        }
        AppLogger.logWarnTagged(TAG, "firebase auth invalid to use");
        // "{}" is empty JSON object text, the same fallback the user-info getters use.
        return "{}";
    }

    @Override
    public boolean isFirebaseProviderAvailable(String provider) {
        if (firebaseAuth != null) {
            return firebaseAuth.isProviderAvailable(provider);
        }
        AppLogger.logWarnTagged(TAG, "firebase auth invalid to use");
        return false;
    }

    @Override
    public void logoutFirebase() {
        if (firebaseAuth != null) {
            firebaseAuth.logout();
        } else {
            AppLogger.logWarnTagged(TAG, "firebase auth invalid to use");
        }
    }

    @Override
    public boolean isPlayGamesLoggedIn() {
        if (playGamesAuth != null) {
            // loginFirebaseWithPlayGames relies on this returning false without a provider to pick
            // its branch.
            return playGamesAuth.isLoggedIn();
        }
        AppLogger.logWarnTagged(TAG, "play-games auth invalid to use");
        return false;
    }

    @Override
    public void showLeaderboards() {
        if (playGamesAuth != null) {
            // Leaderboard and achievement UI calls have no result to report, so their fallback
            // only logs.
            playGamesAuth.showLeaderboards();
        } else {
            AppLogger.logWarnTagged(TAG, "play-games auth invalid to use");
        }
    }

    @Override
    public String getPlayGamesUserInfo() {
        if (playGamesAuth != null) {
            return playGamesAuth.getUserInfo();
        }
        AppLogger.logWarnTagged(TAG, "play-games auth invalid to use");
        return "{}";
    }

    @Override
    public void showLeaderboard(String id) {
        if (playGamesAuth != null) {
            playGamesAuth.showLeaderboard(id);
        } else {
            AppLogger.logWarnTagged(TAG, "play-games auth invalid to use");
        }
    }

    @Override
    public void incrementEvent(String id, int amount) {
        if (playGamesAuth != null) {
            playGamesAuth.incrementEvent(id, amount);
        } else {
            AppLogger.logWarnTagged(TAG, "play-games auth invalid to use");
        }
    }

    @Override
    public void unlockAchievement(String id) {
        // Copying the field to a local means the null check and the call use one reference even if
        // initPlatforms reassigns the field on the executor thread in between.
        PlayGamesAuthProvider pgAuth = playGamesAuth;
        if (pgAuth != null) {
            pgAuth.unlockAchievement(id);
        } else {
            AppLogger.logWarnTagged(TAG, "play-games auth invalid to use");
        }
    }

    @Override
    public void incrementAchievement(String id, int steps) {
        PlayGamesAuthProvider playGamesAuth = this.playGamesAuth;
        if (playGamesAuth != null) {
            playGamesAuth.incrementAchievement(id, steps);
        } else {
            AppLogger.logWarnTagged(TAG, "play-games auth invalid to use");
        }
    }

    @Override
    public void logoutPlayGames() {
        PlayGamesAuthProvider pgAuth = playGamesAuth;
        if (pgAuth != null) {
            pgAuth.logout();
        } else {
            AppLogger.logWarnTagged(TAG, "play-games auth invalid to use");
        }
    }

    @Override
    public void submitScore(String id, long score) {
        if (playGamesAuth != null) {
            playGamesAuth.submitScore(id, score);
        } else {
            AppLogger.logWarnTagged(TAG, "play-games auth invalid to use");
        }
    }

    @Override
    public void loadLeaderboardScore(String id) {
        if (playGamesAuth != null) {
            playGamesAuth.loadLeaderboardScore(id);
        } else {
            AppLogger.logWarnTagged(TAG, "play-games auth invalid to use");
            // The fallback answers through the stored event callback with score 0 and success
            // false, so a caller waiting for the load still gets a result; nothing is sent when
            // initialize received no callback.
            if (eventCallback != null) {
                eventCallback.onLoadLeaderboardScore(id, 0, false);
            }
        }
    }

    @Override
    public void writePlayGamesArchive(String name, String key, String value) {
        if (playGamesAuth != null) {
            playGamesAuth.writeArchive(name, key, value);
        } else {
            AppLogger.logWarnTagged(TAG, "play-games auth invalid to use");
            if (eventCallback != null) {
                // Write fallback reports success false for the same name and key.
                eventCallback.onWriteArchive(name, key, false);
            }
        }
    }

    @Override
    public void loadPlayGamesEvents(String id) {
        if (playGamesAuth != null) {
            playGamesAuth.loadEvents(id);
        } else {
            AppLogger.logWarnTagged(TAG, "play-games auth invalid to use");
            if (eventCallback != null) {
                // "[]" is empty JSON array text, matching the no-argument loadPlayGamesEvents
                // fallback.
                eventCallback.onLoadEvents("[]");
            }
        }
    }

    @Override
    public void readPlayGamesArchive(String name) {
        if (playGamesAuth != null) {
            playGamesAuth.readArchive(name);
        } else {
            AppLogger.logWarnTagged(TAG, "play-games auth invalid to use");
            if (eventCallback != null) {
                // Read fallback reports an empty string as the archive contents.
                eventCallback.onReadArchive(name, "");
            }
        }
    }

    @Override
    public void trackPlayGamesEvent(String trackId, JSONObject extra) {
        // Tracking has no result callback, so the fallback only logs.
        PlayGamesAuthProvider playGamesAuth = this.playGamesAuth;
        if (playGamesAuth != null) {
            playGamesAuth.trackEvent(trackId, extra);
        } else {
            AppLogger.logWarnTagged(TAG, "play-games auth invalid to use");
        }
    }

    @Override
    public void loadPlayGamesEvents() {
        PlayGamesAuthProvider pgAuth = playGamesAuth;
        if (pgAuth != null) {
            pgAuth.loadEvents();
        } else {
            AppLogger.logWarnTagged(TAG, "play-games auth invalid to use");
            if (eventCallback != null) {
                eventCallback.onLoadEvents("[]");
            }
        }
    }

    @Override
    public boolean isGoogleLoggedIn() {
        if (googleAuth != null) {
            // loginFirebaseWithGoogle uses this to decide whether to log in before linking.
            return googleAuth.isLoggedIn();
        }
        AppLogger.logWarnTagged(TAG, "get google login status failed: not initialized");
        return false;
    }

    @Override
    public String getGoogleUserInfo() {
        if (googleAuth != null) {
            return googleAuth.getUserInfo();
        }
        AppLogger.logWarnTagged(TAG, "get google user info failed: not initialized");
        return "{}";
    }

    @Override
    public String getFacebookFriends() {
        if (facebookAuth != null) {
            // "[]" stands for an empty friend list when no Facebook provider exists.
            return facebookAuth.getFriends();
        }
        AppLogger.logWarnTagged(TAG, "facebook auth invalid to use");
        return "[]";
    }

    @Override
    public void readDocument(String collection, String documentId, final ArchiveCallback callback) {
        if (archive != null) {
            archive.read(collection, documentId, callback);
        } else {
            AppLogger.logWarnTagged(TAG, "archive invalid to use");
            // The document fallbacks call callback without a null check, so every document method
            // needs a non-null callback.
            callback.onFailure(collection, documentId, "not_initialized");
        }
    }

    @Override
    public void listenDocument(String collection, String documentId, final ArchiveCallback callback) {
        if (archive != null) {
            // A listen call registers callback with the store, which may call it more than once;
            // the fallback calls it once with a failure.
            archive.listen(collection, documentId, callback);
        } else {
            AppLogger.logWarnTagged(TAG, "archive invalid to use");
            callback.onFailure(collection, documentId, "not_initialized");
        }
    }

    @Override
    public void setDocument(String collection, String documentId, String data, final ArchiveCallback callback) {
        if (archive != null) {
            archive.set(collection, documentId, data, callback);
        } else {
            AppLogger.logWarnTagged(TAG, "archive invalid to use");
            // The fallback reports the collection and the document id, as the other fallbacks do.
            callback.onFailure(collection, documentId, "not_initialized");
        }
    }

    @Override
    public void updateDocument(String collection, String documentId, String data, final ArchiveCallback callback) {
        if (archive != null) {
            archive.update(collection, documentId, data, callback);
        } else {
            AppLogger.logWarnTagged(TAG, "archive invalid to use");
            callback.onFailure(collection, documentId, "not_initialized");
        }
    }

    @Override
    public void queryDocuments(String collection, String query, final ArchiveCallback callback) {
        if (archive != null) {
            archive.query(collection, query, callback);
        } else {
            AppLogger.logWarnTagged(TAG, "archive invalid to use");
            // A query names no single document, so the fallback passes null as the document id.
            callback.onFailure(collection, null, "not_initialized");
        }
    }

    @Override
    public void deleteDocument(String collection, String documentId, ArchiveCallback callback) {
        if (archive != null) {
            archive.delete(collection, documentId, callback);
        } else {
            AppLogger.logWarnTagged(TAG, "archive invalid to use");
            callback.onFailure(collection, documentId, "not_initialized");
        }
    }

    @Override
    public void mergeDocument(String collection, String documentId, String data, ArchiveCallback callback) {
        if (archive != null) {
            archive.merge(collection, documentId, data, callback);
        } else {
            AppLogger.logWarnTagged(TAG, "archive invalid to use");
            callback.onFailure(collection, documentId, "not_initialized");
        }
    }

    @Override
    public void logoutFacebook() {
        if (facebookAuth != null) {
            facebookAuth.logout();
        } else {
            AppLogger.logWarnTagged(TAG, "facebook auth invalid to use");
        }
    }

    @Override
    public boolean isFacebookLoggedIn() {
        if (facebookAuth != null) {
            // loginFirebaseWithFacebook uses this to decide whether to log in before linking.
            return facebookAuth.isLoggedIn();
        }
        AppLogger.logWarnTagged(TAG, "facebook auth invalid to use");
        return false;
    }

    @Override
    public String getFacebookUserInfo() {
        if (facebookAuth != null) {
            return facebookAuth.getUserInfo();
        }
        AppLogger.logWarnTagged(TAG, "facebook auth invalid to use");
        return "{}";
    }

    @Override
    public void showAchievements() {
        PlayGamesAuthProvider pgAuth = playGamesAuth;
        if (pgAuth != null) {
            pgAuth.showAchievements();
        } else {
            AppLogger.logWarnTagged(TAG, "play-games auth invalid to use");
        }
    }

    @Override
    public void setAchievementSteps(String id, int steps) {
        PlayGamesAuthProvider pgAuth = this.playGamesAuth;
        if (pgAuth != null) {
            pgAuth.setAchievementSteps(id, steps);
        } else {
            AppLogger.logWarnTagged(TAG, "play-games auth invalid to use");
        }
    }

    @Override
    public void revealAchievement(String id) {
        PlayGamesAuthProvider pgAuth = playGamesAuth;
        if (pgAuth != null) {
            pgAuth.revealAchievement(id);
        } else {
            AppLogger.logWarnTagged(TAG, "play-games auth invalid to use");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every existing provider receives each activity result, in the order Facebook, Play
        // Games, Google; none stops the others, so a provider also sees results meant for another
        // one.
        if (facebookAuth != null) {
            facebookAuth.onActivityResult(requestCode, resultCode, data);
        }
        if (playGamesAuth != null) {
            playGamesAuth.onActivityResult(requestCode, resultCode, data);
        }
        if (googleAuth != null) {
            googleAuth.onActivityResult(requestCode, resultCode, data);
        }
    }
}
