/*
 * Static helpers that create a platform PlaybackStateEvent builder and set fixed name and version
 * strings on a PlaybackMetrics builder.
 */
package androidx.media3.exoplayer.analytics;

import android.media.metrics.PlaybackMetrics;
import android.media.metrics.PlaybackStateEvent;

public final class PlaybackStateEventBuilders {
  public static PlaybackMetrics.Builder setPlayerName(PlaybackMetrics.Builder builder) {
    // The setters return the builder they were given, so setPlayerName and setPlayerVersion can be
    // chained on one instance.
    return builder.setPlayerName("AndroidXMedia3");
  }

  public static PlaybackStateEvent.Builder createStateEventBuilder() {
    return new PlaybackStateEvent.Builder();
  }

  public static PlaybackMetrics.Builder setPlayerVersion(PlaybackMetrics.Builder builder) {
    return builder.setPlayerVersion("1.7.1");
  }
}
