/*
 * Static helpers that ignore their OverlaySettings argument and return fixed values: 1.0 from a
 * and c, 0.0 from e, and the default background anchor, overlay anchor and scale pairs from b, d
 * and f.
 */
package androidx.media3.common;

import android.util.Pair;

public final class p_2 {
    public static float a(OverlaySettings overlaySettings) {
        return 1.0f;
    }

    public static Pair b(OverlaySettings overlaySettings) {
        return OverlaySettings.DEFAULT_BACKGROUND_FRAME_ANCHOR;
    }

    public static float c(OverlaySettings overlaySettings) {
        return 1.0f;
    }

    public static Pair d(OverlaySettings overlaySettings) {
        return OverlaySettings.DEFAULT_OVERLAY_FRAME_ANCHOR;
    }

    public static float e(OverlaySettings overlaySettings) {
        return 0.0f;
    }

    public static Pair f(OverlaySettings overlaySettings) {
        return OverlaySettings.DEFAULT_SCALE;
    }
}
