/*
 * Carries one bandwidth sample: the load time, the bytes loaded and a bitrate estimate. invoke
 * replays it to each AnalyticsListener it is given.
 */
package androidx.media3.exoplayer.analytics;

import androidx.media3.common.util.ListenerSet;

public final class BandwidthEstimateEvent implements ListenerSet.Event {
  public final AnalyticsListener.EventTime eventTime;
  /**
   * The time is an int in milliseconds, while bytes and bitrate are longs. invoke passes them in
   * the order time, bytes, bitrate.
   */
  public final int totalLoadTimeMs;
  public final long totalBytesLoaded;
  public final long bitrateEstimate;

  public BandwidthEstimateEvent(AnalyticsListener.EventTime eventTime, int totalLoadTimeMs, long totalBytesLoaded, long bitrateEstimate) {
    this.eventTime = eventTime;
    this.totalLoadTimeMs = totalLoadTimeMs;
    this.totalBytesLoaded = totalBytesLoaded;
    this.bitrateEstimate = bitrateEstimate;
  }

  @Override
  public final void invoke(Object listener) {
    ((AnalyticsListener) listener).onBandwidthEstimate(this.eventTime, this.totalLoadTimeMs, this.totalBytesLoaded, this.bitrateEstimate);
  }
}
