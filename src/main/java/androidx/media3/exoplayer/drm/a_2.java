/*
 * Acquires a DRM session for a preacquired reference, using the captured format. It acts only
 * while the manager's o count is nonzero and the reference's d flag is clear. In that case the
 * session returned by the manager's a is stored on the reference, and the reference is added to
 * the manager's m collection.
 */
package androidx.media3.exoplayer.drm;

import android.os.Looper;

import androidx.media3.common.Format;
import androidx.media3.common.util.Assertions;

public final /* synthetic */ class a_2 implements Runnable {
    public final /* synthetic */ DefaultDrmSessionManager.PreacquiredSessionReference b;
    public final /* synthetic */ Format c;

    public a_2(DefaultDrmSessionManager.PreacquiredSessionReference preacquiredSessionReference, Format format) {
        this.b = preacquiredSessionReference;
        this.c = format;
    }

    @Override // java.lang.Runnable
    public final void run() {
        DefaultDrmSessionManager.PreacquiredSessionReference preacquiredSessionReference = this.b;
        DefaultDrmSessionManager defaultDrmSessionManager = preacquiredSessionReference.this$0;
        // Acquire only while the manager is referenced and the reference is not yet released
        if (defaultDrmSessionManager.o != 0 && !preacquiredSessionReference.d) {
            // checkNotNull throws if the manager's s looper is unset, so s must be set before this
            // task runs.
            Looper looper = Assertions.checkNotNull(defaultDrmSessionManager.s);
            preacquiredSessionReference.c = defaultDrmSessionManager.a(looper, preacquiredSessionReference.b, this.c, false);
            defaultDrmSessionManager.m.add(preacquiredSessionReference);
        }
    }
}
