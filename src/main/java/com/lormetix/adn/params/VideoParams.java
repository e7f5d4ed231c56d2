/*
 * Collects video playback event fields through the inherited put. Each setter writes one fixed key
 * and returns this, so calls chain. Durations and times are boxed as Long, and counts and player
 * type as Integer.
 */
package com.lormetix.adn.params;

import com.lormetix.adn.reporting.AdEventCallback;

/** Typed wrapper for video-related event fields. */
public class VideoParams extends AdEventCallback {

    public VideoParams setPlayerType(int playerType) {
        put("player_type", Integer.valueOf(playerType));
        return this;
    }

    public VideoParams setMaxStutterDuration(long durationMs) {
        put("max_stutter_duration", Long.valueOf(durationMs));
        return this;
    }

    /**
     * The first, current and optimized format ids go to three separate keys: first_format_id,
     * format_id and optimized_format_id.
     */
    public VideoParams setFirstFormatId(String formatId) {
        put("first_format_id", formatId);
        return this;
    }

    /**
     * Stored under is_cache as 1 when cached and 0 otherwise.
     */
    public VideoParams setCache(boolean cached) {
        put("is_cache", Integer.valueOf(cached ? 1 : 0));
        return this;
    }

    public VideoParams setStutterCount(int count) {
        put("stutter_count", Integer.valueOf(count));
        return this;
    }

    public VideoParams setVideoPlayTime(long timeMs) {
        put("video_play_time", Long.valueOf(timeMs));
        return this;
    }

    public VideoParams setFormatId(String formatId) {
        put("format_id", formatId);
        return this;
    }

    public VideoParams setVideoStartDuration(long durationMs) {
        put("video_start_duration", Long.valueOf(durationMs));
        return this;
    }

    public VideoParams setOptimizedFormatId(String formatId) {
        put("optimized_format_id", formatId);
        return this;
    }

    public VideoParams setVideoUrl(String url) {
        put("video_url", url);
        return this;
    }
}
