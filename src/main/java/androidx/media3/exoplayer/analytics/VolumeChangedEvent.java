/*
 * Reports a volume change, as a float with its event time, to onVolumeChanged.
 */
package androidx.media3.exoplayer.analytics;

import androidx.media3.common.util.ListenerSet;

public final class VolumeChangedEvent implements ListenerSet.Event {
  public final AnalyticsListener.EventTime eventTime;
  /**
   * Passed through unchanged, with no clamping here.
   */
  public final float volume;

  public VolumeChangedEvent(AnalyticsListener.EventTime eventTime, float volume) {
    this.eventTime = eventTime;
    this.volume = volume;
  }

  @Override
  public final void invoke(Object listener) {
    ((AnalyticsListener) listener).onVolumeChanged(this.eventTime, this.volume);
  }
}
