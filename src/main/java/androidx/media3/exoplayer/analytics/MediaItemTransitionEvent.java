/*
 * Carries a media item transition (event time, item and int reason) and passes all three unchanged
 * to onMediaItemTransition.
 */
package androidx.media3.exoplayer.analytics;

import androidx.media3.common.MediaItem;
import androidx.media3.common.util.ListenerSet;

public final class MediaItemTransitionEvent implements ListenerSet.Event {
  public final AnalyticsListener.EventTime eventTime;
  public final MediaItem mediaItem;
  /**
   * Forwarded as a raw int, and nothing here checks its range.
   */
  public final int reason;

  public MediaItemTransitionEvent(AnalyticsListener.EventTime eventTime, MediaItem mediaItem, int reason) {
    this.eventTime = eventTime;
    this.mediaItem = mediaItem;
    this.reason = reason;
  }

  @Override
  public final void invoke(Object listener) {
    ((AnalyticsListener) listener).onMediaItemTransition(this.eventTime, this.mediaItem, this.reason);
  }
}
