/*
 * Adapts the platform key status callback to the ExoMediaDrm listener. Each platform key status
 * becomes an ExoMediaDrm.KeyStatus with the same status code and key id, kept in list order. The
 * captured FrameworkMediaDrm stands in for the platform object.
 */
package androidx.media3.exoplayer.drm;

import android.media.MediaDrm;

import java.util.ArrayList;
import java.util.List;

public final /* synthetic */ class o_2 implements MediaDrm.OnKeyStatusChangeListener {
    public final /* synthetic */ FrameworkMediaDrm a;
    public final /* synthetic */ ExoMediaDrm.OnKeyStatusChangeListener b;

    public o_2(FrameworkMediaDrm frameworkMediaDrm, ExoMediaDrm.OnKeyStatusChangeListener onKeyStatusChangeListener) {
        this.a = frameworkMediaDrm;
        this.b = onKeyStatusChangeListener;
    }

    @Override // android.media.MediaDrm.OnKeyStatusChangeListener
    public final void onKeyStatusChange(MediaDrm mediaDrm, byte[] sessionId, List list, boolean hasNewUsableKey) {
        FrameworkMediaDrm frameworkMediaDrm = this.a;
        ArrayList<ExoMediaDrm.KeyStatus> keyStatuses = new ArrayList<>();
        // The raw list is cast to MediaDrm.KeyStatus elements. An empty list gives the listener an
        // empty list, and the listener is still called.
        for (MediaDrm.KeyStatus status : (List<MediaDrm.KeyStatus>) list) {
            keyStatuses.add(new ExoMediaDrm.KeyStatus(status.getStatusCode(), status.getKeyId()));
        }
        this.b.onKeyStatusChange(frameworkMediaDrm, sessionId, keyStatuses, hasNewUsableKey);
    }
}
