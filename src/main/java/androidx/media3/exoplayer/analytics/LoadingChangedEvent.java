/*
 * Reports a change in whether loading is in progress to an AnalyticsListener.
 */
package androidx.media3.exoplayer.analytics;

import androidx.media3.common.util.ListenerSet;

public final class LoadingChangedEvent implements ListenerSet.Event {
  public final AnalyticsListener.EventTime eventTime;
  public final boolean isLoading;

  public LoadingChangedEvent(AnalyticsListener.EventTime eventTime, boolean isLoading) {
    this.eventTime = eventTime;
    this.isLoading = isLoading;
  }

  @Override
  public final void invoke(Object listener) {
    AnalyticsListener analyticsListener = (AnalyticsListener) listener;
    AnalyticsListener.EventTime time = this.eventTime;
    boolean loading = this.isLoading;
    // onLoadingChanged and then onIsLoadingChanged receive the same time and flag, so a listener
    // that implements both is called twice per change.
    analyticsListener.onLoadingChanged(time, loading);
    analyticsListener.onIsLoadingChanged(time, loading);
  }
}
