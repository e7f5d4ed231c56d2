/*
 * Runnable that defers one of sixteen unrelated calls: the tag b_4, set at construction, selects
 * the action, and c and d hold its two arguments, cast in run to the types that action expects.
 * Tags 0 to 14 each have their own case, while 15 and any unlisted tag fall to the default.
 * Nothing is kept beyond these three final fields, so running it again repeats the same call.
 */
package androidx.core.content.res;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.StrictMode;
import android.webkit.WebView;
import android.widget.ImageView;

import com.applovin.impl.mediation.h_2;
import com.applovin.impl.sdk.l_2;
import com.applovin.impl.u0_2;
import com.applovin.sdk.AppLovinBidTokenCollectionListener;
import com.facebook.AccessToken;
import com.google.android.gms.ads.AdValue;
import com.inmobi.ads.AdMetaInfo;
import com.inmobi.media.Jj;
import com.inmobi.media.la_2;
import com.norvomex.facebook.FacebookAuth;
import com.mbridge.msdk.config.dynamic.utils.image.b;
import com.moloco.sdk.internal.unity_bridge.MolocoUnityShowCallback;
import com.moloco.sdk.publisher.MolocoAdError;
import com.pubmatic.sdk.common.cache.POBCacheManager;
import com.vungle.ads.internal.ui.VungleWebClient;

import java.util.HashSet;

import mb.r_2;
import mb.x_2;

import yads.kr2;
import yads.l4;
import yads.wo2;
import yads.ym3;

import zg.e_2;
import zg.f;

public final class a_2 implements Runnable {
    /**
     * Must agree with the runtime types stored in c and d, or the casts in run throw
     * ClassCastException.
     */
    public final int b_4;
    public final Object c;
    public final Object d;

    public a_2(int i, Object obj, Object obj2) {
        this.b_4 = i;
        this.c = obj;
        this.d = obj2;
    }

    @Override
    public final void run() {
        switch (this.b_4) {
            case 0:
                ((ResourcesCompat.FontCallback) this.c).onFontRetrieved((Typeface) this.d);
                return;
            case 1:
                h_2.f((h_2) this.c, (Activity) this.d);
                return;
            case 2:
                l_2.c((l_2) this.c, (AppLovinBidTokenCollectionListener) this.d);
                return;
            case 3:
                u0_2.g((u0_2) this.c, (Activity) this.d);
                return;
            case 4:
                FacebookAuth.D((FacebookAuth) this.c, (AccessToken) this.d);
                return;
            case 5:
                com.mbridge.msdk.video.dynview.shape.a_2 shape = (com.mbridge.msdk.video.dynview.shape.a_2) this.d;
                b.i((ImageView) this.c, shape);
                return;
            case 6:
                MolocoAdError molocoAdError = (MolocoAdError) this.d;
                MolocoUnityShowCallback molocoUnityShowCallback = (MolocoUnityShowCallback) this.c;
                // Reports the failure with the error's ad unit id and its toString text as the
                // message.
                String adUnitId = molocoAdError.getAdUnitId();
                String errorText = molocoAdError.toString();
                molocoUnityShowCallback.onAdShowFailed(adUnitId, errorText);
                return;
            case 7:
                POBCacheManager.c((POBCacheManager) this.c, (POBCacheManager.UserAgentListener) this.d);
                return;
            case 8:
                VungleWebClient.a((VungleWebClient) this.c, (WebView) this.d);
                return;
            case 9:
                Jj.a((Intent) this.c, (Context) this.d);
                return;
            case 10:
                la_2.b((la_2) this.c, (AdMetaInfo) this.d);
                return;
            case 11:
                // Applies the stored priority and, when present, the StrictMode policy to the
                // current thread before running the wrapped task, so the task runs under those
                // settings; a null policy leaves the thread's existing policy in place.
                ia.a_2 threadSettings = (ia.a_2) this.c;
                android.os.Process.setThreadPriority(threadSettings.d);
                StrictMode.ThreadPolicy threadPolicy = threadSettings.e;
                if (threadPolicy != null) {
                    StrictMode.setThreadPolicy(threadPolicy);
                }
                ((Runnable) this.d).run();
                return;
            case 12:
                x_2 store = (x_2) this.c;
                // Throws NullPointerException here when the store is null, before any state is
                // read.
                store.getClass();
                mb.h_2 reachable = mb.h_2.REACHABLE;
                mb.h_2 state = (mb.h_2) this.d;
                boolean equals = state.equals(reachable);
                r_2 tracker = store.e;
                // Skips the restart when REACHABLE meets an ONLINE tracker, when UNREACHABLE meets
                // an OFFLINE one, or when f_3 is false, and restarts otherwise; for example
                // UNREACHABLE while the tracker is ONLINE with f_3 true restarts the streams.
                if ((!equals || !tracker.a.equals(gb.x_2.ONLINE)) && ((!state.equals(mb.h_2.UNREACHABLE) || !tracker.a.equals(gb.x_2.OFFLINE)) && store.f_3)) {
                    nb.h_2.a("RemoteStore", "Restarting streams for network reachability change.");
                    store.d();
                    return;
                }
                return;
            case 13:
                wo2.h((HashSet) this.c, (kr2) this.d);
                return;
            case 14:
                ym3.a((ym3) this.c, (l4) this.d);
                return;
            default:
                // Converts the ad value with f.b and hands the result to the holder's b through h.
                e_2.b listenerHolder = (e_2.b) this.c;
                listenerHolder.b.h(f.b((AdValue) this.d));
                return;
        }
    }
}
