/*
 * Runnable that stores a kind code and three captured objects and performs one of ten actions when
 * run, each casting the objects to the types its target needs. Kind 0 reads the remaining license
 * duration of a DRM session, completes the captured future with either that duration or the error,
 * and releases the session in every case. Kinds 1 to 8 each forward to a single callback or static
 * method. Any other kind clears the b collection of the first object and then posts the third
 * object as a Runnable to the second object's Handler.
 */
package androidx.media3.exoplayer.drm;

import android.content.Context;
import android.os.Handler;
import android.util.Pair;
import android.webkit.WebView;

import androidx.media3.common.util.Assertions;
import androidx.webkit.WebViewRenderProcessClient;
import androidx.webkit.internal.WebViewRenderProcessImpl;
import androidx.work.WorkerParameters;
import androidx.work.impl.StartStopToken;
import androidx.work.impl.WorkLauncherImpl;

import com.applovin.impl.mediation.ads.MaxFullscreenAdImpl;
import com.applovin.mediation.MaxError;
import com.google.android.gms.common.util.BiConsumer;
import com.inmobi.media.ci_2;
import com.inmobi.media.ja_2;
import com.inmobi.media.va_2;
import com.ironsource.fe_2;
import com.ironsource.sb_2;
import com.norvomex.remote.RemoteConfig;
import com.norvomex.remote.RemoteConfigApi;
import com.unity3d.mediation.LevelPlayInitListener;

import u9.x_2;

public final /* synthetic */ class p_2 implements Runnable {
    public final /* synthetic */ int b_4;
    public final /* synthetic */ Object c;
    public final /* synthetic */ Object d_3;
    public final /* synthetic */ Object e;

    public p_2(Object first, Object second, Object third, int kind) {
        this.b_4 = kind;
        this.c = first;
        this.d_3 = second;
        this.e = third;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int kind = this.b_4;
        Object second = this.d_3;
        Object third = this.e;
        switch (kind) {
            case 0:
                u9.a_2 future = (x_2) second;
                DrmSession drmSession = (DrmSession) third;
                DrmSessionEventListener.EventDispatcher eventDispatcher = ((OfflineLicenseHelper) this.c).e;
                // The session is released whether the duration could be read or not
                try {
                    // checkNotNull turns a null duration pair into an exception, which the catch
                    // routes to o instead of n, so n only ever receives a non-null pair.
                    future.n((Pair<Long, Long>) Assertions.checkNotNull(WidevineUtil.getLicenseDurationRemainingSec(drmSession)));
                } catch (Throwable error) {
                    future.o(error);
                } finally {
                    // The helper's event dispatcher e is passed to release.
                    drmSession.release(eventDispatcher);
                }
                return;
            // Kind 1 tells the render process client that the render process of the given WebView
            // is unresponsive.
            case 1:
                ((WebViewRenderProcessClient) this.c).onRenderProcessUnresponsive((WebView) second, (WebViewRenderProcessImpl) third);
                return;
            // Kind 2 starts work through the launcher's a field, with the given start token and
            // runtime extras.
            case 2:
                ((WorkLauncherImpl) this.c).a.startWork((StartStopToken) second, (WorkerParameters.RuntimeExtras) third);
                return;
            case 3:
                MaxFullscreenAdImpl.b.b((MaxFullscreenAdImpl.b) this.c, (String) second, (MaxError) third);
                return;
            case 4:
                sb_2.f((fe_2) this.c, (LevelPlayInitListener) second, (fe_2) third);
                return;
            case 5:
                RemoteConfig.fetchUserCountryStatic((RemoteConfig) this.c, (String) second, (RemoteConfigApi.RemoteDataCallback) third);
                return;
            // Kind 6 hands a string and a remote config container to the captured BiConsumer.
            case 6:
                ((BiConsumer) this.c).accept((String) second, (com.google.firebase.remoteconfig.internal.b) third);
                return;
            case 7:
                ja_2.a((ja_2) this.c, (ci_2) second, (Context) third);
                return;
            case 8:
                va_2.b((va_2) this.c, (String) second, (String) third);
                return;
            // Clearing happens first, so by the time the posted runnable runs, b has already been
            // emptied.
            default:
                ((vl.a_2) this.c).b.clear();
                ((Handler) second).post((Runnable) third);
                return;
        }
    }
}
