/*
 * Reports a new seek-back increment, in milliseconds, with its event time, to an
 * AnalyticsListener.
 */
package androidx.media3.exoplayer.analytics;

import androidx.media3.common.util.ListenerSet;

public final class SeekBackIncrementChangedEvent implements ListenerSet.Event {
  public final AnalyticsListener.EventTime eventTime;
  /**
   * Kept as a long and passed through unchanged, whatever its sign.
   */
  public final long seekBackIncrementMs;

  public SeekBackIncrementChangedEvent(AnalyticsListener.EventTime eventTime, long seekBackIncrementMs) {
    this.eventTime = eventTime;
    this.seekBackIncrementMs = seekBackIncrementMs;
  }

  @Override
  public final void invoke(Object listener) {
    ((AnalyticsListener) listener).onSeekBackIncrementChanged(this.eventTime, this.seekBackIncrementMs);
  }
}
