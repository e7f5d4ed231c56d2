/*
 * Holds a dropped-frame count and an elapsed time, and hands them to the dispatcher's listener
 * only when run, on whichever thread runs it.
 */
package androidx.media3.exoplayer.video;

import androidx.media3.common.util.Util;

/**
 * Dropped frames notification runnable
 */
public final class DroppedFramesRunnable implements Runnable {
    public final VideoRendererEventListener.EventDispatcher dispatcher;
    public final int droppedFrameCount;
    public final long elapsedMs;

    public DroppedFramesRunnable(int droppedFrameCount, long elapsedMs, VideoRendererEventListener.EventDispatcher dispatcher) {
      this.dispatcher = dispatcher;
      this.droppedFrameCount = droppedFrameCount;
      this.elapsedMs = elapsedMs;
    }

    @Override
    public void run() {
      // castNonNull only changes the static type, so a null listener field b throws
      // NullPointerException here.
      Util.castNonNull(dispatcher.b).onDroppedFrames(droppedFrameCount, elapsedMs);
    }
  }
