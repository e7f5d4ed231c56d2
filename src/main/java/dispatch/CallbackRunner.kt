/*
 * Defers one of many callbacks as a Runnable, choosing the call by the integer kind and casting
 * the stored target and argument to the types that call expects. Most kinds forward both values to
 * a single call. A few do more: kind 8 builds a player for an ad instance, 12 runs an SDK startup
 * sequence, 15 posts an install activity once per application id, and the else branch turns a load
 * error into an error result. Each run reads only its three fields, so one instance can be posted
 * and run repeatedly.
 */
package dispatch

import android.content.Context
import android.graphics.Bitmap
import android.preference.PreferenceManager
import android.view.WindowInsets
import android.widget.ImageView

import androidx.media3.common.s_2
import androidx.media3.exoplayer.drm.DrmSessionEventListener
import androidx.media3.exoplayer.source.MediaSource

import com.lormetix.adn.ads.LormeTixAd
import com.applovin.impl.b3_2
import com.applovin.impl.mediation.ads.MaxAdViewImpl
import com.facebook.GraphRequest
import com.facebook.appevents.k_2
import com.google.android.gms.ads.LoadAdError
import com.inmobi.media.Dk
import com.inmobi.media.J5
import com.inmobi.media.S2
import com.inmobi.media.i3_2
import com.ironsource.d3_2
import com.moloco.sdk.internal.unity_bridge.MolocoUnityLoadCallback
import com.unity3d.ads.IUnityAdsInitializationListener
import com.unity3d.ads.UnityAds
import com.unity3d.ironsourceads.banner.BannerAdView
import com.unity3d.services.ads.gmascar.managers.BiddingBaseManager
import com.unity3d.services.ads.gmascar.models.BiddingSignals
import com.vungle.ads.internal.session.UnclosedAdDetector

import ads.AdInstance

import helpers.PreferenceHelpers

import player.PlayerFactory

import playererrors.PlayerError

import playbackevents.PlaybackEventRelay
import playbackdata.PlaybackEvent

import io.bidmachine.Debugger
import io.bidmachine.NetworkRegistry
import io.bidmachine.e0_2
import io.bidmachine.h0
import io.bidmachine.k0_2
import io.bidmachine.n_2
import io.bidmachine.p0

import executors.ExecutorTaskRunner

import logging.SdkLogger

import coroutines.Builders

import startup.StartupScopes
import startup.StartupTask

import java.util.HashSet

import app.proto.ErrorResult

import googleads.GoogleAdLoader

import sdkcore.LogCategory
import sdkcore.SdkCore
import sdkcore.SdkException

import crashguard.CrashGuard

import activityparams.ActivityParameters

import eventprediction.PredictionHandler

import org.json.JSONException
import org.json.JSONObject

import yads.d84
import yads.h60
import yads.h84
import yads.ip2
import yads.kr2
import yads.uf4
import yads.wo2
import yads.yg_2

/**
 * Runs one of several deferred calls, chosen by [kind], on [target] with [argument].
 */
public class CallbackRunner(public val kind: Int, public val target: Any?, public val argument: Any?) : Runnable {
    /**
     * Takes the argument first and fixes kind at 21, so run passes this target as the button text
     * and this argument as the queried event.
     */
    public constructor(argument: String?, target: String?) : this(21, target, argument)

