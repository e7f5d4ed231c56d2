/*
 * Static helpers for DRM sessions: a always returns false for any session, and b swaps one session
 * for another.
 */
package androidx.media3.exoplayer.drm;

import androidx.annotation.Nullable;

public final class d {
    public static boolean a(DrmSession session) {
        return false;
    }

    public static void b(@Nullable DrmSession oldSession, @Nullable DrmSession newSession) {
        // Passing the same session twice, or two nulls, skips both calls. Otherwise the new
        // session is acquired before the old one is released, and a null on either side skips only
        // that call.
        if (oldSession != newSession) {
            if (newSession != null) {
                newSession.acquire(null);
            }
            if (oldSession != null) {
                oldSession.release(null);
            }
        }
    }
}
