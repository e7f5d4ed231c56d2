/*
 * Contract for a DRM session: its error, crypto config, scheme UUID, state, clear-sample policy,
 * secure-decoder need per MIME type, and registration of event dispatchers.
 */
package app.drm;

import androidx.annotation.Nullable;

import java.io.IOException;
import java.util.UUID;

import crypto.CryptoConfig;

public interface DrmSession {
    @Nullable
    DrmSessionException getError();
    @Nullable
    CryptoConfig getCryptoConfig();
    boolean playClearSamplesWithoutKeys();
    UUID getSchemeUuid();
    boolean requiresSecureDecoder(String mimeType);
    void addEventListener(@Nullable DrmSessionEventListeners.EventDispatcher eventDispatcher);
    void removeEventListener(@Nullable DrmSessionEventListeners.EventDispatcher eventDispatcher);
    int getState();

    /**
     * IOException that wraps a cause and carries an int error code, for example 6001 as built by
     * DrmSessionManager2.DUMMY.
     */
    final class DrmSessionException extends IOException {
        public final int errorCode;
        public DrmSessionException(Throwable cause, int errorCode) {
            super(cause);
            this.errorCode = errorCode;
        }
    }
}
