/*
 * Wraps a deferred action as a Runnable: an integer selector picks the branch, and run() casts the
 * two captured objects to the types that branch needs. Branch 0 builds an AdLoadResult from a
 * fetched interstitial ad, or null, stores it on the request's handle and notifies the listener.
 * Branch 12 records the current time on a ThrottleState before running a task. Branch 13 maintains
 * the shared EventRetryStore: it either puts a batch of processed events back at the front of its
 * buffer or, after repeated re-queues, empties the buffer. The remaining branches pass both
 * objects to a single call.
 */
package mivenix

import adload.AdLoadResult
import android.content.Context
import androidx.core.util.Consumer
import androidx.media3.common.util.Assertions
import androidx.media3.exoplayer.offline.DownloadHelper
import com.lormetix.adn.ads.LormeTixAd
import com.amazon.device.ads.y_2
import com.applovin.impl.m3_2
import com.applovin.impl.t2_2
import com.applovin.sdk.AppLovinBidTokenCollectionListener
import com.appsflyer.internal.AFa1tSDK
import com.appsflyer.internal.AFh1qSDK
import com.appsflyer.internal.AFj1uSDK
import com.google.android.gms.ads.ResponseInfo
import com.google.android.gms.ads.admanager.AdManagerInterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.inmobi.ads.AdMetaInfo
import com.inmobi.media.W1
import com.ironsource.Ca
import com.ironsource.eg
import com.ironsource.w2_2
import com.unity3d.mediation.LevelPlayAdInfo
import com.vungle.ads.internal.platform.AndroidPlatform
import eventretry.EventRetryStore
import io.bidmachine.protobuf.Waterfall
import java.io.IOException
import java.util.Date
import work.ThrottleState
import yads.ut3
import yads.wt3

/**
 * Runs one of several deferred actions, selected by [type], on the two captured objects.
 */
class BidEventTask(
    @JvmField val type: Int,
    @JvmField val first: Any?,
    @JvmField val second: Any?
) : Runnable {

    override fun run() {
        when (type) {
            0 -> {
                val request = first as InterstitialAdLoader.Request
                // The ad arrives as AdManagerInterstitialAd but is handled through the
                // InterstitialAd type; a null ad yields a null result that is still stored and
                // reported.
                val fetchedAdManagerAd: InterstitialAd? = second as AdManagerInterstitialAd?
                val result = if (fetchedAdManagerAd == null) {
                    null
                } else {
                    // The price is extracted the same way as on the rewarded path, with a
                    // different fixed array of strings.
                    val price: Waterfall.Result.EstimatedPrice = AdUnitController.extractPrice(
                        fetchedAdManagerAd,
                        arrayOf("zzc", "zza", "a", "a", "k", "ae"),
                    )
                    val responseInfo: ResponseInfo = fetchedAdManagerAd.responseInfo
                    AdLoadResult(price, responseInfo.toString())
                }
                val handle = request.handle
                handle.setResult(result)
                request.listener.onLoaded(handle, result)
            }
            1 -> {
                val downloadHelper = first as DownloadHelper
                // Assertions.checkNotNull throws NullPointerException if l is null, so the
                // IOException is delivered only when that field is set.
                Assertions.checkNotNull(downloadHelper.l).onPrepareError(downloadHelper, second as IOException)
            }
            2 -> m3_2.b(first as m3_2, second as Context)
            3 -> t2_2.y(first as AppLovinBidTokenCollectionListener, second as String)
            4 -> AFa1tSDK.h(first as AFa1tSDK, second as AFh1qSDK)
            5 -> AFj1uSDK.a(first as AFj1uSDK, second as Runnable)
            6 -> {
                val ca = second as Ca
                // The order is swapped relative to the fields: first is the LevelPlayAdInfo and
                // second is the Ca, and Ca.o takes the info first.
                Ca.o(first as LevelPlayAdInfo, ca)
            }
            7 -> w2_2.M(first as w2_2, second as eg)
            8 -> {
                val platform = first as AndroidPlatform
                // Only the Consumer type is checked at runtime; its String type argument is not.
                @Suppress("UNCHECKED_CAST")
                val consumer = second as Consumer<String>
                AndroidPlatform.b(platform, consumer)
            }
            9 -> W1.b(first as W1, second as AdMetaInfo)
            10 -> (first as wt3).a(second as ut3)
            11 -> (first as com.lormetix.adn.g.a_2).a(second as LormeTixAd)
            12 -> {
                val holder = first as ThrottleState
                // The time is stored before the y_2 task runs, so lastRunMillis is updated even if
                // that task throws.
                holder.lastRunMillis = Date().time
                (second as y_2).run()
            }
            13 -> {
                @Suppress("UNCHECKED_CAST")
                val processedEvents = second as List<Nothing>
                val ignoredIds = EventRetryStore.ignoredIds
                // eventId may be null. The ignored set is checked first, so an id that is in both
                // sets is never re-queued.
                val eventId = first as Int?
                if (eventId !in ignoredIds) {
                    if (eventId in EventRetryStore.triggerIds) {
                        // After five re-queues the buffer is dropped instead of growing further.
                        if (EventRetryStore.failures >= 5) {
                            EventRetryStore.buffer().clear()
                            EventRetryStore.failures = 0
                        } else {
                            // Re-queued events go to the front of the buffer. Trace: with failures
                            // at 4, a trigger id re-queues its batch and sets failures to 5; the
                            // next trigger id clears the buffer, drops its own batch as well, and
                            // resets failures to 0.
                            EventRetryStore.buffer().addAll(0, processedEvents)
                            EventRetryStore.failures++
                        }
                    }
                }
            }
            else -> com.mbridge.msdk.config.component.pipeline.a_2.c(
                first as com.mbridge.msdk.config.component.pipeline.a_2,
                second as com.mbridge.msdk.config.component.base.b,
            )
        }
    }
}
