package com.lormetix.adn.ads.nativead;

/** Hears a native ad's video play, pause and end. */
public interface VideoLifecycleCallbacks {
    default void onVideoPlay() {
    }

    default void onVideoPause() {
    }

    default void onVideoEnd() {
    }
}
