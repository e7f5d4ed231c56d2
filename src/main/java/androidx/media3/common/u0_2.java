package androidx.media3.common;

import android.os.SystemClock;

public final class u0_2 {
    // Touches PositionSupplier so that it is initialized together with this class.
    static {
        SimpleBasePlayer.PositionSupplier supplier = SimpleBasePlayer.PositionSupplier.ZERO;
    }

    /**
     * Position fixed at j that never advances.
     */
    public static SimpleBasePlayer.PositionSupplier a(long j) {
        return new t0_2(j);
    }

    /**
     * Position starting at j and advancing at rate f from the current elapsed real time.
     */
    public static SimpleBasePlayer.PositionSupplier b(long j, float f) {
        return new s0(j, SystemClock.elapsedRealtime(), f);
    }
}
