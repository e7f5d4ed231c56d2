/*
 * Uses the same dispatch pattern as a single Runnable whose caseId chooses a branch, with target
 * and argument cast inside run(). The branches cover audio codec and DRM listener events, rewarded
 * ad price reporting, job and task completion, player message delivery and fragment strict-mode
 * penalties. Two branches end by throwing. Case 11 wraps a PlayerException in RuntimeException,
 * and case 12 throws the Violation, so the failure appears on the thread that runs this Runnable.
 * Any caseId other than 0 through 15 takes the last branch.
 */
package androidx.media3.exoplayer.audio

import android.app.job.JobParameters
import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.util.Log
import android.widget.ImageView

import androidx.fragment.app.strictmode.FragmentStrictMode
import androidx.fragment.app.strictmode.Violation
import androidx.media3.common.util.Util
import androidx.media3.exoplayer.drm.DrmSessionEventListener

import com.lormetix.adn.ads.LormeTixAd
import com.applovin.impl.mediation.MediationServiceImpl
import com.applovin.impl.n2_2
import com.applovin.impl.sdk.utils.ImageViewUtils
import com.applovin.mediation.MaxAd
import com.applovin.sdk.AppLovinAd
import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.firebase.messaging.FirebaseMessaging
import com.inmobi.media.J5
import com.moloco.sdk.internal.unity_bridge.MolocoUnityShowCallback

import adprice.AdPriceInfo
import events.Event
import handlers.EventHandler
import player.PlayerException
import player.PlayerMessage
import playeraudio.AudioEventDispatcher
import playerutil.PlayerLog
import playerutil.PlayerUtil
import rewardedads.RewardedAdPrices
import rewardedads.RewardedAdSource

import java.util.LinkedHashMap

import yads.f84
import yads.xv2

/** Runs one of several deferred tasks, selected by [caseId]. */
class DispatchRunnable(
    val caseId: Int,
    val target: Any?,
    val argument: Any?
) : Runnable {

    override fun run() {
        when (caseId) {
            0 -> {
                val eventDispatcher = target as AudioRendererEventListener.EventDispatcher
                // castNonNull performs no null check. If no listener is set, the call throws
                // NullPointerException, and otherwise the exception is reported as a codec error.
                Util.castNonNull(eventDispatcher.listener).onAudioCodecError(argument as Exception)
            }
            1 -> {
                val eventDispatcher = target as DrmSessionEventListener.EventDispatcher
                (argument as DrmSessionEventListener).onDrmKeysRestored(
                    eventDispatcher.windowIndex,
                    eventDispatcher.mediaPeriodId
                )
            }
            2 -> {
                // This mirrors the default branch of the other runnable. A null ad gives null
                // price info, and both tracker and listener are still called, tracker first.
                val callback = target as RewardedAdSource.LoadCallback
                val rewardedAd = argument as RewardedAd?
                val priceInfo = if (rewardedAd == null) {
                    null
                } else {
                    AdPriceInfo(
                        RewardedAdPrices.estimatedPrice(rewardedAd, arrayOf("zzb", "zza", "b", "k", "ae")),
                        rewardedAd.responseInfo.toString()
                    )
                }
                callback.tracker.update(priceInfo)
                callback.listener.onPrice(callback.tracker, priceInfo)
            }
            3 -> {
                val schedulerState = JobInfoSchedulerService.b
                val it = target as JobInfoSchedulerService
                // Passing false for wantsReschedule tells JobScheduler the job is done and should
                // not be rescheduled.
                it.jobFinished(argument as JobParameters, false)
            }
            4 -> {
                MediationServiceImpl.b.a(
                    target as MediationServiceImpl.b,
                    argument as MaxAd
                )
            }
            5 -> {
                n2_2.d(
                    target as n2_2,
                    argument as AppLovinAd
                )
            }
            6 -> {
                // Here the parameter order is reversed, with argument (the Uri) going first and
                // target (the view) second.
                ImageViewUtils.b(
                    argument as Uri,
                    target as ImageView
                )
            }
            7 -> {
                @Suppress("UNCHECKED_CAST")
                val task = argument as TaskCompletionSource<Any?>
                val staticState = FirebaseMessaging.n
                val messaging = target as FirebaseMessaging
                // Any Exception from the call completes the task exceptionally instead of escaping
                // the Runnable. An Error still escapes and leaves the task incomplete.
                try {
                    val result = messaging.a()
                    task.setResult(result)
                } catch (e: Exception) {
                    task.setException(e)
                }
            }
            8 -> {
                com.mbridge.msdk.config.dynamic.utils.image.b.h(
                    target as Bitmap,
                    argument as ImageView
                )
            }
            9 -> {
                (target as MolocoUnityShowCallback).onAdShowFailed(
                    argument as String,
                    "Ad cannot be shown as it was not loaded"
                )
            }
            10 -> {
                // The cast to LinkedHashMap<*, *> checks only the class, not its key or value
                // types.
                J5.a(
                    target as LinkedHashMap<*, *>,
                    argument as Context
                )
            }
            11 -> {
                val obj = argument as PlayerMessage
                try {
                    synchronized(obj) {}
                    // Deliver the message, always marking it processed afterwards.
                    try {
                        // Because of the finally block, the message is marked processed even when
                        // the handler throws.
                        obj.target.handleMessage(obj.type, obj.payload)
                    } finally {
                        obj.markProcessed(true)
                    }
                } catch (e: PlayerException) {
                    // A PlayerException is logged and then rethrown unchecked, so it is not
                    // silently dropped on this external thread.
                    PlayerLog.error(
                        "ExoPlayerImplInternal",
                        "Unexpected error delivering message on external thread.",
                        e
                    )
                    throw RuntimeException(e)
                }
            }
            12 -> {
                val strictMode = FragmentStrictMode
                val str = target as String
                val violation = argument as Violation
                // The violation is logged together with the name held in target before it is
                // thrown. That way the message is recorded even if the throw ends the thread.
                Log.e(
                    "FragmentStrictMode",
                    "Policy violation with PENALTY_DEATH in $str",
                    violation
                )
                // Violation is a RuntimeException, so throwing it here needs no declaration and
                // ends the thread running this Runnable unless that thread catches it.
                throw violation
            }
            13 -> {
                val audioSink = target as AudioEventDispatcher
                val sdkInt = PlayerUtil.sdkInt
                // The audio listener is reached through the dispatcher's listener and its outer
                // instance, and the exception is reported to it as a codec error.
                audioSink.listener.`this$0`.audioListener.onAudioCodecError(argument as Exception)
            }
            14 -> {
                (target as EventHandler).handle(argument as Event.Data)
            }
            15 -> {
                f84.a(target as f84, argument as xv2)
            }
            else -> {
                // This branch receives every caseId not matched above, including negative values.
                com.lormetix.adn.r.d.g(
                    target as com.lormetix.adn.r.d,
                    argument as LormeTixAd
                )
            }
        }
    }
}
