/*
 * Forwards a change of the skip-silence flag, with its event time, to an AnalyticsListener.
 */
package androidx.media3.exoplayer.analytics;

import androidx.media3.common.util.ListenerSet;

public final class SkipSilenceEnabledChangedEvent implements ListenerSet.Event {
  public final AnalyticsListener.EventTime eventTime;
  public final boolean skipSilenceEnabled;

  public SkipSilenceEnabledChangedEvent(AnalyticsListener.EventTime eventTime, boolean skipSilenceEnabled) {
    this.eventTime = eventTime;
    this.skipSilenceEnabled = skipSilenceEnabled;
  }

  /**
   * The fields are final, so one instance can be dispatched to any number of listeners with the
   * same values.
   */
  @Override
  public final void invoke(Object listener) {
    ((AnalyticsListener) listener).onSkipSilenceEnabledChanged(this.eventTime, this.skipSilenceEnabled);
  }
}
