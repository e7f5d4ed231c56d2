package auth;

import android.content.Intent;

import org.json.JSONObject;

/**
 * Google sign-in for the games service.
 */
public interface GoogleAuthProvider {
    void init(String clientId, JSONObject cfg, boolean isDebug, PlatformsInitListener listener);

    void login(LoginListener listener);

    void logout();

    boolean isLoggedIn();

    String getUserId();

    String getUserInfo();

    /**
     * The ID token of the signed-in user, which a Firebase link signs in with; null when not
     * signed in.
     */
    String fetchGoogleUserId();

    void onActivityResult(int requestCode, int resultCode, Intent data);
}
