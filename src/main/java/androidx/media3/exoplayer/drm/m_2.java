/*
 * Adapts the platform's MediaDrm expiration callback to the ExoMediaDrm form. The platform
 * MediaDrm argument is dropped and the captured FrameworkMediaDrm is passed in its place, while
 * the session id and expiration time are forwarded as they arrive.
 */
package androidx.media3.exoplayer.drm;

import android.media.MediaDrm;

public final /* synthetic */ class m_2 implements MediaDrm.OnExpirationUpdateListener {
    public final /* synthetic */ FrameworkMediaDrm a;
    public final /* synthetic */ ExoMediaDrm.OnExpirationUpdateListener b;

    public m_2(FrameworkMediaDrm frameworkMediaDrm, ExoMediaDrm.OnExpirationUpdateListener onExpirationUpdateListener) {
        this.a = frameworkMediaDrm;
        this.b = onExpirationUpdateListener;
    }

    @Override // android.media.MediaDrm.OnExpirationUpdateListener
    public final void onExpirationUpdate(MediaDrm mediaDrm, byte[] sessionId, long expirationTimeMs) {
        FrameworkMediaDrm frameworkMediaDrm = this.a;
        this.b.onExpirationUpdate(frameworkMediaDrm, sessionId, expirationTimeMs);
    }
}
