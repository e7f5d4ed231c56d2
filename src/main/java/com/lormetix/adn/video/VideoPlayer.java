package com.lormetix.adn.video;

/** An ad's video playback. */
public interface VideoPlayer {
    void play();

    void pause();

    void release();
}
