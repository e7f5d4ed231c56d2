package com.lormetix.adn.player;

import androidx.media3.exoplayer.ExoPlayer;

/** A player lent out by the PlayerPool. */
public class ApsInit {
    private final ExoPlayer player;

    public ApsInit(ExoPlayer player) {
        this.player = player;
    }

    public ExoPlayer getPlayer() {
        return player;
    }

    public void stop() {
        player.stop();
    }

    /** Clears what the player was playing, so the next user starts clean. */
    public void reset() {
        player.clearMediaItems();
        player.seekTo(0);
    }
}
