package helper;

/**
 * The game's listener for the help desk, handed to the SDK with its other listeners: told the
 * count of support replies the player has not read yet.
 */
public interface HelperListener {
    void onUnreadHelperMessageCount(int count);
}
