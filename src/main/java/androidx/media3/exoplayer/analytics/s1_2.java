/*
 * A Runnable that carries a kind code b, a target c_3 and an argument d, so that one class can
 * stand in for many deferred tasks. run() switches on the kind, casts the two objects to what that
 * case needs and performs one action. The actions include reporting a playback state event,
 * notifying audio and video listeners, swapping a stored state and reporting the change,
 * completing a future from a Callable, and loading the next unit of an ad waterfall. The waterfall
 * task is the only one with real branching. It either skips the remaining units because a good
 * enough cached ad exists, or it creates and starts loading an ad for the current unit.
 */
package androidx.media3.exoplayer.analytics;

import android.content.Context;
import android.media.metrics.PlaybackStateEvent;
import android.text.TextUtils;
import android.view.MotionEvent;

import androidx.concurrent.futures.AbstractResolvableFuture;
import androidx.media3.common.util.Util;
import androidx.media3.exoplayer.DecoderCounters;
import androidx.media3.exoplayer.audio.AudioSink;
import androidx.media3.exoplayer.video.VideoRendererEventListener;

import com.android.client.AndroidSdk;
import com.applovin.impl.sdk.AppLovinAdServiceImpl;
import com.applovin.sdk.AppLovinAdLoadListener;

import ia.g$a;

import io.appmetrica.analytics.impl.Pa;
import io.appmetrica.analytics.impl.sg_2;
import io.bidmachine.AdsFormat;
import io.bidmachine.TrackEventType;
import io.bidmachine.protobuf.Waterfall;

import j$.util.concurrent.ConcurrentHashMap;

import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentLinkedQueue;

import yads.di5;
import yads.ug0;
import yads.wl_2;

public final class s1_2 implements Runnable {

    // Selects which of the merged tasks this instance runs.
    public final int b;

    public final Object c_3;
    public final Object d;

    public s1_2(int kind, Object target, Object argument) {
        this.b = kind;
        this.c_3 = target;
        this.d = argument;
    }

