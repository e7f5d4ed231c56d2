/*
 * Runs one deferred callback selected by an integer id. It casts the two captured objects to the
 * types that branch needs and forwards them to a listener, callback or static helper. Ids 0
 * through 16 have their own branches, and every other id is treated as a paid ad event. The slot
 * that holds each type is not fixed: branch 3 takes the work database as task and the work manager
 * as arg, and branch 9 takes the bitmap as task and the image view as arg.
 */
package app.task

import android.graphics.Bitmap
import android.hardware.SensorEventListener
import android.view.View
import android.widget.ImageView

import androidx.fragment.app.strictmode.FragmentStrictMode
import androidx.fragment.app.strictmode.Violation
import androidx.media3.common.util.Util
import androidx.media3.exoplayer.audio.AudioRendererEventListener
import androidx.media3.exoplayer.audio.AudioSink
import androidx.media3.exoplayer.drm.DrmSessionEventListener
import androidx.work.impl.WorkDatabase
import androidx.work.impl.WorkManagerImpl
import androidx.work.impl.utils.CancelWorkRunnable
import androidx.work.impl.utils.PreferenceUtils

import adapter.admob.AdmobLoader
import adapter.gads.GadsLoader
import adapter.gads.GadsRevenue

import com.lormetix.adn.ads.LormeTixAd
import com.lormetix.adn.nativead.NativeAdCallbackRelay
import com.applovin.adview.AppLovinFullscreenActivity
import com.applovin.impl.f0
import com.applovin.impl.n2_2
import com.google.android.gms.ads.AdValue
import com.google.android.gms.ads.LoadAdError
import com.inmobi.media.Dk
import com.inmobi.media.gk_2
import com.ironsource.Ca
import com.ironsource.b3_2
import com.ironsource.mediationsdk.logger.IronSourceError
import com.unity3d.ads.IUnityAdsLoadListener
import com.unity3d.mediation.LevelPlayAdInfo
import com.unity3d.services.ads.UnityAdsImplementation

import sdk.SdkLog
import sdk.SdkSettings

import app.proto.ErrorResult

import playback.DecoderCounterSet
import playback.PlaybackFailure

import yads.f84
import yads.l4

@Suppress("unused")
class ArgTaskRunnable(@JvmField val taskId: Int, @JvmField val task: Any, @JvmField val arg: Any): Runnable {

    override fun run() {
        when(taskId) {
            0 -> {
                task as AudioEventRelay
                val sdk = SdkSettings.sdkVersion
                val player = task.listener.`this$0`
                player.s.l(arg as DecoderCounterSet)
            }
            1 -> {
                val temp = task as AudioRendererEventListener.EventDispatcher
                Util.castNonNull(temp.b).onAudioTrackReleased(arg as AudioSink.AudioTrackConfig)
            }

            2 -> {
                task as DrmSessionEventListener.EventDispatcher; arg as DrmSessionEventListener
                // The dispatcher supplies the window index and media period id, which tell the
                // listener which period the removed keys belonged to.
                arg.onDrmKeysRemoved(task.windowIndex, task.mediaPeriodId)
            }

            3 -> {
                val wDatabase = task as WorkDatabase
                // Every unfinished work id is cancelled first. Only then is the cancel-all time
                // written, and it is taken from the configuration's clock rather than the system
                // clock.
                for (id in wDatabase.workSpecDao().getAllUnfinishedWork()) CancelWorkRunnable.a(id, arg as WorkManagerImpl)
                PreferenceUtils(wDatabase).setLastCancelAllTimeMillis((arg as WorkManagerImpl).getConfiguration().getClock().currentTimeMillis())
            }

            4 -> {
                task as AdmobLoader.LoadCallback; arg as LoadAdError
                val error = ErrorResult(ErrorResult.LOAD_ERROR, arg.code, arg.message)
                // The load error's code and message are wrapped in an ErrorResult tagged
                // LOAD_ERROR and reported for the callback's request.
                task.callback.onAdLoadError(task.request, error)
            }

            5 -> { AppLovinFullscreenActivity.a(task as AppLovinFullscreenActivity, arg as n2_2) }

            6 -> {
                task as f0
                val flag = arg as SensorEventListener
                f0.b(task, flag)
            }

            7 -> { val flag = arg as Ca; Ca.f(task as LevelPlayAdInfo, flag) }

            8 -> { val value = task as b3_2; b3_2.c(value, arg as IronSourceError) }

            9 -> { com.mbridge.msdk.config.dynamic.utils.image.b.j(task as Bitmap, arg as ImageView) }

            10 -> { task as IUnityAdsLoadListener; arg as String; task.let { UnityAdsImplementation.a(it, arg) } }

            11 -> {
                arg as gk_2
                val client = task as Dk
                Dk.a(client, arg)
            }

            12 -> {
                val policy = task as FragmentStrictMode.Policy
                // The policy's listener is internal to the fragment library
                @Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
                val listener = policy.listener
                listener.onViolation(arg as Violation)
            }

            13 -> {
                val holder = arg as io.bidmachine.media3.exoplayer.j_2
                try {
                    synchronized(holder) {  }
                    // The finally block makes the holder's completion call whether or not message
                    // delivery throws.
                    try {
                        holder.a.handleMessage(holder.c, holder.d)
                    } finally {
                        holder.a(true)
                    }
                } catch (e: PlaybackFailure) {
                    // A PlaybackFailure is logged and then rethrown wrapped in RuntimeException,
                    // so it still reaches whichever thread executes this runnable.
                    SdkLog.error("ExoPlayerImplInternal", "Unexpected error delivering message on external thread.", e)
                    throw RuntimeException(e)
                }
            }

            14 -> {
                val temp = task as f84
                f84.a(temp, arg as l4)
            }

            15 -> {
                val temp = task as com.chartboost.sdk.impl.m_2
                com.chartboost.sdk.impl.m_2.a(temp, arg as View)
            }
            16 -> { NativeAdCallbackRelay.impressionHelper(task as NativeAdCallbackRelay, arg as LormeTixAd) }
            else -> {
                // Any id other than 0 to 16 arrives here and must carry a Gads paid listener and
                // an AdValue; the value is converted to the app's revenue type first.
                task as GadsLoader.PaidListener
                task.revenueListener.onPaidEvent(GadsRevenue.fromAdValue(arg as AdValue))
            }
        }
    }
}
