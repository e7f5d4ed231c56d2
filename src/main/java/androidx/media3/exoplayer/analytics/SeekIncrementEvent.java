/*
 * Serves two roles, chosen by the constructor. As a listener event it reports either a
 * seek-forward increment or a maximum seek-to-previous position. As an eviction rule it drops
 * bandwidth samples older than maxAgeMs. The Clock constructor sets mode 2, which invoke handles
 * like any non-zero mode and then fails the EventTime cast, so such an instance is meant only for
 * eviction.
 */
package androidx.media3.exoplayer.analytics;

import androidx.media3.common.util.Clock;
import androidx.media3.common.util.ListenerSet;
import androidx.media3.common.util.Util;
import androidx.media3.exoplayer.upstream.experimental.SlidingWeightedAverageBandwidthStatistic;

import java.util.Deque;

public final class SeekIncrementEvent implements ListenerSet.Event, SlidingWeightedAverageBandwidthStatistic.SampleEvictionFunction {
    /**
     * In invoke, 0 selects the seek-forward callback, and any other value, 2 included, selects the
     * seek-to-previous callback.
     */
    public final int mode;
    // Holds an EventTime for the listener events, or a Clock for the sample eviction function (mode 2).
    public final Object eventOrClock;
    /**
     * In invoke this is the millisecond figure sent to the listener. During eviction it is the age
     * limit for samples.
     */
    public final long maxAgeMs;

    public SeekIncrementEvent(AnalyticsListener.EventTime eventTime, int mode, long maxAgeMs) {
        this.mode = mode;
        this.eventOrClock = eventTime;
        this.maxAgeMs = maxAgeMs;
    }

    public SeekIncrementEvent(long maxAgeMs, Clock clock) {
        this.mode = 2;
        this.maxAgeMs = maxAgeMs;
        this.eventOrClock = clock;
    }

    @Override
    public void invoke(Object listener) {
        switch (this.mode) {
            case 0:
                ((AnalyticsListener) listener).onSeekForwardIncrementChanged((AnalyticsListener.EventTime) this.eventOrClock, this.maxAgeMs);
                return;
            default:
                ((AnalyticsListener) listener).onMaxSeekToPreviousPositionChanged((AnalyticsListener.EventTime) this.eventOrClock, this.maxAgeMs);
                return;
        }
    }

    @Override
    public boolean shouldEvictSample(Deque<SlidingWeightedAverageBandwidthStatistic.Sample> deque) {
        // Checks only the sample at the head of the deque. With maxAgeMs 5000 and a sample added
        // at 10000, the sample is evicted at elapsed time 15001 but not at 15000. An empty deque
        // never evicts.
        return !deque.isEmpty() && Util.castNonNull((SlidingWeightedAverageBandwidthStatistic.Sample) deque.peek()).timeAddedMs + this.maxAgeMs < ((Clock) this.eventOrClock).elapsedRealtime();
    }
}
