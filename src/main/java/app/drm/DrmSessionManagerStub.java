/*
 * DrmSessionManager2 that never inspects the format: acquireSession always returns null,
 * getCryptoType always returns 0, and acquireSessionReference returns the shared EMPTY_REFERENCE.
 * Unlike DUMMY, a format with r set still gets no session and no error session.
 */
package app.drm;

import android.os.Looper;

import androidx.annotation.Nullable;

import io.bidmachine.media3.common.a_2;

import player.PlayerId;

public final class DrmSessionManagerStub implements DrmSessionManager2 {
    @Override
    public void prepare() {}

    @Override
    public void release() {}

    @Nullable
    @Override
    public DrmSession acquireSession(@Nullable DrmSessionEventListeners.EventDispatcher eventDispatcher, a_2 format) {
        // Null for every format, so callers must handle a missing session.
        return null;
    }

    @Override
    public int getCryptoType(a_2 format) {
        return 0;
    }

    @Override
    public void setPlayerId(Looper looper, PlayerId playerId) {}

    @Override
    public SessionReference acquireSessionReference(@Nullable DrmSessionEventListeners.EventDispatcher eventDispatcher, a_2 format) {
        return SessionReference.EMPTY_REFERENCE;
    }

    public static final class NoDrmSessionException extends Exception {}
}
