package auth;

/**
 * The game's listener for the sign-in platforms: told once the platforms of the games config are
 * set up, and of each platform sign-in's result.
 */
public interface PlatformsInitListener extends LoginListener {
    void onPlatformsInitialized();
}
