/*
 * Manages the player's Firebase account: email and anonymous sign-in, linking Google, Facebook and
 * Play Games credentials, unlinking, and reading the linked providers. Platform credentials come
 * from the suppliers given to init and are read only when a link is requested. Email and anonymous
 * results and finished links are reported through handleLoginTask, with Firebase's error code as
 * the failure reason. Two collisions are recovered from: an unknown email can get a new account,
 * and a credential owned by another account can sign that account in instead.
 */
package com.norvomex.firebase;

import auth.FirebaseAuthProvider;
import auth.LastSignListener;
import auth.LoginListener;
import auth.UnlinkListener;

import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.FacebookAuthProvider;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseAuthException;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GoogleAuthProvider;
import com.google.firebase.auth.PlayGamesAuthProvider;
import com.google.firebase.auth.UserInfo;
import com.norvomex.base.util.AppLogger;

import java.util.function.Supplier;

import org.json.JSONObject;

/**
 * The Firebase account of the games service, on Firebase Authentication. Sign-in and link results
 * reach the listener as ("firebase", success, channel, reason); a channel is one of "email",
 * "anonymous", "google", "facebook" and "playgames".
 */
public class FBAuth implements FirebaseAuthProvider {
    private static final String TAG = "firebase";

    private FirebaseAuth auth;
    private boolean isDebug;
    /**
     * The suppliers are read at link time, so a link uses the platform's current token; a null
     * supplier or a null value fails the link with no_token.
     */
    private Supplier<String> facebookToken;
    private Supplier<String> playGamesAuthCode;
    private Supplier<String> googleIdToken;

    @Override
    public void init(JSONObject cfg, boolean isDebug, Supplier<String> facebookToken,
                     Supplier<String> playGamesAuthCode, Supplier<String> googleIdToken) {
        this.auth = FirebaseAuth.getInstance();
        this.isDebug = isDebug;
        this.facebookToken = facebookToken;
        this.playGamesAuthCode = playGamesAuthCode;
        this.googleIdToken = googleIdToken;
        if (isDebug) {
            AppLogger.logInfoTagged(TAG, "firebase auth initialized, user:" + getUserId());
        }
    }

    /** The Firebase provider id of a channel. */
    private static String providerOf(String channel) {
        // email maps to Firebase's "password" provider; any other channel, such as "anonymous",
        // passes through unchanged as the provider id.
        if ("google".equals(channel)) {
            return GoogleAuthProvider.PROVIDER_ID;
        }
        if ("facebook".equals(channel)) {
            return FacebookAuthProvider.PROVIDER_ID;
        }
        if ("playgames".equals(channel)) {
            return PlayGamesAuthProvider.PROVIDER_ID;
        }
        if ("email".equals(channel)) {
            return "password";
        }
        return channel;
    }

    private static String reasonOf(Task<?> task) {
        // A Firebase auth failure gives its error code, such as ERROR_USER_NOT_FOUND, which the
        // collision checks compare against. Other exceptions give their message, and a task with
        // no exception gives "unknown".
        Exception e = task.getException();
        if (e instanceof FirebaseAuthException) {
            return ((FirebaseAuthException) e).getErrorCode();
        }
        return e != null ? String.valueOf(e.getMessage()) : "unknown";
    }

    private UserInfo providerEntry(String channel) {
        FirebaseUser user = auth.getCurrentUser();
        if (user == null) {
            return null;
        }
        String providerId = providerOf(channel);
        // getProviderData holds one entry per linked provider plus the firebase entry; the first
        // entry with a matching provider id is returned.
        for (UserInfo info : user.getProviderData()) {
            if (providerId.equals(info.getProviderId())) {
                return info;
            }
        }
        return null;
    }

