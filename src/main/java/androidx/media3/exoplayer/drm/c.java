/*
 * Runnable that releases the captured DRM session, passing null instead of an event dispatcher.
 */
package androidx.media3.exoplayer.drm;

public final /* synthetic */ class c implements Runnable {
    public final /* synthetic */ DefaultDrmSession b;

    public c(DefaultDrmSession defaultDrmSession) {
        this.b = defaultDrmSession;
    }

    @Override // java.lang.Runnable
    public final void run() {
        this.b.release(null);
    }
}
