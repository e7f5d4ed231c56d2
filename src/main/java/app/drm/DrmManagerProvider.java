/*
 * Hands out DRM session managers. getDrmSessionManager only checks that the item has a local
 * configuration and then returns the shared DUMMY manager, whatever the item holds.
 */
package app.drm;

import datasource.DataSourceFactory;

import java.util.HashMap;
import java.util.Objects;

import media.MediaItem;

public final class DrmManagerProvider {
    public final Object lock = new Object();

    public static DrmSessionManagerStub createDrmSessionManager(MediaItem.DrmConfiguration drmConfig) {
        new DataSourceFactory();
        Objects.requireNonNull(drmConfig);
        new HashMap<>();
        // Always fails with a NullPointerException
        throw null;
    }

    /**
     * Throws NullPointerException when request.localConfiguration is null; a null request fails
     * the same way.
     */
    public final DrmSessionManager2 getDrmSessionManager(MediaItem request) {
        Objects.requireNonNull(request.localConfiguration);
        Objects.requireNonNull(request.localConfiguration);
        return DrmSessionManager2.DUMMY;
    }
}
