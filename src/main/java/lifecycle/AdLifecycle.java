package lifecycle;

/**
 * The host activity's lifecycle as the ad parts follow it; a part that has nothing to do on one
 * keeps the default.
 */
public interface AdLifecycle {
    default void onResume() {
    }

    default void onPause() {
    }

    default void onDestroy() {
    }
}
