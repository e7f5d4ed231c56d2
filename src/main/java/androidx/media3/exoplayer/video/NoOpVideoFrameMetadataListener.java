/*
 * Implements the per-frame metadata callback with an empty body, for places that need a listener
 * but no per-frame work.
 */
package androidx.media3.exoplayer.video;

import android.media.MediaFormat;

import androidx.media3.common.Format;

/**
 * No-op implementation for {@link VideoFrameMetadataListener}
 */
public final class NoOpVideoFrameMetadataListener implements VideoFrameMetadataListener {
  @Override
  public void onVideoFrameAboutToBeRendered(
      long presentationTimeUs,
      long releaseTimeNs,
      Format format,
      MediaFormat mediaFormat) {}
}