    /** Reports a finished sign-in or link to the listener. */
    public static void handleLoginTask(LoginListener listener, String channel, String providerId, Task task) {
        // providerId is only logged; the listener always gets "firebase" as the source, together
        // with the caller's channel.
        if (task.isSuccessful()) {
            AppLogger.logInfoTagged(TAG, "login with " + channel + " (" + providerId + ") success");
            if (listener != null) {
                listener.onLoginResult("firebase", true, channel, "");
            }
        } else {
            String reason = reasonOf(task);
            AppLogger.logErrorTagged(TAG, "login with " + channel + " (" + providerId + ") failed:" + reason);
            if (listener != null) {
                listener.onLoginResult("firebase", false, channel, reason);
            }
        }
    }

    /** A finished email sign-in: an email with no account gets one made when createIfMissing. */
    public static void onAuthTaskComplete(FBAuth self, LoginListener listener, String email, String password,
                                          boolean createIfMissing, Task task) {
        // Only the not-found error triggers account creation, and only when the caller asked for
        // it; a wrong password or any other failure is reported as it is.
        if (!task.isSuccessful() && createIfMissing && "ERROR_USER_NOT_FOUND".equals(reasonOf(task))) {
            AppLogger.logInfoTagged(TAG, "no account for the email, creating it");
            self.auth.createUserWithEmailAndPassword(email, password)
                    .addOnCompleteListener(t -> onAuthResultComplete(self, listener, email, password, false, t));
            return;
        }
        handleLoginTask(listener, "email", "password", task);
    }

    /** A finished account creation for an email sign-in. */
    public static void onAuthResultComplete(FBAuth self, LoginListener listener, String email, String password,
                                            boolean createIfMissing, Task task) {
        handleLoginTask(listener, "email", "password", task);
    }

    /** A finished link, or sign-in with a platform's credential. */
    public static void onAccountTaskComplete(LoginListener callback, String channel, String providerId, Task task) {
        handleLoginTask(callback, channel, providerId, task);
    }

    @Override
    public void reload(LastSignListener listener) {
        // With no signed-in user the listener hears not_signed_in and no request is made;
        // otherwise the user's data is refreshed from the server.
        FirebaseUser user = auth.getCurrentUser();
        if (user == null) {
            listener.onReload(false, "not_signed_in");
            return;
        }
        user.reload().addOnCompleteListener(task -> listener.onReload(task.isSuccessful(), task.isSuccessful() ? "" : reasonOf(task)));
    }

    @Override
    public String getUserId() {
        FirebaseUser user = auth.getCurrentUser();
        return user != null ? user.getUid() : "";
    }

    @Override
    public void loginWithEmail(String email, String password, LoginListener listener, boolean createIfMissing) {
        auth.signInWithEmailAndPassword(email, password)
                .addOnCompleteListener(task -> onAuthTaskComplete(this, listener, email, password, createIfMissing, task));
    }

    @Override
    public void loginAnonymously(LoginListener listener) {
        auth.signInAnonymously().addOnCompleteListener(task -> handleLoginTask(listener, "anonymous", "anonymous", task));
    }

    @Override
    public void linkGoogle(LoginListener listener, boolean signInOnCollision) {
        String token = googleIdToken != null ? googleIdToken.get() : null;
        // The token is read now; the Google credential is built from the ID token alone, with no
        // access token.
        link("google", token == null ? null : GoogleAuthProvider.getCredential(token, null), listener, signInOnCollision);
    }

    @Override
    public void linkFacebook(LoginListener listener, boolean signInOnCollision) {
        String token = facebookToken != null ? facebookToken.get() : null;
        link("facebook", token == null ? null : FacebookAuthProvider.getCredential(token), listener, signInOnCollision);
    }

    @Override
    public void linkPlayGames(LoginListener listener, boolean signInOnCollision) {
        String code = playGamesAuthCode != null ? playGamesAuthCode.get() : null;
        link("playgames", code == null ? null : PlayGamesAuthProvider.getCredential(code), listener, signInOnCollision);
    }

