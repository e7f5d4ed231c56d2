package androidx.media3.exoplayer.upstream.experimental;

import java.util.Deque;

/**
 * Evicts the oldest sample once the deque holds at least the maximum number of samples.
 */
public final class MaxSampleCountEvictionFunction implements SlidingWeightedAverageBandwidthStatistic.SampleEvictionFunction {
    public final long maxSampleCount;

    public MaxSampleCountEvictionFunction(long maxSampleCount) {
        this.maxSampleCount = maxSampleCount;
    }

    @Override
    public boolean shouldEvictSample(Deque deque) {
        // With maxSampleCount of zero or below this is true even for an empty deque.
        return deque.size() >= maxSampleCount;
    }
}
