/*
 * Static helpers that create a platform PlaybackMetrics builder and set a fixed player name or
 * version string on it.
 */
package androidx.media3.exoplayer.analytics;

import android.media.metrics.PlaybackMetrics;

public final class PlaybackMetricsBuilders {
  public static PlaybackMetrics.Builder createMetricsBuilder() {
    return new PlaybackMetrics.Builder();
  }

  public static PlaybackMetrics.Builder setPlayerVersionTo180(PlaybackMetrics.Builder builder) {
    // Returns the same builder, so calls chain, for example
    // setPlayerNameToExoPlayerLib(setPlayerVersionTo180(createMetricsBuilder())).
    return builder.setPlayerVersion("1.8.0");
  }

  public static PlaybackMetrics.Builder setPlayerNameToExoPlayerLib(PlaybackMetrics.Builder builder) {
    return builder.setPlayerName("ExoPlayerLib");
  }
}
