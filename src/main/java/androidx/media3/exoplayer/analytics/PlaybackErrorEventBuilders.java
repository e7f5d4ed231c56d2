/*
 * Static helpers for the platform media metrics API. One creates an empty playback error event
 * builder, and the other sets a DRM type on a metrics builder.
 */
package androidx.media3.exoplayer.analytics;

import android.media.metrics.PlaybackErrorEvent;
import android.media.metrics.PlaybackMetrics;

public final class PlaybackErrorEventBuilders {
  public static PlaybackErrorEvent.Builder createErrorEventBuilder() {
    return new PlaybackErrorEvent.Builder();
  }

  public static void setDrmType(PlaybackMetrics.Builder builder, int drmType) {
    // The return value is dropped because the builder is changed in place.
    builder.setDrmType(drmType);
  }
}
