package auth;

/**
 * Result of unlinking the Firebase account from a channel.
 */
public interface UnlinkListener {
    void onUnlinked(String channel, boolean success, String reason);
}
