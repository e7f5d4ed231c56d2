/*
 * Delivers a DRM session acquisition, with its acquire count, to an AnalyticsListener.
 */
package androidx.media3.exoplayer.analytics;

import androidx.media3.common.util.ListenerSet;

public final class DrmSessionAcquiredEvent implements ListenerSet.Event {
  public final AnalyticsListener.EventTime eventTime;
  public final int acquireCount;

  public DrmSessionAcquiredEvent(AnalyticsListener.EventTime eventTime, int acquireCount) {
    this.eventTime = eventTime;
    this.acquireCount = acquireCount;
  }

  @Override
  public final void invoke(Object listener) {
    AnalyticsListener analyticsListener = (AnalyticsListener) listener;
    AnalyticsListener.EventTime time = this.eventTime;
    // The overload without the count runs first and the one with the count second, so a listener
    // that overrides either form is notified.
    analyticsListener.onDrmSessionAcquired(time);
    analyticsListener.onDrmSessionAcquired(time, this.acquireCount);
  }
}