    /**
     * Links the platform's credential to the signed-in user, or signs in with it when no one is
     * signed in. When the credential already belongs to another account and signInOnCollision is
     * set, that account is signed in instead.
     */
    private void link(String channel, AuthCredential credential, LoginListener listener, boolean signInOnCollision) {
        String providerId = providerOf(channel);
        // A missing token fails at once with no_token, before any Firebase call.
        if (credential == null) {
            AppLogger.logErrorTagged(TAG, "link " + channel + " failed: no token of the platform");
            if (listener != null) {
                listener.onLoginResult("firebase", false, channel, "no_token");
            }
            return;
        }
        FirebaseUser user = auth.getCurrentUser();
        // With no signed-in user there is nothing to link to, so the credential signs in directly.
        if (user == null) {
            auth.signInWithCredential(credential).addOnCompleteListener(new AuthTaskListener(channel, providerId, listener));
            return;
        }
        user.linkWithCredential(credential).addOnCompleteListener(task -> {
            // Only ERROR_CREDENTIAL_ALREADY_IN_USE with signInOnCollision set switches to signing
            // in with the same credential, which replaces the signed-in user with the credential's
            // owner. Any other outcome is reported as the link result.
            if (!task.isSuccessful() && signInOnCollision && "ERROR_CREDENTIAL_ALREADY_IN_USE".equals(reasonOf(task))) {
                AppLogger.logInfoTagged(TAG, channel + " belongs to another account, signing in to it");
                auth.signInWithCredential(credential).addOnCompleteListener(new AuthTaskListener(channel, providerId, listener));
            } else {
                onAccountTaskComplete(listener, channel, providerId, task);
            }
        });
    }

    @Override
    public boolean isLinked(String channel) {
        // True when the signed-in user has an entry for the channel's provider; false when no one
        // is signed in.
        return providerEntry(channel) != null;
    }

    @Override
    public void unlink(String channel, UnlinkListener listener) {
        FirebaseUser user = auth.getCurrentUser();
        if (user == null) {
            if (listener != null) {
                listener.onUnlinked(channel, false, "not_signed_in");
            }
            return;
        }
        // unlink takes a provider id, so the channel is mapped first; the listener gets the
        // channel back, with Firebase's error code on failure.
        user.unlink(providerOf(channel)).addOnCompleteListener(task -> {
            AppLogger.logInfoTagged(TAG, "unlink " + channel + ":" + task.isSuccessful());
            if (listener != null) {
                listener.onUnlinked(channel, task.isSuccessful(), task.isSuccessful() ? "" : reasonOf(task));
            }
        });
    }

    @Override
    public boolean isAnonymous() {
        FirebaseUser user = auth.getCurrentUser();
        // False when no one is signed in.
        return user != null && user.isAnonymous();
    }

    /** The channel's entry of the signed-in user as JSON (providerId, uid, email); "{}" when not linked. */
    @Override
    public String getProviderInfo(String channel) {
        UserInfo info = providerEntry(channel);
        JSONObject json = new JSONObject();
        if (info != null) {
            try {
                json.put("providerId", info.getProviderId());
                json.put("uid", info.getUid());
                // putOpt skips a null email, so a channel without one gives only providerId and
                // uid.
                json.putOpt("email", info.getEmail());
            } catch (Exception e) {
                AppLogger.logErrorTagged(TAG, "provider info failed:" + e.getMessage());
            }
        }
        return json.toString();
    }

    /** Whether the channel is linked and the user keeps another way to sign in after unlinking it. */
    @Override
    public boolean isProviderAvailable(String channel) {
        FirebaseUser user = auth.getCurrentUser();
        // getProviderData holds the "firebase" entry besides the linked providers.
        return isLinked(channel) && user != null && user.getProviderData().size() > 2;
    }

    @Override
    public void logout() {
        // Signs out of Firebase Authentication only.
        auth.signOut();
    }
}
