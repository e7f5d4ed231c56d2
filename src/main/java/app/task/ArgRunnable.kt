/*
 * Defers one selected call until the runnable executes. The constructor captures an integer
 * selector and two untyped objects, and run() casts both to the types the selected branch expects
 * before forwarding them to a listener, callback or static helper. Ids 0 through 18 each pick
 * their own branch, and every other id falls through to the ad load error branch. A mismatched
 * pair of objects therefore fails with ClassCastException when the task runs, not when it is
 * built. The only state is the three captured fields.
 */
package app.task

import android.content.Context
import android.content.SharedPreferences
import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import android.widget.ImageView

import androidx.media3.common.util.Consumer
import androidx.media3.common.util.Util
import androidx.media3.exoplayer.audio.AudioRendererEventListener
import androidx.media3.exoplayer.audio.AudioSink
import androidx.media3.exoplayer.source.MediaSourceEventListener
import androidx.work.impl.WorkManagerImpl
import androidx.work.impl.utils.CancelWorkRunnable

import adapter.admob.AdmobPaidHandler
import adapter.admob.AdmobRevenue
import adapter.gads.GadsLoader

import audio.AudioEventForwarder

import com.lormetix.adn.ads.LormeTixAd
import com.lormetix.adn.nativead.NativeAdCallbackRelay
import com.android.client.AndroidSdk
import com.applovin.adview.AppLovinFullscreenActivity
import com.applovin.impl.k3
import com.applovin.impl.k5_2
import com.applovin.impl.n2_2
import com.applovin.impl.sdk.utils.ImageViewUtils
import com.applovin.impl.t2_2
import com.applovin.sdk.AppLovinAd
import com.applovin.sdk.AppLovinAdClickListener
import com.google.android.gms.ads.AdValue
import com.google.android.gms.ads.LoadAdError

import config.AppPreferences

import data.Record

import sdk.SdkSettings

import app.proto.ErrorResult

import java.util.UUID

import playback.DecoderCounterSet

import worker.TaskQueue

import yads.bu2
import yads.g8_2
import yads.i5_2
import yads.wl3

/**
 * The meaning of task and arg depends entirely on taskId: id 3 expects a WorkManagerImpl and a
 * UUID, while id 10 expects an ImageView and a Bitmap, so callers must pair each id with exactly
 * those types.
 */
@Suppress("unused")
class ArgRunnable(@JvmField val taskId: Int, @JvmField val task: Any, @JvmField val arg: Any): Runnable {

