package auth;

import android.content.Intent;

import org.json.JSONObject;

/**
 * Facebook sign-in for the games service.
 */
public interface FacebookAuthProvider {
    void init(String clientId, JSONObject cfg, boolean isDebug, PlatformsInitListener listener);

    void login(LoginListener listener);

    void logout();

    boolean isLoggedIn();

    String getUserId();

    String getUserInfo();

    String getFriends();

    /**
     * The access token of the signed-in user, which a Firebase link signs in with; null when not
     * signed in.
     */
    String fetchFacebookUserId();

    void onActivityResult(int requestCode, int resultCode, Intent data);
}
