/*
 * A Runnable whose kind code b picks one of several deferred tasks, each of which casts target c
 * and argument d to the types that case needs. The tasks include reporting playback metrics,
 * forwarding a video codec error to the renderer's event listener and relaying results to various
 * callbacks. Others notify download listeners or complete a resolvable future with the outcome of
 * another Runnable.
 */
package androidx.media3.exoplayer.analytics;

import android.content.Context;
import android.media.metrics.PlaybackMetrics;

import androidx.concurrent.futures.AbstractResolvableFuture;
import androidx.media3.common.util.Util;
import androidx.media3.exoplayer.video.VideoRendererEventListener;

import com.android.client.AndroidSdk;
import com.applovin.impl.w1_2;
import com.ironsource.Jd;
import com.ironsource.jb_2;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.unity3d.mediation.LevelPlayAdInfo;

import ia.g$a;

import java.util.List;

import yads.di5;
import yads.fn_2;
import yads.i5_2;

public final class r1_2 implements Runnable {

    // Selects which of the merged tasks this instance runs.
    public final int b;

    public final Object c;
    public final Object d;

    public r1_2(int kind, Object target, Object argument) {
        this.b = kind;
        this.c = target;
        this.d = argument;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Kinds 0 to 9 have their own case; any larger value runs the default branch.
        switch (this.b) {
            case 0:
                PlaybackMetrics playbackMetrics = (PlaybackMetrics) this.d;
                ((MediaMetricsListener) this.c).d.reportPlaybackMetrics(playbackMetrics);
                break;
            case 1:
                // Util.castNonNull only satisfies the nullness checker, so if the dispatcher's
                // listener field is null the call throws NullPointerException.
                Util.castNonNull(((VideoRendererEventListener.EventDispatcher) this.c).b)
                        .onVideoCodecError((Exception) this.d);
                break;
            case 2:
                AndroidSdk.a((String) this.c, (String) this.d);
                break;
            case 3:
                w1_2.h((com.applovin.impl.adview.g) this.c, (Runnable) this.d);
                break;
            case 4:
                Jd.c((Jd) this.c, (IronSourceError) this.d);
                break;
            case 5:
                jb_2.e((jb_2) this.c, (LevelPlayAdInfo) this.d);
                break;
            case 6:
                com.mbridge.msdk.config.component.info.provider.subprovider.e_2.e((com.mbridge.msdk.config.component.info.provider.subprovider.e_2) this.c,
                        (Context) this.d);
                break;
            case 7:
                // Takes the download list from the first object's b.m and passes it to
                // notifyDownloads on the second object.
                List<g7.c> list = ((g7.i.a_2) this.c).b.m;
                ((g7.i) this.d).notifyDownloads(list);
                break;
            case 8:
                Runnable runnable = (Runnable) this.c;
                AbstractResolvableFuture future = ((g$a) this.d).this$0;
                // The future is completed with null when the task finishes, or with the exception
                // it throws. Only Exception subclasses are caught here.
                try {
                    runnable.run();
                    future.set(null);
                } catch (Exception e) {
                    future.setException(e);
                }
                break;
            case 9:
                ((di5) this.c).b((String) this.d);
                break;
            default:
                fn_2.a((fn_2) this.c, (i5_2) this.d);
                break;
        }
    }
}
