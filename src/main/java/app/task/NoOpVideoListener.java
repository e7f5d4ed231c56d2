/*
 * Implements VideoSizeListener with an empty callback. VideoFrameSink installs it as its starting
 * videoSinkListener.
 */
package app.task;

import android.media.MediaFormat;

public final class NoOpVideoListener implements VideoSizeListener {
  @Override
  public final void onVideoSizeChanged(
      long presentationTimeUs, long releaseTimeNs, io.bidmachine.media3.common.a_2 format, MediaFormat mediaFormat) {
    // Do nothing.
  }
}
