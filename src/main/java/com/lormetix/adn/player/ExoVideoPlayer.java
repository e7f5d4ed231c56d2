package com.lormetix.adn.player;

import android.content.Context;

import androidx.media3.common.MediaItem;
import androidx.media3.exoplayer.ExoPlayer;

import com.lormetix.adn.video.VideoPlayer;
import com.lormetix.adn.video.VideoPlayerOptions;

/**
 * Plays an ad's video on a Media3 player from the PlayerPool (pooled unless offsetMode, which
 * needs a player of its own); release hands the player back.
 */
public class ExoVideoPlayer implements VideoPlayer {
    private final boolean pooled;
    private ApsInit player;

    public ExoVideoPlayer(Context context, VideoPlayerOptions options, boolean offsetMode) {
        this.pooled = !offsetMode;
        this.player = PlayerPool.acquirePlayer(context, pooled);
        ExoPlayer exo = player.getPlayer();
        exo.setVolume(options.muted ? 0f : 1f);
        exo.setMediaItem(MediaItem.fromUri(options.videoUrl));
        exo.prepare();
    }

    @Override
    public void play() {
        if (player != null) {
            player.getPlayer().play();
        }
    }

    @Override
    public void pause() {
        if (player != null) {
            player.getPlayer().pause();
        }
    }

    @Override
    public void release() {
        if (player != null) {
            PlayerPool.returnPlayer(player, pooled);
            player = null;
        }
    }
}
