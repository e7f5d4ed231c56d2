/*
 * A Runnable that carries a kind code, a target and an argument, so that one class can stand in
 * for many different small deferred tasks. run() reads the kind, casts target and argument to the
 * types that case expects and makes one call. Depending on the kind, that call reports a playback
 * error, pushes a constraint tracker's value to its listeners, installs a new video surface,
 * forwards errors or results to various callbacks, or stores and publishes a new value through a
 * player's listener set.
 */
package androidx.media3.exoplayer.analytics;

import android.graphics.SurfaceTexture;
import android.media.metrics.PlaybackErrorEvent;
import android.view.Surface;
import android.webkit.WebView;

import androidx.work.impl.constraints.ConstraintListener;
import androidx.work.impl.constraints.trackers.ConstraintTracker;

import com.inmobi.media.va_2;
import com.inmobi.sdk.InMobiSdk;
import com.inmobi.sdk.SdkInitializationListener;
import com.ironsource.Za;
import com.ironsource.jb_2;
import com.unity3d.mediation.LevelPlayAdError;
import com.unity3d.mediation.rewarded.LevelPlayReward;
import com.vungle.ads.internal.load.BaseAdLoader;
import com.vungle.ads.internal.load.BaseAdLoader$assetDownloadListener$1;
import com.vungle.ads.internal.model.AdAsset;
import com.vungle.ads.internal.ui.VungleWebClient;

import java.util.List;

import yads.di5;

public final class q1_2 implements Runnable {

    // Selects which of the merged tasks this instance runs.
    public final int b;

    /**
     * The object the task acts on; its real type depends on b.
     */
    public final Object c;
    /**
     * The value handed to the target; its type also depends on b.
     */
    public final Object d;

    public q1_2(int kind, Object target, Object argument) {
        this.b = kind;
        this.c = target;
        this.d = argument;
    }

    @Override // java.lang.Runnable
    public final void run() {
        Object argument = this.d;
        Object target = this.c;
        // Kinds 0 to 10 have their own case; any other value runs the default branch.
        switch (this.b) {
            case 0:
                PlaybackErrorEvent playbackErrorEvent = (PlaybackErrorEvent) argument;
                ((MediaMetricsListener) target).d.reportPlaybackErrorEvent(playbackErrorEvent);
                break;
            case 1:
                // Every listener in the list receives the tracker's field e, which is read again
                // for each listener.
                for (ConstraintListener constraintListener : (List<ConstraintListener>) target) {
                    constraintListener.onConstraintChanged(((ConstraintTracker) argument).e);
                }
                break;
            case 2:
                bj.j_2 holder = (bj.j_2) target;
                SurfaceTexture oldSurfaceTexture = holder.h;
                Surface oldSurface = holder.i;
                SurfaceTexture texture = (SurfaceTexture) argument;
                // The new Surface is built from the texture and stored on the holder before any
                // listener is called, so the holder already has the new pair while listeners run.
                Surface surface = new Surface(texture);
                holder.h = texture;
                holder.i = surface;
                for (bj.j_2.b listener : holder.b) {
                    listener.onVideoSurfaceCreated(surface);
                }
                // The old texture and surface are released only after every listener has been
                // given the new surface. Both are null the first time a texture arrives, so
                // nothing is released then.
                if (oldSurfaceTexture != null) {
                    oldSurfaceTexture.release();
                }

                if (oldSurface != null) {
                    oldSurface.release();
                }
                break;
            case 3:
                Za.t((Za) target, (LevelPlayReward) argument);
                break;
            case 4:
                jb_2.g((jb_2) target, (LevelPlayAdError) argument);
                break;
            case 5:
                AdAsset asset = (AdAsset) argument;
                BaseAdLoader$assetDownloadListener$1.b((BaseAdLoader) target, asset);
                break;
            case 6:
                VungleWebClient.g((VungleWebClient) target, (WebView) argument);
                break;
            case 7:
                va_2.a((va_2) target, (String) argument);
                break;
            case 8:
                InMobiSdk.b((SdkInitializationListener) target, (String) argument);
                break;
            case 9:
                ki.i dispatcher = (ki.i) target;
                // getClass() acts as a null check, throwing NullPointerException before any other
                // work if the dispatcher is null.
                dispatcher.getClass();
                int sdkInt = ei.e0_2.a;
                io.bidmachine.media3.exoplayer.d.a_2 sinkListener = dispatcher.b;
                Exception error = (Exception) argument;
                // The exception is passed to onAudioSinkError on the object reached through
                // dispatcher.b.
                sinkListener.this$0.s.onAudioSinkError(error);
                break;
            case 10:
                ((di5) target).a((Exception) argument);
                break;
            default:
                z7.o_2 callback = (z7.o_2) target;
                // getClass() makes a null callback fail before the player's state is touched.
                callback.getClass();
                int sdkVersion = y7.h0.a;
                h6.c0 player = callback.b.this$0;
                // The new value is stored on the player before dispatching, so the player already
                // holds it when listeners run.
                z7.p_2 latest = player.i0 = (z7.p_2) argument;
                androidx.media3.common.g0_2 event = new androidx.media3.common.g0_2(latest, 4);
                // Sends event code 25 through player.l, with a g0_2 built from the new value and
                // 4.
                player.l.e(25, event);
                break;
        }
    }
}
