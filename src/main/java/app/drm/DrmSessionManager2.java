/*
 * DRM session manager contract: prepare and release, per-format session and crypto-type lookup,
 * binding to a player looper, and session references. DUMMY supports no DRM: a format whose r is
 * null gets no session and crypto type 0, while a format with r set gets type 1 and an
 * ErrorStateDrmSession that wraps UnsupportedDrmException with code 6001.
 */
package app.drm;

import android.os.Looper;

import androidx.annotation.Nullable;

import io.bidmachine.media3.common.a_2;

import player.PlayerId;

public interface DrmSessionManager2 {

    void prepare();
    void release();

    @Nullable
    DrmSession acquireSession(
            @Nullable DrmSessionEventListeners.EventDispatcher eventDispatcher, a_2 format);
    int getCryptoType(a_2 format);
    void setPlayerId(Looper looper, PlayerId playerId);
    DrmSessionManager2.SessionReference acquireSessionReference(@Nullable DrmSessionEventListeners.EventDispatcher eventDispatcher, a_2 format);

    /**
     * Shared stateless instance; prepare, release and setPlayerId do nothing, so they can be
     * called in any order.
     */
    DrmSessionManager2 DUMMY = new DrmSessionManager2() {
        @Override
        public void prepare() {}

        @Override
        public void release() {}

        @Override
        public int getCryptoType(a_2 format) {
            // For example, a format with r set yields 1 here and an error session from
            // acquireSession.
            return format.r != null ? 1 : 0;
        }

        @Nullable
        @Override
        public DrmSession acquireSession(
                @Nullable DrmSessionEventListeners.EventDispatcher eventDispatcher,
                a_2 format) {
            // A format with a null r needs no session, so the caller gets null instead of a
            // session.
            if (format.r == null) {
                return null;
            }
            return new ErrorStateDrmSession(new DrmSession.DrmSessionException(new UnsupportedDrmException(), 6001));
        }

        @Override
        public void setPlayerId(Looper playbackLooper, PlayerId playerId) {}

        @Override
        public SessionReference acquireSessionReference(
                @Nullable DrmSessionEventListeners.EventDispatcher eventDispatcher,
                a_2 format) {
            return SessionReference.EMPTY_REFERENCE;
        }
    };

    interface SessionReference {
        /**
         * Shared constant that both DUMMY and DrmSessionManagerStub return from
         * acquireSessionReference, so release on it must tolerate repeated calls.
         */
        androidx.collection.d EMPTY_REFERENCE = new androidx.collection.d(19);
        void release();
    }
}
