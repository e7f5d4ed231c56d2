/*
 * Holds two objects and implements five callbacks over them: a metadata event for analytics
 * listeners, an image-download completion, a traced wrapper call, a getter and a no-argument hook.
 * Each method casts b and c to the types its own callback expects, so an instance works only for
 * the callback it was built for.
 */
package androidx.media3.exoplayer.analytics;

import android.os.Trace;

import androidx.media3.common.Metadata;
import androidx.media3.common.util.ListenerSet;

import com.pubmatic.sdk.common.ctaoverlay.POBCTAOverlayHandler;
import com.pubmatic.sdk.common.utility.POBImageDownloadManager;

import io.bidmachine.AdRequest;

import java.util.Map;

import yads.c6_2;
import yads.g6_2;
import yads.kr2;

public final class t_2 implements ListenerSet.Event, POBImageDownloadManager.POBImageDownloadListener, qm.b, ha.d, c6_2 {

    public final Object b;
    public final Object c;

    public t_2(Object first, Object second) {
        this.b = first;
        this.c = second;
    }

    @Override // yads.c6_2
    public void a() {
        g6_2.a((g6_2) this.b, (kr2) this.c);
    }

    @Override // ha.d
    public Object c(ha.u_2 input) {
        String sectionName = (String) this.b;
        ha.a_2 wrapper = (ha.a_2) this.c;
        // The trace section begins before the wrapped call and ends in finally, so it is closed
        // even if the call throws. Begin and end must run on the same thread.
        try {
            Trace.beginSection(sectionName);
            return wrapper.f.c(input);
        } finally {
            Trace.endSection();
        }
    }

    @Override
    public Object get_2() {
        return AdRequest.g((AdRequest) this.b, (qm.b) this.c);
    }

    @Override // androidx.media3.common.util.ListenerSet.Event
    public final void invoke(Object obj) {
        ((AnalyticsListener) obj).onMetadata((AnalyticsListener.EventTime) this.b, (Metadata) this.c);
    }

    @Override // com.pubmatic.sdk.common.utility.POBImageDownloadManager.POBImageDownloadListener
    public void onComplete(Map map) {
        // The static helper takes the string held in b first and the handler held in c second,
        // followed by the downloaded map.
        POBCTAOverlayHandler handler = (POBCTAOverlayHandler) this.c;
        POBCTAOverlayHandler.d((String) this.b, handler, map);
    }
}
