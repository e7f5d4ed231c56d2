/*
 * Wraps a deferred action as a Runnable that branches on an integer selector and casts its two
 * captured objects as that branch requires. Branch 0 reports a Google load error to the request's
 * listener as an ErrorResult. Branch 3 swaps the SurfaceTexture on a spherical view, telling its
 * listeners before it releases the old surface. Branch 4 finishes a bid request in three steps: it
 * invokes the success or failure callback; on success, and at most once per seven-day window, it
 * may send a sampled report when the callback's package differs from the app's; it then always
 * builds and reports a BidEvent, swallowing any RuntimeException. The other branches forward to
 * one call, and the last one passes second unchanged to a ValueConsumer.
 */
package mivenix

import android.graphics.SurfaceTexture
import android.view.Surface
import androidx.media3.exoplayer.source.MediaSource
import androidx.media3.exoplayer.source.preload.DefaultPreloadManager
import androidx.media3.exoplayer.video.spherical.SphericalGLSurfaceView
import caltador.AdTypeResolver
import com.amazon.device.ads.DTBAdCallback
import com.amazon.device.ads.c1_2
import com.amazon.device.ads.d0
import com.amazon.device.ads.e1_2
import com.amazon.device.ads.f0
import com.amazon.device.ads.k0_2
import com.amazon.device.ads.l0_2
import com.amazon.device.ads.m0_2
import com.amazon.device.ads.m1_2
import com.applovin.sdk.AppLovinSdkInitializationConfiguration
import com.google.android.gms.ads.LoadAdError
import com.inmobi.ads.InMobiAudio
import com.inmobi.media.W1
import com.inmobi.media.jh_2
import com.ironsource.Za
import com.unity3d.mediation.LevelPlayAdInfo
import common.SdkSettings
import common.ValueConsumer
import app.proto.ErrorResult
import java.net.URI
import java.util.HashMap
import java.util.StringTokenizer
import logging.LogCategory
import logging.LogSeverity
import metrics.EventBuilder
import metricsdata.BidEvent
import metricsdata.BidStatus
import org.json.JSONException
import app.task.RendererEventDispatcher
import reporting.AdLogger
import reporting.MetricsReporter
import work.ResourceHolder
import yads.di5
import yads.oi5

/**
 * Runs one of several deferred actions, selected by [type], on the two captured objects.
 */