    /**
     * Casts run before any try block, so a value of the wrong type, or null where a non-null type
     * is cast, throws out of run. Casts to a nullable type let null pass through to the call.
     */
    public override fun run() {
        val arg = argument
        val tgt: Any? = target

        // Kinds 0 to 21 each have a branch. Every other value, negative ones included, goes to the
        // Google load-error branch.
        when (kind) {
            0 -> {
                (tgt as com.lormetix.adn.B.d).a(arg as String?)
            }
            1 -> {
                // The window index and media period id come from the dispatcher, and the listener
                // stored as the argument is told the DRM keys loaded for them.
                val eventDispatcher: DrmSessionEventListener.EventDispatcher = tgt as DrmSessionEventListener.EventDispatcher
                val windowIndex: Int = eventDispatcher.windowIndex
                val mediaPeriodId: MediaSource.MediaPeriodId? = eventDispatcher.mediaPeriodId
                val drmSessionEventListener: DrmSessionEventListener = arg as DrmSessionEventListener
                drmSessionEventListener.onDrmKeysLoaded(windowIndex, mediaPeriodId)
            }
            2 -> {
                MaxAdViewImpl.l(tgt as MaxAdViewImpl?, arg as b3_2?)
            }
            3 -> {
                d3_2.b(tgt as BannerAdView?, arg as d3_2?)
            }
            4 -> {
                com.mbridge.msdk.config.dynamic.utils.image.b.b(tgt as Array<Bitmap>?, arg as ImageView?)
            }
            5 -> {
                (tgt as MolocoUnityLoadCallback).onAdLoadSuccess(arg as String?)
            }
            6 -> {
                BiddingBaseManager.a(tgt as BiddingBaseManager?, arg as BiddingSignals?)
            }
            7 -> {
                UnclosedAdDetector.a(tgt as UnclosedAdDetector?, arg as String?)
            }
            8 -> {
                // The request string and the ad instance are cast outside the try, so a bad cast
                // is not reported through onError.
                val adRequest = arg as String?
                val adInstance = tgt as AdInstance
                try {
                    val abstractPlayer = PlayerFactory.create(adInstance.context, adRequest)
                    // The player is stored only after its listener and view are set up. If any of
                    // these steps throws, adInstance.player keeps its old value and onError is
                    // called instead.
                    abstractPlayer.listener = adInstance.PlayerListener()
                    val playerHost = adInstance.playerHost
                    // Without a host the player is still created and stored, but createView is
                    // never called.
                    if (playerHost != null) {
                        playerHost.attachView(abstractPlayer.createView())
                    }
                    adInstance.player = abstractPlayer
                } catch (e: Throwable) {
                    com.android.volley.toolbox.a_2.n(e)
                    // A throwable with a null message is reported as "Unknown error".
                    adInstance.onError(
                        PlayerError(e.message ?: "Unknown error")
                    )
                }
            }
            9 -> {
                Dk.a(tgt as Dk?, arg as String?)
            }
            10 -> {
                J5.b(tgt as WindowInsets?, arg as Context?)
            }
            11 -> {
                i3_2.a(tgt as S2?, arg as i3_2?)
            }
            12 -> {
                val context = arg as Context?
                val sdk = tgt as e0_2
                try {
                    Debugger.setup(context)
                    val consentObserver = sdk.k
                    val sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)
                    // After registering for future changes, the observer is handed the current
                    // value of the first seven keys in p0.a, so settings stored before startup are
                    // seen too.
                    sharedPreferences.registerOnSharedPreferenceChangeListener(consentObserver.b)
                    val keys = p0.a
                    for (i in 0 until 7) {
                        consentObserver.a(sharedPreferences, keys[i])
                    }
                    val appSetIdHolder = sdk.n
                    // compareAndSet lets the fetcher be scheduled at most once per holder. If
                    // execute throws, the flag stays true and the fetch is not tried again.
                    if (appSetIdHolder.a.compareAndSet(false, true)) {
                        val taskRunner = k0_2.a()
                        val fetcher = n_2(appSetIdHolder, context)
                        // A task runner that is not an ExecutorTaskRunner throws here, outside the
                        // inner try, and the outer catch skips the rest of startup.
                        val executorTaskRunner = taskRunner as ExecutorTaskRunner
                        try {
                            executorTaskRunner.executor.execute(fetcher)
                        } catch (e: Throwable) {
                            // A task that cannot be scheduled is skipped.
                        }
                    }
                    val initResponseLoader = sdk.A
                    val listener = initResponseLoader.c_3
                    initResponseLoader.c(s_2(listener, 9))
                    // A zero z means the launch time is not yet known. The first run with no
                    // stored value saves the current time, for example 1700, and every later run
                    // reads 1700 back, so z holds the earliest launch.
                    if (sdk.z == 0L) {
                        val preferences = h0.a(context)
                        var firstLaunchMs = PreferenceHelpers.getLongOrDefault(preferences, "first_app_launch_ms", 0L)
                        if (firstLaunchMs == 0L) {
                            firstLaunchMs = System.currentTimeMillis()
                            PreferenceHelpers.putLongOrRemove(preferences, "first_app_launch_ms", firstLaunchMs)
                        }
                        sdk.z = firstLaunchMs
                    }
                    sdk.q.initialize(context)
                    NetworkRegistry.registerCoreNetworks()
                    NetworkRegistry.initializeNetworksAsync(context, null)
                    sdk.c()
                    sdk.A.b()
                    SdkLogger.log("BidMachine", "Init Kt")
                    // If any earlier step throws, this launch and everything after the failing
                    // step are skipped, and the throwable is only logged.
                    Builders.launch(StartupScopes.scope, null, null, StartupTask(2, null), 3)
                } catch (e: Throwable) {
                    SdkLogger.error(e)
                }
            }
            13 -> {
                val relay = tgt as PlaybackEventRelay
                // The listener's enclosing instance owns the event sink.
                val owner = relay.listener.`this$0`
                // The event, which may be null, goes to the sink of the listener's enclosing
                // instance.
                owner.eventSink.onEvent(arg as PlaybackEvent?)
            }
            14 -> {
                UnityAds.f(tgt as IUnityAdsInitializationListener?, arg as Throwable?)
            }
            15 -> {
                val context = tgt as Context
                val applicationId = arg as String
                // Nothing is posted while CrashGuard reports a crash in progress.
                if (!CrashGuard.isCrashing(SdkCore)) {
                    try {
                        try {
                            val attributionIdentifiers = com.facebook.internal.a_2.a_3.a(context)
                            val sharedPreferences = context.getSharedPreferences("com.facebook.sdk.attributionTracking", 0)
                            // The key is per application, for example "ping123" for id "123", so
                            // each application id records its own ping time.
                            val pingKey = "ping$applicationId"
                            val lastPing = sharedPreferences.getLong(pingKey, 0L)
                            val params: JSONObject = try {
                                ActivityParameters.build(
                                    ActivityParameters.ActivityType.MOBILE_INSTALL_EVENT,
                                    attributionIdentifiers,
                                    com.facebook.appevents.j_2.a_2.a(context),
                                    SdkCore.getLimitEventUsage(context),
                                    context
                                )
                            } catch (e: JSONException) {
                                // It is rethrown as SdkException, which one of the two outer catch
                                // blocks then handles.
                                throw SdkException("An error occurred while publishing install.", e)
                            }
                            val installReferrer = k_2.a_2.c()
                            if (installReferrer != null) {
                                // install_referrer is added only when a referrer is available.
                                params.put("install_referrer", installReferrer)
                            }
                            val graphPath = String.format("%s/activities", applicationId)
                            val request = GraphRequest.c.h(null, graphPath, params, null)
                            // Because && short-circuits, request.c() is evaluated only when no
                            // ping time is stored. The time is saved only when that result's c_3
                            // is null, so later runs skip the request.
                            if (lastPing == 0L && request.c().c_3 == null) {
                                val editor = sharedPreferences.edit()
                                editor.putLong(pingKey, System.currentTimeMillis())
                                editor.apply()
                                com.facebook.internal.s_2.c_3.b(LogCategory.APP_EVENTS, SdkCore.TAG, "MOBILE_APP_INSTALL has been logged")
                            }
                        } catch (e: Exception) {
                            // Exceptions are logged under this tag, while other throwables go to
                            // CrashGuard.
                            com.facebook.internal.b0.E("Facebook-publish", e)
                        }
                    } catch (e: Throwable) {
                        CrashGuard.handleThrowable(SdkCore, e)
                    }
                }
            }
            16 -> {
                d84.a(tgt as d84?, arg as yg_2?)
            }
            17 -> {
                h84.a(tgt as h84?, arg as uf4?)
            }
            18 -> {
                ip2.a(tgt as ip2?, arg as h60?)
            }
            19 -> {
                wo2.e(tgt as HashSet<kr2?>?, arg as kr2?)
            }
            20 -> {
                com.lormetix.adn.r.d.b(tgt as com.lormetix.adn.r.d?, arg as LormeTixAd?)
            }
            21 -> {
                val queriedEvent = arg as String
                val buttonText = tgt as String
                // An empty float array is passed alongside the event and button text.
                PredictionHandler.handleResult(queriedEvent, buttonText, FloatArray(0))
            }
            else -> {
                val loadListener = tgt as GoogleAdLoader.LoadListener
                val loadAdError = arg as LoadAdError
                // The error is wrapped as LOAD_ERROR with the ad error's code and message, then
                // handed to the callback along with the listener's source.
                val errorResult = ErrorResult(ErrorResult.LOAD_ERROR, loadAdError.code, loadAdError.message)
                loadListener.callback.onError(loadListener.source, errorResult)
            }
        }
    }
}
