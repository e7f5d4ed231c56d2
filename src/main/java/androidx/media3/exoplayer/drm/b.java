/*
 * Releases a preacquired session reference at most once. If the d flag is clear, it releases the
 * stored session if there is one, removes the reference from the manager's m collection and sets
 * d, so a second run does nothing.
 */
package androidx.media3.exoplayer.drm;

public final /* synthetic */ class b implements Runnable {
    public final /* synthetic */ DefaultDrmSessionManager.PreacquiredSessionReference b;

    public b(DefaultDrmSessionManager.PreacquiredSessionReference preacquiredSessionReference) {
        this.b = preacquiredSessionReference;
    }

    @Override // java.lang.Runnable
    public final void run() {
        DefaultDrmSessionManager.PreacquiredSessionReference preacquiredSessionReference = this.b;
        if (!preacquiredSessionReference.d) {
            DrmSession drmSession = preacquiredSessionReference.c;
            // A reference whose session was never acquired has c set to null, and it is still
            // removed and marked.
            if (drmSession != null) {
                drmSession.release(preacquiredSessionReference.b);
            }
            preacquiredSessionReference.this$0.m.remove(preacquiredSessionReference);
            preacquiredSessionReference.d = true;
        }
    }
}
