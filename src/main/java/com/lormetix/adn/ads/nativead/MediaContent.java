package com.lormetix.adn.ads.nativead;

/** A native ad's media: its video (if any), size ratio and playback. */
public interface MediaContent {
    void registerListener();

    void unregisterListener();

    void pause();

    void play();

    boolean hasVideoContent();

    float getAspectRatio();

    float getDuration();

    void setVideoLifecycleCallbacks(VideoLifecycleCallbacks callbacks);
}
