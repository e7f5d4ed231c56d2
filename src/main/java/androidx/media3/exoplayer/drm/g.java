/*
 * Runnable that reports a DRM session acquisition, with the captured state, to one listener.
 */
package androidx.media3.exoplayer.drm;

import androidx.media3.exoplayer.source.MediaSource;

public final /* synthetic */ class g implements Runnable {
    public final /* synthetic */ DrmSessionEventListener.EventDispatcher b;
    public final /* synthetic */ DrmSessionEventListener c;
    public final /* synthetic */ int d;

    public g(DrmSessionEventListener.EventDispatcher eventDispatcher, DrmSessionEventListener drmSessionEventListener, int state) {
        this.b = eventDispatcher;
        this.c = drmSessionEventListener;
        this.d = state;
    }

    @Override // java.lang.Runnable
    public final void run() {
        DrmSessionEventListener.EventDispatcher eventDispatcher = this.b;
        // The window index and media period id are read when the task runs, so they reflect the
        // dispatcher's fields at that moment rather than at construction.
        int windowIndex = eventDispatcher.windowIndex;
        MediaSource.MediaPeriodId mediaPeriodId = eventDispatcher.mediaPeriodId;
        this.c.onDrmSessionAcquired(windowIndex, mediaPeriodId, this.d);
    }
}
