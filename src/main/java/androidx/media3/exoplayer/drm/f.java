/*
 * Runnable that stores a kind code and three captured objects and, when run, performs one action
 * chosen by the kind. Kind 0 reports a DRM session manager error to a listener, reading the window
 * index and media period id from the dispatcher at run time rather than when the task was built.
 * Kinds 1 and 2 forward to static methods of their handler types. Every other kind calls b on the
 * first object with a Context and a configuration.
 */
package androidx.media3.exoplayer.drm;

import android.content.Context;

import androidx.media3.exoplayer.source.MediaSource;

import com.inmobi.media.va_2;
import com.ironsource.L9;
import com.ironsource.b3_2;
import com.ironsource.h8_2;

import io.appmetrica.analytics.AppMetricaConfig;
import io.appmetrica.analytics.impl.y1_2;

public final /* synthetic */ class f implements Runnable {
    public final /* synthetic */ int b;
    public final /* synthetic */ Object c;
    public final /* synthetic */ Object d;
    public final /* synthetic */ Object e;

    public f(Object first, Object second, Object third, int kind) {
        this.b = kind;
        this.c = first;
        this.d = second;
        this.e = third;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int kind = this.b;
        Object second = this.d;
        Object third = this.e;
        switch (kind) {
            case 0:
                DrmSessionEventListener.EventDispatcher eventDispatcher = (DrmSessionEventListener.EventDispatcher) this.c;
                int windowIndex = eventDispatcher.windowIndex;
                MediaSource.MediaPeriodId mediaPeriodId = eventDispatcher.mediaPeriodId;
                ((DrmSessionEventListener) second).onDrmSessionManagerError(windowIndex, mediaPeriodId, (Exception) third);
                return;
            case 1:
                b3_2.b((b3_2) this.c, (L9) second, (h8_2) third);
                return;
            case 2:
                va_2.a((va_2) this.c, (String) second, (String) third);
                return;
            default:
                ((y1_2) this.c).b((Context) second, (AppMetricaConfig) third);
                return;
        }
    }
}
