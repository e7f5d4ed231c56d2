package com.norvomex.playgames;

import android.app.Activity;
import android.content.Intent;

import auth.GoogleAuthProvider;
import auth.LoginListener;
import auth.PlatformsInitListener;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.tasks.Task;
import com.norvomex.base.util.AppLogger;

import common.ActivityTracker;
import common.AppContext;

import org.json.JSONObject;

/**
 * Google sign-in on Google Sign-In for the games service; loaded by name by GamesPlatformManager.
 * Sign-in results reach the listener as ("google", success, "google", reason). A sign-in asks
 * silently first and shows Google's sign-in screen only when the user must choose an account; the
 * ID token of the signed-in account is what a Firebase link signs in with.
 */
public class GoogleAuth implements GoogleAuthProvider {
    private static final String TAG = "google";
    private static final int RC_SIGN_IN = 9002;

    private GoogleSignInClient client;
    private GoogleSignInAccount account;
    private LoginListener pendingListener;

    /** cfg may name the OAuth client ("clientId") the ID token is for; else clientId is it. */
    @Override
    public void init(String clientId, JSONObject cfg, boolean isDebug, PlatformsInitListener listener) {
        try {
            GoogleSignInOptions options = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                    .requestIdToken(cfg.optString("clientId", clientId)).requestEmail().build();
            client = GoogleSignIn.getClient(AppContext.getContext(), options);
        } catch (Exception e) {
            AppLogger.logErrorTagged(TAG, "google sign-in init failed:" + e.getMessage());
            return;
        }
        // A user signed in before is signed in again without asking; the game hears of it.
        client.silentSignIn().addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                account = task.getResult();
                listener.onLoginResult("google", true, "google", "");
            }
        });
    }

    private static String reasonOf(Task<?> task) {
        Exception e = task.getException();
        return e instanceof ApiException ? CommonStatusCodes.getStatusCodeString(((ApiException) e).getStatusCode())
                : String.valueOf(e != null ? e.getMessage() : null);
    }

    private void report(boolean success, String reason) {
        AppLogger.logInfoTagged(TAG, "google login:" + success + " " + reason);
        LoginListener listener = pendingListener;
        pendingListener = null;
        if (listener != null) {
            listener.onLoginResult("google", success, "google", reason);
        }
    }

    /** The account from a sign-in task; the listener hears the result. */
    private void onSignIn(Task<GoogleSignInAccount> task) {
        account = task.isSuccessful() ? task.getResult() : null;
        report(account != null, account != null ? "" : reasonOf(task));
    }

    @Override
    public void login(LoginListener listener) {
        Activity activity = ActivityTracker.getInstance().getCurrentActivity();
        if (client == null || activity == null) {
            String reason = client == null ? "not_initialized" : "no_activity";
            AppLogger.logWarnTagged(TAG, "google login failed: " + reason);
            listener.onLoginResult("google", false, "google", reason);
            return;
        }
        pendingListener = listener;
        client.silentSignIn().addOnCompleteListener(task -> {
            Exception e = task.getException();
            if (e instanceof ApiException && ((ApiException) e).getStatusCode() == CommonStatusCodes.SIGN_IN_REQUIRED) {
                activity.startActivityForResult(client.getSignInIntent(), RC_SIGN_IN);
            } else {
                onSignIn(task);
            }
        });
    }

    /** The sign-in screen's answer. */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == RC_SIGN_IN) {
            GoogleSignIn.getSignedInAccountFromIntent(data).addOnCompleteListener(this::onSignIn);
        }
    }

    @Override
    public void logout() {
        account = null;
        if (client != null) {
            client.signOut();
        }
    }

    @Override
    public boolean isLoggedIn() {
        return account != null;
    }

    @Override
    public String getUserId() {
        return account != null ? account.getId() : "";
    }

    @Override
    public String getUserInfo() {
        JSONObject json = new JSONObject();
        if (account != null) {
            try {
                json.put("id", account.getId());
                json.put("name", account.getDisplayName());
                json.put("email", account.getEmail());
            } catch (Exception e) {
                AppLogger.logErrorTagged(TAG, "user info failed:" + e.getMessage());
            }
        }
        return json.toString();
    }

    @Override
    public String fetchGoogleUserId() {
        return account != null ? account.getIdToken() : null;
    }
}
