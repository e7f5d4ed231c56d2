/*
 * Tracks frame timestamps to judge whether the spacing between frames stays steady. Stats stores
 * the running interval sum and match count, and keeps 15 jitter flags indexed by frame count. The
 * outer class holds a current and a previous Stats alongside a drop count, a pending flag and a
 * frame counter.
 */
package app.task;

import java.util.Arrays;

public final class FrameRateEstimator {
    public int dropCount;
    public Stats current;
    public Stats previous;
    public boolean pending;
    public long frameCounter;

    public static final class Stats {
        private static final long THRESHOLD = 1000000;
        public long firstTimeUs;
        public long lastTimeUs;
        public long deltaSum;
        public long count;
        public long matchCount;
        public int jitterCount;
        public long previousDeltaUs;
        public final boolean[] jitterFlags;

        public Stats() {
            this.jitterFlags = new boolean[15];
        }

        public final boolean isStable() {
            // Stable means more than 15 frames have been seen and none of the 15 slots is flagged.
            // A count of 16 with jitterCount 0 is stable, while a count of 15 is not, even with no
            // jitter.
            return this.count > 15L && this.jitterCount == 0;
        }

        public final void addFrameTime(long frameTimeUs) {
            long deltaUs;
            // The first frame only records its time. The second sets the baseline interval that
            // every later interval is compared against.
            if (this.count == 0L) {
                this.firstTimeUs = frameTimeUs;
            } else if (this.count == 1L) {
                deltaUs = frameTimeUs - this.firstTimeUs;
                this.previousDeltaUs = deltaUs;
                this.deltaSum = deltaUs;
                this.matchCount = 1L;
            } else {
                deltaUs = frameTimeUs - this.lastTimeUs;
                // The slot is count modulo 15, so each flag is revisited every 15 frames. A
                // matching interval clears an old flag and lowers jitterCount, and a mismatching
                // one sets the flag and raises it, each at most once per slot visit.
                int index = (int) (this.count % 15L);
                // previousDeltaUs is never updated after frame two. Example: a baseline of 33000
                // and a new interval of 34000 differ by 1000, which is within THRESHOLD, so the
                // interval matches and is added to deltaSum.
                if (Math.abs(deltaUs - this.previousDeltaUs) <= THRESHOLD) {
                    ++this.matchCount;
                    this.deltaSum += deltaUs;
                    if (this.jitterFlags[index]) {
                        this.jitterFlags[index] = false;
                        --this.jitterCount;
                    }
                } else if (!this.jitterFlags[index]) {
                    this.jitterFlags[index] = true;
                    ++this.jitterCount;
                }
            }

            ++this.count;
            this.lastTimeUs = frameTimeUs;
        }

        /**
         * firstTimeUs, lastTimeUs and previousDeltaUs are not cleared. With count back at 0, the
         * next two frames overwrite them before they are read.
         */
        public final void reset() {
            this.count = 0L;
            this.matchCount = 0L;
            this.deltaSum = 0L;
            this.jitterCount = 0;
            Arrays.fill(this.jitterFlags, false);
        }
    }
}
