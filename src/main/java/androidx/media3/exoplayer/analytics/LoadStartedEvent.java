/*
 * Replays the start of a load to an AnalyticsListener, with its event time, load details, media
 * data and retry count.
 */
package androidx.media3.exoplayer.analytics;

import androidx.media3.common.util.ListenerSet;
import androidx.media3.exoplayer.source.LoadEventInfo;
import androidx.media3.exoplayer.source.MediaLoadData;

public final class LoadStartedEvent implements ListenerSet.Event {
  public final AnalyticsListener.EventTime eventTime;
  public final LoadEventInfo loadEventInfo;
  public final MediaLoadData mediaLoadData;
  /**
   * Only the four-argument overload receives this value.
   */
  public final int retryCount;

  public LoadStartedEvent(AnalyticsListener.EventTime eventTime, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData, int retryCount) {
    this.eventTime = eventTime;
    this.loadEventInfo = loadEventInfo;
    this.mediaLoadData = mediaLoadData;
    this.retryCount = retryCount;
  }

  @Override
  public final void invoke(Object listener) {
    AnalyticsListener analyticsListener = (AnalyticsListener) listener;
    AnalyticsListener.EventTime time = this.eventTime;
    LoadEventInfo info = this.loadEventInfo;
    MediaLoadData data = this.mediaLoadData;
    // The three-argument overload runs first and the retry-count overload second. A listener that
    // implements either form gets the event, and one that implements both is called twice for the
    // same load.
    analyticsListener.onLoadStarted(time, info, data);
    analyticsListener.onLoadStarted(time, info, data, this.retryCount);
  }
}
