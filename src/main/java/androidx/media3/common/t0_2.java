/*
 * Position supplier that always returns the fixed position it was created with.
 */
package androidx.media3.common;

public final class t0_2 implements SimpleBasePlayer.PositionSupplier {
    public final long b;

    public t0_2(long positionMs) {
        this.b = positionMs;
    }

    @Override
    public final long get() {
        return this.b;
    }
}
