package com.lormetix.adn.video;

/** What a video player plays: the video's url, and whether it starts muted. */
public class VideoPlayerOptions {
    public final String videoUrl;
    public final boolean muted;

    public VideoPlayerOptions(String videoUrl, boolean muted) {
        this.videoUrl = videoUrl;
        this.muted = muted;
    }
}
