/*
 * Adapts the platform MediaDrm event callback to the ExoMediaDrm listener. The captured
 * FrameworkMediaDrm is passed instead of the platform object, and the session id, event, extra and
 * data are forwarded unchanged.
 */
package androidx.media3.exoplayer.drm;

import android.media.MediaDrm;

public final /* synthetic */ class n_2 implements MediaDrm.OnEventListener {
    public final /* synthetic */ FrameworkMediaDrm a;
    public final /* synthetic */ ExoMediaDrm.OnEventListener b;

    public n_2(FrameworkMediaDrm frameworkMediaDrm, ExoMediaDrm.OnEventListener onEventListener) {
        this.a = frameworkMediaDrm;
        this.b = onEventListener;
    }

    @Override // android.media.MediaDrm.OnEventListener
    public final void onEvent(MediaDrm mediaDrm, byte[] sessionId, int event, int extra, byte[] data) {
        FrameworkMediaDrm frameworkMediaDrm = this.a;
        this.b.onEvent(frameworkMediaDrm, sessionId, event, extra, data);
    }
}
