/*
 * Wraps a deferred action as a Runnable: the constructor captures an integer selector and two
 * untyped objects, and run() casts both to the types its branch expects and makes the call. Branch
 * 0 turns a fetched rewarded ad, or null, into an AdLoadResult, stores it on the request's handle
 * and then notifies the request's listener. Branch 4 appends an app event to a shared store under
 * its lock, then either calls h_2.d at once or schedules a delayed task. Branch 7 clears a running
 * flag before an optional pending action runs, and the last branch runs an action and then
 * releases a guarded resource. Most other branches pass both objects straight to a single call,
 * and a wrong type makes run() throw.
 */
package mivenix

import adload.AdLoadResult
import android.graphics.Bitmap
import androidx.media3.common.util.Util
import androidx.media3.exoplayer.DecoderCounters
import androidx.media3.exoplayer.audio.AudioRendererEventListener
import com.lormetix.adn.H0.r_2
import com.lormetix.adn.ads.LormeTixAd
import com.applovin.sdk.AppLovinAd
import com.appsflyer.internal.AFj1uSDK
import com.google.android.gms.ads.ResponseInfo
import com.google.android.gms.ads.rewarded.RewardedAd
import com.ironsource.Ca
import com.ironsource.mediationsdk.ads.nativead.LevelPlayNativeAd
import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo
import com.unity3d.mediation.banner.LevelPlayBannerAdViewListener
import app.crash.CrashReporter
import dispatch.Dispatcher
import io.appmetrica.analytics.impl.Ub
import io.appmetrica.analytics.impl.Y
import io.bidmachine.protobuf.Waterfall
import java.util.concurrent.TimeUnit
import jobs.ResumableTask
import transition.TransitionController
import work.ReleaseGuard
import yads.kt
import yads.l4
import yads.lp4

/**
 * Runs one of several deferred actions, selected by [type], on the two captured objects.
 */
class AdLoadTask(
    @JvmField val type: Int,
    @JvmField val first: Any?,
    @JvmField val second: Any?
) : Runnable {

    /**
     * Any type other than 0 through 13 falls into the last branch, which casts first to
     * ReleaseGuard and second to Runnable.
     */
    override fun run() {
        when (type) {
            0 -> {
                val request = first as RewardedAdLoader.Request
                val fetchedAd = second as RewardedAd?
                val result = if (fetchedAd == null) {
                    // A null ad still completes the request: the null result is stored on the
                    // handle and passed to the listener.
                    null
                } else {
                    // The price comes from AdUnitController.extractPrice, given the ad and a fixed
                    // array of strings, and is paired with the text form of the ad's ResponseInfo.
                    val price: Waterfall.Result.EstimatedPrice = AdUnitController.extractPrice(
                        fetchedAd,
                        arrayOf("zzb", "zza", "b", "k", "ae"),
                    )
                    val responseInfo: ResponseInfo = fetchedAd.responseInfo
                    AdLoadResult(price, responseInfo.toString())
                }
                val handle = request.handle
                // The handle gets the result before the listener is called, so a listener that
                // reads the handle sees the same value it receives as an argument.
                handle.setResult(result)
                request.listener.onLoaded(handle, result)
            }
            1 -> Util.castNonNull((first as AudioRendererEventListener.EventDispatcher).b)
                .onAudioEnabled(second as DecoderCounters)
            2 -> com.applovin.impl.adview.a_2.p(first as com.applovin.impl.adview.a_2, second as AppLovinAd)
            3 -> AFj1uSDK.e(first as AFj1uSDK, second as Runnable)
            4 -> {
                val accessTokenAppId = first as com.facebook.appevents.a_2
                val appEvent = second as com.facebook.appevents.c
                // Once CrashReporter holds a report for h_2, the whole branch is skipped, and any
                // Throwable raised inside is reported against h_2 instead of escaping run().
                if (!CrashReporter.isReported(com.facebook.appevents.h_2::class.java)) {
                    try {
                        val eventStore = com.facebook.appevents.h_2.c_3
                        synchronized(eventStore) {
                            // The lookup and the append both happen under the store's lock; when d
                            // returns null for this access token, the event is dropped.
                            val state = eventStore.d(accessTokenAppId)
                            state?.a(appEvent)
                        }
                        // The value is not used; only the field read remains.
                        val unusedValue = com.facebook.appevents.k_2.c_3
                        // If the mode is anything but EXPLICIT_ONLY and c() is above h_2.b, h_2.d
                        // runs at once with EVENT_THRESHOLD. In every other case, including
                        // EXPLICIT_ONLY with a large count, a task is scheduled 15 seconds out,
                        // but only while h_2.e is null, so events that arrive while that future is
                        // held don't schedule a second one.
                        if (com.facebook.appevents.k_2.a_2.b() != com.facebook.appevents.j_2.b.EXPLICIT_ONLY
                            && com.facebook.appevents.h_2.c_3.c() > com.facebook.appevents.h_2.b
                        ) {
                            com.facebook.appevents.h_2.d(com.facebook.appevents.n_2.EVENT_THRESHOLD)
                        } else if (com.facebook.appevents.h_2.e == null) {
                            com.facebook.appevents.h_2.e = com.facebook.appevents.h_2.d_3.schedule(
                                com.facebook.appevents.h_2.f_3,
                                15L, TimeUnit.SECONDS
                            )
                        }
                    } catch (e: Throwable) {
                        CrashReporter.reportCrash(com.facebook.appevents.h_2::class.java, e)
                    }
                }
            }
            5 -> Ca.m(first as Ca, second as LevelPlayBannerAdViewListener)
            6 -> r_2.b(first as com.lormetix.adn.H0.k_2, second as String)
            7 -> {
                val controller = first as TransitionController
                // The flag is cleared before the pending action runs, so that action, which may be
                // null, sees the controller as not running.
                controller.isRunning.set(false)
                val pendingAction = second as Runnable?
                pendingAction?.run()
            }
            8 -> Ub.a(first as Ub, second as Y)
            9 -> LevelPlayNativeAd.d(first as LevelPlayNativeAd, second as AdInfo)
            10 -> (first as ResumableTask).resume(second as Dispatcher, Unit)
            11 -> kt.a(first as kt, second as Bitmap)
            12 -> lp4.b(first as lp4, second as l4)
            13 -> (first as com.lormetix.adn.g.a_2).b(second as LormeTixAd)
            else -> {
                // The runnable runs before the resource is released; there is no finally block, so
                // a throw from the runnable leaves the resource unreleased.
                val guard = first as ReleaseGuard
                (second as Runnable).run()
                guard.resource.release()
            }
        }
    }
}
