package auth;

/**
 * Result of reloading the last Firebase sign-in.
 */
public interface LastSignListener {
    void onReload(boolean success, String reason);
}
