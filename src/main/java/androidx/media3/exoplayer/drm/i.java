/*
 * Static helpers for a DRM session manager. b and c do nothing, and a ignores its arguments and
 * always returns DrmSessionReference.EMPTY, even when the dispatcher is null.
 */
package androidx.media3.exoplayer.drm;

import androidx.annotation.Nullable;
import androidx.media3.common.Format;

public final class i {
    public static void b(DrmSessionManager drmSessionManager) {
    }

    public static DrmSessionManager.DrmSessionReference a(DrmSessionManager drmSessionManager, @Nullable DrmSessionEventListener.EventDispatcher eventDispatcher, Format format) {
        return DrmSessionManager.DrmSessionReference.EMPTY;
    }

    public static void c(DrmSessionManager drmSessionManager) {
    }
}
