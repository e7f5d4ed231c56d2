/*
 * Carries a summed video frame processing offset and the number of frames it covers, and passes
 * both to an AnalyticsListener.
 */
package androidx.media3.exoplayer.analytics;

import androidx.media3.common.util.ListenerSet;

public final class VideoFrameProcessingOffsetEvent implements ListenerSet.Event {
  public final AnalyticsListener.EventTime eventTime;
  public final long totalProcessingOffsetUs;
  public final int frameCount;

  /**
   * The constructor takes frameCount before the offset, while onVideoFrameProcessingOffset takes
   * the offset first. invoke swaps them back.
   */
  public VideoFrameProcessingOffsetEvent(AnalyticsListener.EventTime eventTime, int frameCount, long totalProcessingOffsetUs) {
    this.eventTime = eventTime;
    this.totalProcessingOffsetUs = totalProcessingOffsetUs;
    this.frameCount = frameCount;
  }

  @Override
  public final void invoke(Object listener) {
    ((AnalyticsListener) listener).onVideoFrameProcessingOffset(this.eventTime, this.totalProcessingOffsetUs, this.frameCount);
  }
}