    @Override // java.lang.Runnable
    public final void run() {
        Object argument = this.d;
        Object target = this.c_3;
        // Kinds 0 to 11 have their own case; any other value runs the waterfall task in the
        // default branch.
        switch (this.b) {
            case 0:
                PlaybackStateEvent playbackStateEvent = (PlaybackStateEvent) argument;
                ((MediaMetricsListener) target).d.reportPlaybackStateEvent(playbackStateEvent);
                break;
            case 1:
                ((AudioSink.Listener) target).onAudioTrackReleased((AudioSink.AudioTrackConfig) argument);
                break;
            case 2:
                Util.castNonNull(((VideoRendererEventListener.EventDispatcher) target).b)
                        .onVideoEnabled((DecoderCounters) argument);
                break;
            case 3:
                AndroidSdk.D((String) target, (String) argument);
                break;
            case 4:
                com.applovin.impl.adview.a_2.a((com.applovin.impl.adview.a_2) target, (MotionEvent) argument);
                break;
            case 5:
                com.applovin.impl.sdk.ad.b ad = (com.applovin.impl.sdk.ad.b) argument;
                AppLovinAdServiceImpl.e((AppLovinAdLoadListener) target, ad);
                break;
            case 6:
                ei.c stateHolder = (ei.c) target;
                stateHolder.getClass();
                // The old state is read before it is overwritten, so the change callback can
                // receive both values.
                Object previous = stateHolder.d;
                stateHolder.d = argument;
                // The listener fires only when the value really changes, and an equal state is
                // stored silently. previous must not be null, or equals throws
                // NullPointerException.
                if (!previous.equals(argument)) {
                    stateHolder.c.onStateChanged(previous, argument);
                }
                break;
            case 7:
                Callable callable = (Callable) target;
                AbstractResolvableFuture future = ((g$a) argument).this$0;
                // The future is completed with the Callable's result, or with the exception if the
                // Callable throws one.
                try {
                    future.set(callable.call());
                } catch (Exception e) {
                    future.setException(e);
                }
                break;
            case 8:
                Pa.a((sg_2) target, (Pa) argument);
                break;
            case 9:
                ki.i dispatcher = (ki.i) target;
                // getClass() acts as a null check on the dispatcher before the payload is
                // forwarded.
                dispatcher.getClass();
                int sdkInt = ei.e0_2.a;
                io.bidmachine.media3.exoplayer.d.a_2 sinkListener = dispatcher.b;
                ki.j_2 payload = (ki.j_2) argument;
                sinkListener.this$0.s.r(payload);
                break;
            case 10:
                ((di5) target).d((ug0) argument);
                break;
            case 11:
                ((wl_2) target).c((Exception) argument);
                break;
            default:
                // The argument is the unit to try next; the loader supplies the cache, the ad
                // format, the context and the queue of pending units.
                xg.a0_2 loader = (xg.a0_2) target;
                String gamWaterfallId = loader.k;
                xg.a_2 adCache = loader.g;
                AdsFormat adsFormat = loader.e;
                // Looks up an ad already cached for this format; null means none is stored, which
                // always leads to the load branch.
                xg.k_2 cachedAd = adCache.a(adsFormat);
                Waterfall.Configuration.AdUnit adUnit = (Waterfall.Configuration.AdUnit) argument;
                om.j_2 source = loader.b;
                // A cached ad priced at least as high is already available: skip this and all pending units.
                if (cachedAd != null && adUnit.getPrice() <= cachedAd.d.getPrice() && adCache.c(adsFormat) >= loader.n) {
                    ih.a_2.b(source, new com.applovin.impl.sdk.x_2(loader, 7));
                    // The current unit is recorded as skipped first and then every unit still
                    // queued, so the result lists each of them.
                    loader.a(adUnit, Waterfall.Result.AdUnit.Status.STATUS_SKIPPED, null, null);
                    for (Waterfall.Configuration.AdUnit pendingUnit : (ConcurrentLinkedQueue<Waterfall.Configuration.AdUnit>) loader.l) {
                        loader.a(pendingUnit, Waterfall.Result.AdUnit.Status.STATUS_SKIPPED, null, null);
                    }
                    // Called only after every unit has been recorded as skipped.
                    loader.d();
                } else {
                    try {
                        // Building the ad can return null or throw. Both paths record the unit as
                        // skipped with a reason and then call c(null).
                        xg.k_2 internalAd = loader.f_3.d(loader.d, loader.j, loader.e, adUnit, loader.new a_2());
                        if (internalAd == null) {
                            ih.a_2.b(source, new com.applovin.impl.sdk.nativeAd.c(loader, 6));
                            loader.a(adUnit, Waterfall.Result.AdUnit.Status.STATUS_SKIPPED, null,
                                    om.a_2.c("Can't create InternalAd"));
                            loader.c(null);
                        } else {
                            ConcurrentHashMap extras = internalAd.g_3;
                            // The two extra keys are added only when a waterfall id is set.
                            // TextUtils.isEmpty treats null and "" alike, so either one leaves the
                            // extras untouched.
                            if (!TextUtils.isEmpty(gamWaterfallId)) {
                                extras.put("gam_waterfall_id", gamWaterfallId);
                                extras.put("gam_ad_unit_id", adUnit.getAdUnitId());
                            }
                            Context context = loader.c_3;
                            xg.a0_2.b loadCallback = loader.new b();
                            androidx.activity.compose.a_2 notifier = new androidx.activity.compose.a_2(internalAd, 16);
                            ih.a_2.b(internalAd.a, notifier);
                            // The application context is passed instead of the stored one, so the
                            // scheduled task keeps no reference to a possibly shorter-lived
                            // Context.
                            Context applicationContext = context.getApplicationContext();
                            ih.c.m(new androidx.work.impl.b(internalAd, applicationContext, loadCallback, 5));
                            // The load-start event is tracked once the load has been handed to
                            // ih.c.m.
                            loader.e(TrackEventType.AdUnitLoadStart, internalAd.d, internalAd, null);
                        }
                    } catch (Throwable throwable) {
                        // Any Throwable, including errors, is caught here, logged through ih.a_2.g
                        // and recorded as a skipped unit, and then c(null) is called as in the
                        // null case.
                        ih.a_2.g(throwable);
                        loader.a(adUnit, Waterfall.Result.AdUnit.Status.STATUS_SKIPPED, null,
                                om.a_2.e("Exception loading InternalAd object", throwable));
                        loader.c(null);
                    }
                }
                break;
        }
    }
}
