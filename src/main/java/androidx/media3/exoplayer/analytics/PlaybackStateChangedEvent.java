/*
 * Passes a playback state change, as the event time and an int state, to onPlaybackStateChanged.
 */
package androidx.media3.exoplayer.analytics;

import androidx.media3.common.util.ListenerSet;

public final class PlaybackStateChangedEvent implements ListenerSet.Event {
  public final AnalyticsListener.EventTime eventTime;
  /**
   * Forwarded without a range check, so any int reaches the listener.
   */
  public final int playbackState;

  public PlaybackStateChangedEvent(AnalyticsListener.EventTime eventTime, int playbackState) {
    this.eventTime = eventTime;
    this.playbackState = playbackState;
  }

  @Override
  public final void invoke(Object listener) {
    ((AnalyticsListener) listener).onPlaybackStateChanged(this.eventTime, this.playbackState);
  }
}
