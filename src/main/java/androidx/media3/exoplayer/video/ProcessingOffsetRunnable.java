/*
 * Hands a total frame processing offset and a frame count to the dispatcher's listener when run.
 * The constructor takes the count first, but the listener call receives the offset first.
 */
package androidx.media3.exoplayer.video;

import androidx.media3.common.util.Util;

/**
 * Video frame processing offset notification runnable
 */
public final class ProcessingOffsetRunnable implements Runnable {
    public final VideoRendererEventListener.EventDispatcher dispatcher;
    public final long offsetUs;
    public final int frameCount;

    public ProcessingOffsetRunnable(int frameCount, long offsetUs, VideoRendererEventListener.EventDispatcher dispatcher) {
      this.dispatcher = dispatcher;
      this.frameCount = frameCount;
      this.offsetUs = offsetUs;
    }

    @Override
    public void run() {
      // A null listener field b throws NullPointerException when this runs.
      Util.castNonNull(dispatcher.b).onVideoFrameProcessingOffset(offsetUs, frameCount);
    }
  }
