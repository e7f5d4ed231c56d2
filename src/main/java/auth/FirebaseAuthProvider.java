package auth;

import java.util.function.Supplier;

import org.json.JSONObject;

/**
 * The Firebase account behind the games service: sign-in, links to the other platforms and the
 * signed-in user's details.
 */
public interface FirebaseAuthProvider {
    /**
     * The suppliers give what a link to Facebook, Play Games and Google signs in with, read at the
     * time of the link.
     */
    void init(JSONObject cfg, boolean isDebug, Supplier<String> facebookToken,
              Supplier<String> playGamesAuthCode, Supplier<String> googleIdToken);

    void reload(LastSignListener listener);

    String getUserId();

    void loginWithEmail(String email, String password, LoginListener listener, boolean createIfMissing);

    void loginAnonymously(LoginListener listener);

    void linkGoogle(LoginListener listener, boolean signInOnCollision);

    void linkFacebook(LoginListener listener, boolean signInOnCollision);

    void linkPlayGames(LoginListener listener, boolean signInOnCollision);

    boolean isLinked(String channel);

    void unlink(String channel, UnlinkListener listener);

    boolean isAnonymous();

    String getProviderInfo(String channel);

    boolean isProviderAvailable(String channel);

    void logout();
}
