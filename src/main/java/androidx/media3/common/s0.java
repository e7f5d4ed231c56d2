/*
 * Extrapolates a position as the base plus the realtime elapsed since the start, times the rate.
 * For example, a base of 1000 ms with 500 ms elapsed at rate 2.0 gives 2000 ms.
 */
package androidx.media3.common;

import android.os.SystemClock;

public final class s0 implements SimpleBasePlayer.PositionSupplier {
    public final long b;
    public final long c;
    public final float d;

    public s0(long baseMs, long startRealtimeMs, float rate) {
        this.b = baseMs;
        this.c = startRealtimeMs;
        this.d = rate;
    }

    @Override
    public final long get() {
        return this.b + ((long) ((SystemClock.elapsedRealtime() - this.c) * this.d));
    }
}