    override fun run() {
        when(taskId) {
            0 -> {
                task as AudioEventRelay; arg as DecoderCounterSet
                // Lock acquired only to publish pending counter updates
                synchronized(arg) {}
                val listener = task.listener
                val sdk = SdkSettings.sdkVersion
                listener.`this$0`.s.f(arg)
            }
            1 -> {
                val temp = task as AudioRendererEventListener.EventDispatcher
                // The listener field is only cast to non-null, not checked, before the track
                // configuration is delivered to it.
                Util.castNonNull(temp.b).onAudioTrackInitialized(arg as AudioSink.AudioTrackConfig)
            }
            2 -> { val temp = task as Consumer<MediaSourceEventListener>; temp.accept(arg as MediaSourceEventListener) }

            // The UUID is passed in string form, together with the work manager that owns the
            // work.
            3 -> { CancelWorkRunnable.a((arg as UUID).toString(), task as WorkManagerImpl) }

            4 -> {
                task as AdmobPaidHandler.PaidListener; arg as AdValue
                // The ad network value is converted into the app's own revenue type before the
                // listener sees it.
                task.revenueListener.onPaidEvent(AdmobRevenue.fromAdValue(arg))
            }

            5 ->AndroidSdk.handleStringPair(task as String, arg as String)

            6 -> {
                task as AppLovinFullscreenActivity; arg as Long
                AppLovinFullscreenActivity.c(task, arg)
            }

            7 -> {
                val temp = task as k5_2
                k5_2.e(temp, arg as k3)
            }

            8 -> {
                com.applovin.impl.mediation.h_2.h(task as com.applovin.impl.mediation.h_2, arg as Runnable)
            }

            9 -> {
                val temp = task as n2_2
                n2_2.e(temp, arg as Context)
            }

            10 -> { ImageViewUtils.a(arg as Bitmap, task as ImageView) }

            11 -> { task as AppLovinAdClickListener; arg as AppLovinAd; t2_2.D(task, arg) }

            12 -> {
                task as Context
                arg as com.facebook.appevents.k_2
                val params = Bundle()
                val kitNames = arrayOf(
                    "com.facebook.core.Core",
                    "com.facebook.login.Login",
                    "com.facebook.share.Share",
                    "com.facebook.places.Places",
                    "com.facebook.messenger.Messenger",
                    "com.facebook.applinks.AppLinks",
                    "com.facebook.marketing.Marketing",
                    "com.facebook.gamingservices.GamingServices",
                    "com.facebook.all.All",
                    "com.android.billingclient.api.BillingClient",
                    "com.android.vending.billing.IInAppBillingService",
                )
                val paramNames = arrayOf(
                    "core_lib_included", "login_lib_included", "share_lib_included",
                    "places_lib_included", "messenger_lib_included", "applinks_lib_included",
                    "marketing_lib_included", "gamingservices_lib_included", "all_lib_included",
                    "billing_client_lib_included", "billing_service_lib_included"
                )
                var bitmask = 0
                // Index i pairs a class name with its parameter name and with bit i of the mask,
                // so both arrays must keep the same length and order; with eleven entries the mask
                // uses bits 0 through 10.
                for (i in kitNames.indices) {
                    val kitName = kitNames[i]
                    val paramName = paramNames[i]
                    try {
                        // A kit counts as present only if its class loads; a
                        // ClassNotFoundException leaves its parameter absent and its bit clear.
                        // For example, finding only Core and Login gives core_lib_included=1,
                        // login_lib_included=1 and bitmask 1 or 2 = 3.
                        Class.forName(kitName)
                        params.putInt(paramName, 1)
                        bitmask = bitmask or (1 shl i)
                    } catch (e: ClassNotFoundException) {}
                }
                val preferences: SharedPreferences = task.getSharedPreferences("com.facebook.sdk.appEventPreferences",  Context.MODE_PRIVATE)
                // The event is logged only when the detected kits differ from the stored mask.
                // Because the stored default is 0, a run that finds no kits neither writes the
                // mask nor logs.
                if (preferences.getInt("kitsBitmask", 0) != bitmask) {
                    preferences.edit().putInt("kitsBitmask", bitmask).apply()
                    arg.g(params, "fb_sdk_initialize")
                }
            }

            13 -> {
                task as AudioEventForwarder
                val version = AppPreferences.version
                task.listener.outer.eventListener.onAudioDecoderReleased(arg as String)
            }

            14 -> {
                task as TaskQueue
                val runnable = androidx.media3.exoplayer.audio.f(14, task, arg as Record.Item)
                // The item is not processed on this thread; a new runnable carrying id 14, the
                // queue and the item is handed to the queue's executor.
                task.executor.execute(runnable)
            }

            15 -> { task as bu2; arg as g8_2; bu2.b(task, arg) }

            16 -> { task as wl3; arg as i5_2; wl3.a(task, arg) }
            17 -> {
                val temp = task as com.chartboost.sdk.impl.m_2
                com.chartboost.sdk.impl.m_2.b(temp, arg as View)
            }
            18 -> { NativeAdCallbackRelay.clickedHelper(task as NativeAdCallbackRelay, arg as LormeTixAd) }
            else -> {
                // Any id outside 0 to 18 lands here. The load error's code and message are wrapped
                // in an ErrorResult tagged LOAD_ERROR and reported against the callback's own
                // request.
                task as GadsLoader.LoadCallback; arg as LoadAdError
                val error = ErrorResult(ErrorResult.LOAD_ERROR, arg.code, arg.message)
                task.callback.onAdLoadError(task.request, error)
            }
        }
    }
}
