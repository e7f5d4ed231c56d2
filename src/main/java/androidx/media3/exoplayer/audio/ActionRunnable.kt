/*
 * Packs a case number and two untyped values into one Runnable so that many unrelated deferred
 * calls can share a single class, and the instance can be handed to anything that accepts a
 * Runnable. When run() is called, it picks a branch from caseId, casts target and argument to the
 * types that branch expects, and calls into them. A value of the wrong type fails only at that
 * point, with ClassCastException. Any caseId outside 0 through 14 falls into the last branch.
 */
package androidx.media3.exoplayer.audio

import android.app.Activity
import android.graphics.Bitmap
import android.util.Pair
import android.widget.ImageView

import androidx.media3.common.util.Util

import com.applovin.impl.a2_2
import com.applovin.impl.f4_2
import com.facebook.GraphRequest
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.protobuf.ByteString
import com.ironsource.Fd
import com.ironsource.mediationsdk.logger.IronSourceError
import com.moloco.sdk.internal.unity_bridge.MolocoUnityShowCallback
import com.moloco.sdk.publisher.MolocoAd
import com.pubmatic.sdk.common.cache.POBCacheManager
import com.pubmatic.sdk.common.viewability.POBMeasurementProvider

import adprice.AdPriceInfo
import graph.RequestBatch
import graph.RequestResponse
import playeraudio.AudioEventDispatcher
import playerutil.PlayerUtil
import rewardedbids.RewardedBidPrices
import rewardedbids.RewardedBidSource
import streaming.StreamWriter

import io.appmetrica.analytics.billinginterface.internal.ProductInfo

import java.util.ArrayList

import yads.i5_2
import yads.i84
import yads.uf4

/** Runs one of several deferred tasks, selected by [caseId]. */
class ActionRunnable(
    val caseId: Int,
    val target: Any?,
    val argument: Any?
) : Runnable {

    /**
     * The result depends only on the three constructor values, so whoever builds an instance must
     * pair each caseId with objects of the types that branch casts to.
     */
    override fun run() {
        when (caseId) {
            0 -> {
                val eventDispatcher = target as AudioRendererEventListener.EventDispatcher
                // castNonNull does no check of its own. If the dispatcher's listener is null, this
                // call throws NullPointerException on the thread running the Runnable.
                Util.castNonNull(eventDispatcher.listener).onAudioDecoderReleased(
                    argument as String
                )
            }
            1 -> {
                // This case and cases 2, 3, 5, 6, 8, 11, 13 and 14 only cast their two values and
                // pass them on to a static method, receiver first. They add no logic of their own.
                a2_2.D(target as a2_2, argument as String)
            }
            2 -> {
                f4_2.b(
                    target as f4_2,
                    argument as String
                )
            }
            3 -> {
                com.applovin.impl.mediation.h_2.e(
                    target as com.applovin.impl.mediation.h_2,
                    argument as Activity
                )
            }
            4 -> {
                @Suppress("UNCHECKED_CAST")
                val task = argument as TaskCompletionSource<Any?>
                val provider = target as com.google.firebase.messaging.q_2
                // The provider is called on whatever thread runs this Runnable. A return value
                // completes the task through setResult and any Exception completes it through
                // setException. An Error is not caught and leaves the task incomplete.
                try {
                    val result = provider.d()
                    task.setResult(result)
                } catch (e: Exception) {
                    task.setException(e)
                }
            }
            5 -> {
                Fd.g(
                    target as Fd,
                    argument as IronSourceError
                )
            }
            6 -> {
                com.mbridge.msdk.config.dynamic.utils.image.b.f(
                    target as Bitmap,
                    argument as ImageView
                )
            }
            // Only the ad's unit id reaches the callback, not the ad object itself.
            7 -> {
                (target as MolocoUnityShowCallback).onAdHidden(
                    (argument as MolocoAd).adUnitId
                )
            }
            8 -> {
                POBCacheManager.d(
                    target as POBCacheManager,
                    argument as POBMeasurementProvider.POBScriptListener
                )
            }
            9 -> {
                (target as StreamWriter).stream.send(argument as ByteString)
            }
            10 -> {
                val audioSink = target as AudioEventDispatcher
                val sdkInt = PlayerUtil.sdkInt
                // The audio listener is reached through the dispatcher's listener and its outer
                // instance, and the exception is reported to it as a sink error.
                audioSink.listener.`this$0`.audioListener.onAudioSinkError(argument as Exception)
            }
            11 -> {
                io.appmetrica.analytics.billing.impl.j_2.a(
                    target as io.appmetrica.analytics.billing.impl.j_2,
                    argument as ProductInfo
                )
            }
            12 -> {
                // Deliver each request's response, then notify the batch callbacks.
                @Suppress("UNCHECKED_CAST")
                val list = target as ArrayList<Pair<GraphRequest.b, RequestResponse>>
                val batch = argument as RequestBatch
                // With an empty list, no response is delivered but the batch callbacks below still
                // run. For example, 3 pairs and 2 batch callbacks give 3 calls to b in list order,
                // followed by 2 onBatchCompleted calls.
                for (pair in list) {
                    val callback = pair.first
                    val response = pair.second
                    callback.b(response)
                }
                for (batchCallback in batch.callbacks) {
                    batchCallback.onBatchCompleted(batch)
                }
            }
            13 -> {
                i84.a(
                    target as i84,
                    argument as i5_2
                )
            }
            14 -> {
                uf4.a(target as uf4, argument as Activity)
            }
            else -> {
                // This branch receives every caseId not matched above. A null ad leads to null
                // price info, which is still passed on, so tracker and listener are called even
                // when no ad is present.
                val callback = target as RewardedBidSource.LoadCallback
                val rewardedAd = argument as RewardedAd?
                val priceInfo = if (rewardedAd == null) {
                    null
                } else {
                    // The price is estimated from the ad using a fixed list of names. The second
                    // value is the ad's response info rendered with toString().
                    AdPriceInfo(
                        RewardedBidPrices.estimatedPrice(rewardedAd, arrayOf("zzb", "zza", "b", "k", "ae")),
                        rewardedAd.responseInfo.toString()
                    )
                }
                // The tracker is updated before the listener is notified, and the tracker itself
                // is passed along, so the listener sees its new state.
                callback.tracker.update(priceInfo)
                callback.listener.onPrice(callback.tracker, priceInfo)
            }
        }
    }
}
