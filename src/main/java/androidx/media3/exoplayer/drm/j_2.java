/*
 * Static helpers for ExoMediaDrm. a and b always throw UnsupportedOperationException whatever the
 * arguments, while c takes a byte array and a player id and does nothing.
 */
package androidx.media3.exoplayer.drm;

import androidx.media3.exoplayer.analytics.PlayerId;

import java.util.List;

public final class j_2 {
    public static List a(ExoMediaDrm exoMediaDrm) {
        throw new UnsupportedOperationException();
    }

    public static void b(ExoMediaDrm exoMediaDrm, byte[] bytes) {
        throw new UnsupportedOperationException();
    }

    public static void c(ExoMediaDrm exoMediaDrm, byte[] bytes, PlayerId playerId) {
    }
}
