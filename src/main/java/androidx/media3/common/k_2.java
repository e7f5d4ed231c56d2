/*
 * Converts between track-related objects and Bundles, with the direction set by a kind code: 0
 * turns a StreamKey into a Bundle, and any other code restores a TrackGroup from one.
 */
package androidx.media3.common;

import android.os.Bundle;

public final class k_2 implements functions.Transform {
    /** Selects which conversion this instance performs. */
    public final int a;

    public k_2(int kind) {
        this.a = kind;
    }

    @Override
    public final Object apply(Object obj) {
        // Only 0 is matched explicitly, so every other kind value takes the TrackGroup branch.
        switch (this.a) {
            case 0:
                return ((StreamKey) obj).toBundle();
            default:
                return TrackGroup.fromBundle((Bundle) obj);
        }
    }
}