class DispatchTask(
    @JvmField val type: Int,
    @JvmField val first: Any?,
    @JvmField val second: Any?
) : Runnable {

    override fun run() {
        when (type) {
            // The error keeps the LoadAdError's code and message under the GOOGLE_ADS source, and
            // onFailed receives the request's own handle.
            0 -> (first as InterstitialAdLoader.Request).also {
                val source = ErrorResult.GOOGLE_ADS
                val loadAdError = second as LoadAdError
                it.listener.onFailed(
                    it.handle,
                    ErrorResult(source, loadAdError.code, loadAdError.message)
                )
            }
            1 -> (first as RendererEventDispatcher).also {
                // The value is not used; only the field read remains.
                val sdkVersion = SdkSettings.sdkVersion
                // The exception is cast without a check and reaches onVideoCodecError on the event
                // listener found through callback.this$0.
                it.callback.`this$0`.eventListener.onVideoCodecError(second as Exception)
            }
            2 -> (first as DefaultPreloadManager).b(second as MediaSource)
            3 -> (first as SphericalGLSurfaceView).also {
                // Both old values are read before h and i are overwritten so they can be released
                // at the end. Listeners get the new Surface first, and the old texture and Surface
                // are released only after every listener has been told; a null entry in b makes
                // the !! throw before any release.
                val oldSurfaceTexture = it.h
                val oldSurfaceTextureInternal = it.i
                val newSurfaceTexture = second as SurfaceTexture
                val newSurfaceTextureInternal = Surface(newSurfaceTexture)
                it.h = newSurfaceTexture
                it.i = newSurfaceTextureInternal
                for (videoSurfaceListener in it.b) {
                    videoSurfaceListener!!.onVideoSurfaceCreated(newSurfaceTextureInternal)
                }
                oldSurfaceTexture?.release()
                oldSurfaceTextureInternal?.release()
            }
            4 -> {
                val loader = first as d0
                val adRequest = second as e1_2
                // Taken before any callback or reporting work, this becomes the bid event's
                // timestamp.
                val currentTimeMillis = System.currentTimeMillis()
                val callback = loader.e
                val noError = com.amazon.device.ads.b.a_2.NO_ERROR
                var responseId: String? = null
                if (callback != null) {
                    // Success needs g to be non-null with g.a equal to NO_ERROR; otherwise
                    // onFailure receives g, which may be null. With no callback, only a log line
                    // is written, and the metrics below are still sent.
                    if (loader.g != null && loader.g.a == noError) {
                        c1_2.a("Invoking onSuccess() callback for pricepoints: [" + loader.c_3.e() + "]")
                        loader.e.onSuccess(loader.c_3)
                        c1_2.a("Performing SDK wrapping detection. Will submit a report if needed.")
                        m1_2.c()
                        // The window is 7 × 24 × 60 × 60 × 1000 = 604,800,000 ms, so a stored ping
                        // 604,800,001 ms or more before now triggers, and a missing stored value
                        // always triggers.
                        val lastPing = m1_2.e(Long::class.javaObjectType, "sdk-wrapper-ping") as Long?
                        val now = android.support.v4.media.g.d()
                        // Checks at most once every seven days.
                        val triggerPing = lastPing == null || now - lastPing > 7L * 24L * 60L * 60L * 1000L
                        // The new time is stored as soon as the check passes, before the wrapper
                        // test and the sampling, so the window restarts even when no report is
                        // sent.
                        if (triggerPing) {
                            m1_2.k(now, "sdk-wrapper-ping")
                        }
                        if (triggerPing) {
                            val wrappedCallback = loader.e
                            val context = com.amazon.device.ads.c.d_3.applicationContext
                            // Compares the first two dot-separated segments of the callback
                            // class's package with the app's package name. It returns a record (b
                            // = application id, a = adapter package) when they differ or when
                            // either name has fewer than two segments. It returns null when both
                            // segments match, or when reading the package throws, as it does for a
                            // null callback. Example: com.example.ads against com.example.app
                            // gives null; org.sample.ads against com.example.app gives a record.
                            fun haveWrapper(adapter: DTBAdCallback?): d0.a_2? {
                                val adapterPackage: String = try {
                                    adapter!!.javaClass.`package`.name
                                } catch (e: Exception) {
                                    return null
                                }
                                val applicationId: String = context.applicationInfo.packageName
                                val st = StringTokenizer(adapterPackage, ".")
                                val st2 = StringTokenizer(applicationId, ".")
                                if (st.countTokens() < 2 || st2.countTokens() < 2) {
                                    return d0.a_2().apply {
                                        b = applicationId
                                        a = adapterPackage
                                    }
                                }
                                // Only two tokens are compared, and the count check above ensures
                                // that both tokenizers have them.
                                repeat(2) {
                                    if (st.nextToken() != st2.nextToken()) {
                                        return d0.a_2().apply {
                                            b = applicationId
                                            a = adapterPackage
                                        }
                                    }
                                }
                                return null
                            }
                            val wrapper = haveWrapper(wrappedCallback)
                            if (wrapper != null) {
                                // The fetched value is divided by 100: 25 gives 0.25, so about a
                                // quarter of detections send, and 100 gives 1.0, which
                                // Math.random() never exceeds. A value of -1 gives -0.01, which no
                                // Math.random() result can meet.
                                val sampleRate = (l0_2.a(
                                    -1,
                                    "wrapping_pixel",
                                    "sample_rates"
                                ).toInt() / 100.0f).toDouble()
                                if (Math.random() <= sampleRate) {
                                    val params = HashMap<String, Any?>()
                                    params["expected_package"] = wrapper.b
                                    params["wrapper_package"] = wrapper.a
                                    val url = adRequest.d
                                    val resolvedUrl =
                                        if (!url.startsWith("https://") && !url.startsWith("http://")) "https://" + url else url
                                    var host: String?
                                    try {
                                        host = URI(resolvedUrl).host
                                    } catch (e: Exception) {
                                        c1_2.d(String.format("The url %s that is passed for parsing is invalid. Please check the URL", resolvedUrl))
                                        host = null
                                    }
                                    val eventSender = m0_2.d
                                    val meta = k0_2.a_2()
                                    meta.a = null
                                    meta.b = host
                                    val payload = k0_2(0)
                                    payload.b = -1
                                    payload.a("alert_sdk_wrapping_v2")
                                    try {
                                        for (key in params.keys) {
                                            val value = params[key]
                                            // Only String, Int, Long and Boolean values are copied
                                            // into payload.d; null values and other types match no
                                            // branch and are skipped.
                                            when (value) {
                                                is String ->
                                                    payload.d.put(key, value)
                                                is Int ->
                                                    payload.d.put(key, value)
                                                is Long ->
                                                    payload.d.put(key, value)
                                                is Boolean ->
                                                    payload.d.put(key, value)
                                            }
                                        }
                                    } catch (e: JSONException) {
                                        // A JSONException stops copying the remaining keys, but
                                        // the payload is still attached and passed to the sender.
                                        c1_2.e("k0", "Invalid JSON conversion:" + e.message)
                                    }
                                    payload.c_3 = meta
                                    eventSender.a(payload)
                                    eventSender.b()
                                }
                            }
                        }
                    } else {
                        c1_2.a("Invoking onFailure() callback with errorCode: " + loader.g?.a + "[" + loader.g?.b + "]")
                        loader.e.onFailure(loader.g)
                    }
                } else {
                    c1_2.d("No callback -DTBAdCallback- provided to loadAd() to handle success or failure.")
                }
                // Metrics are built whether or not a callback existed; a RuntimeException anywhere
                // here is logged as FATAL and swallowed, so run() returns normally.
                try {
                    val builder = EventBuilder()
                    val correlationId = loader.q
                    val data = builder.data
                    data.correlationId = correlationId
                    data.sessionId = loader.t.a

                    val event = if (loader.g != null && loader.g.a == noError) {
                        // On success only the first price point is read; an empty list or a non-f0
                        // element throws a RuntimeException that lands in the catch below.
                        val pricePoint = loader.c_3.c()[0] as f0
                        val successEvent = BidEvent(BidStatus.Success, loader.s)
                        val adFormat = AdTypeResolver.resolve(pricePoint.c, pricePoint.b, pricePoint.a)
                        // The ad format is set only when AdTypeResolver.resolve finds one, and
                        // responseId stays null on failure when it is passed to MetricsReporter.
                        if (adFormat != null) {
                            builder.data.adFormat = adFormat.toString()
                        }
                        val response = loader.c_3
                        responseId = response.a
                        builder.data.hasBid = response.b_4
                        successEvent
                    } else {
                        BidEvent(BidStatus.Failure, loader.s)
                    }
                    event.requestId = loader.j
                    event.placement = loader.r
                    event.timestamp = currentTimeMillis
                    builder.data.event = event

                    MetricsReporter.Companion.report(responseId, builder)
                } catch (e: RuntimeException) {
                    AdLogger.log(LogSeverity.FATAL, LogCategory.EXCEPTION, "Error in sending the bid event in ad request", e)
                }
            }
            5 -> com.applovin.impl.sdk.k_2.n(
                first as com.applovin.impl.sdk.k_2,
                second as AppLovinSdkInitializationConfiguration
            )
            6 -> Za.e(first as Za, second as LevelPlayAdInfo)
            7 -> W1.a(first as W1, second as InMobiAudio)
            8 -> {
                // At runtime the cast checks only for a one-argument function, not for its
                // parameter or return types.
                @Suppress("UNCHECKED_CAST")
                val callback = first as (Any?) -> Unit
                jh_2.b(callback, second as jh_2)
            }
            9 -> (first as di5).also {
                it.a(second as oi5)
            }
            // The runnable runs before the resource is released, so a throw from it leaves the
            // resource unreleased.
            10 -> (first as ResourceHolder).also {
                (second as Runnable).run()
                it.resource.release()
            }
            else -> (first as ValueConsumer).also { it.accept(second) }
        }
    }
}
