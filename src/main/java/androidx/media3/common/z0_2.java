/*
 * Mapper selected by kind. Kind 0 rebuilds a TrackSelectionOverride from a Bundle, and any other
 * kind wraps the input time source in a new TimedConsumer.
 */
package androidx.media3.common;

import android.os.Bundle;

public final class z0_2 implements functional.Mapper {
    public final int a;

    public z0_2(int kind) {
        this.a = kind;
    }

    @Override
    public final Object apply(Object obj) {
        switch (this.a) {
            case 0:
                return TrackSelectionOverride.fromBundle((Bundle) obj);
            default:
                return new consumers.TimedConsumer((timing.TimeSource) obj);
        }
    }
}
