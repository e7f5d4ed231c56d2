package auth;

/**
 * Result of a sign-in: the platform, whether it succeeded, the channel and the reason of a failure.
 */
public interface LoginListener {
    void onLoginResult(String platform, boolean success, String channel, String reason);
}
