/*
 * Signs users in with Facebook and caches their profile and friend list for the game to read. init
 * configures the SDK and registers one login callback. login stores the caller's listener and
 * opens the Facebook login screen; the callback then reports the outcome through report, which
 * hands it to that listener once. onActivityResult must be forwarded from the activity for the
 * callback to fire, and every read of user data first checks for a current unexpired token.
 */
package com.norvomex.facebook;

import android.app.Activity;
import android.content.Intent;

import auth.FacebookAuthProvider;
import auth.LoginListener;
import auth.PlatformsInitListener;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.norvomex.base.util.AppLogger;

import common.ActivityTracker;
import common.AppContext;

import java.util.Arrays;

import org.json.JSONObject;

/**
 * Facebook sign-in on the Facebook SDK. Results reach the listener as ("facebook", success,
 * "facebook", reason); the signed-in user's profile and friends are fetched after each sign-in.
 */
public class FacebookAuth implements FacebookAuthProvider {
    private static final String TAG = "facebook";

    private CallbackManager callbackManager;
    private LoginListener pendingListener;
    private JSONObject userInfo;
    /**
     * Friends as a JSON array string: "[]" until a friends request succeeds, and "[]" again after
     * logout.
     */
    private String friends = "[]";

    /** cfg may name the Facebook app ("appId", "clientToken"); else the manifest's meta-data does. */
    @Override
    public void init(String clientId, JSONObject cfg, boolean isDebug, PlatformsInitListener listener) {
        try {
            String appId = cfg.optString("appId");
            if (!appId.isEmpty()) {
                FacebookSdk.setApplicationId(appId);
            }
            String clientToken = cfg.optString("clientToken");
            if (!clientToken.isEmpty()) {
                FacebookSdk.setClientToken(clientToken);
            }
            FacebookSdk.sdkInitialize(AppContext.getContext());
        } catch (Exception e) {
            AppLogger.logErrorTagged(TAG, "facebook sdk init failed:" + e.getMessage());
            // Returning here leaves callbackManager null, so later login calls report
            // not_initialized.
            return;
        }
        callbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult result) {
                // Both Graph requests run asynchronously, so the listener may hear of success
                // before userInfo and friends are filled.
                fetchUser(result.getAccessToken());
                report(true, "");
            }

            @Override
            public void onCancel() {
                report(false, "cancel");
            }

            @Override
            public void onError(FacebookException error) {
                report(false, String.valueOf(error.getMessage()));
            }
        });
        // A session kept from an earlier run also gets its profile and friends fetched during
        // init.
        if (isLoggedIn()) {
            fetchUser(AccessToken.getCurrentAccessToken());
        }
    }

    private void report(boolean success, String reason) {
        AppLogger.logInfoTagged(TAG, "facebook login:" + success + " " + reason);
        // The listener is cleared before it is called, so each login result reaches a listener at
        // most once, and a callback with no login pending reports to no one.
        LoginListener listener = pendingListener;
        pendingListener = null;
        if (listener != null) {
            listener.onLoginResult("facebook", success, "facebook", reason);
        }
    }

    /** Fetches the profile and the friends who use the app, kept for getUserInfo and getFriends. */
    private void fetchUser(AccessToken token) {
        GraphRequest.newMeRequest(token, (object, response) -> {
            // A failed request keeps the earlier value, so a refetch error never wipes cached
            // data.
            if (object != null) {
                userInfo = object;
            }
        }).executeAsync();
        GraphRequest.newMyFriendsRequest(token, (array, response) -> {
            if (array != null) {
                friends = array.toString();
            }
        }).executeAsync();
    }

    @Override
    public void login(LoginListener listener) {
        Activity activity = ActivityTracker.getInstance().getCurrentActivity();
        // Login needs both a finished init and a current activity to host the Facebook screen; the
        // reason string tells which one was missing.
        if (callbackManager == null || activity == null) {
            AppLogger.logWarnTagged(TAG, "facebook login failed: " + (callbackManager == null ? "not_initialized" : "no_activity"));
            if (listener != null) {
                listener.onLoginResult("facebook", false, "facebook", callbackManager == null ? "not_initialized" : "no_activity");
            }
            return;
        }
        // Stored before the login starts so the callback registered in init can find it; a second
        // login before the first ends replaces it.
        pendingListener = listener;
        try {
            LoginManager.getInstance().logInWithReadPermissions(activity, Arrays.asList("public_profile", "user_friends"));
        } catch (FacebookException e) {
            report(false, String.valueOf(e.getMessage()));
        }
    }

    @Override
    public void logout() {
        if (FacebookSdk.isInitialized()) {
            // LoginManager is touched only when the SDK is up, but the cached profile and friends
            // are cleared either way.
            LoginManager.getInstance().logOut();
        }
        userInfo = null;
        friends = "[]";
    }

    private static AccessToken currentToken() {
        if (!FacebookSdk.isInitialized()) {
            return null;
        }
        AccessToken token = AccessToken.getCurrentAccessToken();
        // An expired token counts as signed out, so every getter below returns its empty value for
        // it.
        return token != null && !token.isExpired() ? token : null;
    }

    @Override
    public boolean isLoggedIn() {
        return currentToken() != null;
    }

    @Override
    public String getUserId() {
        AccessToken token = currentToken();
        return token != null ? token.getUserId() : "";
    }

    @Override
    public String getUserInfo() {
        return userInfo != null && isLoggedIn() ? userInfo.toString() : "{}";
    }

    @Override
    public String getFriends() {
        return isLoggedIn() ? friends : "[]";
    }

    @Override
    public String fetchFacebookUserId() {
        AccessToken token = currentToken();
        // Returns the access token string itself, or null when there is no valid token.
        return token != null ? token.getToken() : null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (callbackManager != null) {
            // The CallbackManager routes the login screen's result to the callback registered in
            // init; before init the result is ignored.
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }
}
