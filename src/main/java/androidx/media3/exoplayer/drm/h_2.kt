/*
 * Runs one of several small tasks picked by an integer kind, each taking its two arguments from
 * untyped slots that it casts when run. Kind 0 tells a DRM listener a session was released, using
 * the dispatcher's window index and media period id. Kind 10 fills a deferred provider once and
 * passes the value to whatever handler was waiting. Kind 11 forwards decoder statistics, and kind
 * 16 logs an app event behind CrashGuard. Any kind with no case of its own feeds an AdMob paid
 * value to a callback. The kind must match the types stored in the slots, or run fails with
 * ClassCastException.
 */
package androidx.media3.exoplayer.drm

import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.widget.ImageView

import androidx.media3.exoplayer.source.MediaSource

import com.applovin.impl.b3_2
import com.applovin.impl.mediation.ads.MaxAdViewImpl
import com.applovin.impl.t2_2
import com.applovin.sdk.AppLovinAd
import com.applovin.sdk.AppLovinAdVideoPlaybackListener
import com.google.android.gms.ads.AdValue
import com.inmobi.ads.AdMetaInfo
import com.inmobi.media.Dk
import com.inmobi.media.e2_2
import com.ironsource.d3_2
import com.ironsource.mediationsdk.logger.IronSourceError
import com.ironsource.mediationsdk.testSuite.TestSuiteActivity
import com.ironsource.qf_2
import com.ironsource.z
import com.pubmatic.sdk.common.cache.POBCacheManager
import com.pubmatic.sdk.common.viewability.POBMeasurementProvider
import com.unity3d.ads.IUnityAdsInitializationListener
import com.unity3d.ads.UnityAds
import com.unity3d.mediation.banner.LevelPlayBannerAdView

import admob.AdMobAdapter
import admob.AdValueMapper
import adtracking.BrokenCreativeEvent
import adview.AdView2
import components.DeferredProvider
import decoder.DecoderStats
import eventlog.EventForwarder
import inject.ValueProvider
import media.preview.Building
import renderer.RendererEvents
import safety.CrashGuard
import sdk.SdkCore
import util.RuntimeInfo

import yads.b33
import yads.h84
import yads.kr2
import yads.l4
import yads.wo2

/**
 * kind picks the branch in run, and source and payload hold that branch's arguments; nothing is
 * checked when the object is built, so a mismatch only shows up when run executes.
 */
class h_2(@JvmField val kind: Int, @JvmField val source: Any?, @JvmField val payload: Any?) : Runnable {

   // Forwards the disabled decoder statistics to the player's analytics collector.
   private fun dispatchDecoderDisabled() {
      val events = this.source as RendererEvents
      val stats = this.payload as DecoderStats
      // Waits for pending updates to the statistics.
      synchronized(stats) {}
      val listener = events.listener
      RuntimeInfo.sdkInt
      // The collector is reached through the listener's reference to its enclosing instance, after
      // the synchronized block above has been entered and left.
      listener.`this$0`.analyticsCollector.onDecoderDisabled(stats)
   }

   override fun run() {
      // Kinds 0 to 18 each have their own branch; every other value, negatives included, falls to
      // the else branch.
      when (this.kind) {
         0 -> {
            val dispatcher = this.source as DrmSessionEventListener.EventDispatcher
            val windowIndex: Int = dispatcher.windowIndex
            // The period id is nullable, so a release can be reported with only a window index.
            val mediaPeriodId: MediaSource.MediaPeriodId? = dispatcher.mediaPeriodId
            (this.payload as DrmSessionEventListener).onDrmSessionReleased(windowIndex, mediaPeriodId)
         }
         // Kinds 1 to 9 only pass source and payload to a static helper; because the casts are to
         // nullable types, a null slot reaches the helper as null and does not fail.
         1 -> MaxAdViewImpl.n(this.source as MaxAdViewImpl?, this.payload as b3_2?)
         2 -> t2_2.w(this.source as AppLovinAdVideoPlaybackListener?, this.payload as AppLovinAd?)
         3 -> {
            val ad = this.payload as d3_2?
            d3_2.c(this.source as IronSourceError?, ad)
         }
         4 -> qf_2.d(this.source as TestSuiteActivity?, this.payload as LevelPlayBannerAdView?)
         5 -> z.g(this.source as z?, this.payload as Map<*, *>?)
         6 -> com.mbridge.msdk.config.dynamic.utils.image.b.e(this.source as Bitmap?, this.payload as ImageView?)
         7 -> POBCacheManager.a(this.source as POBCacheManager?, this.payload as POBMeasurementProvider.POBScriptListener?)
         8 -> Dk.b(this.source as Dk?, this.payload as HashMap<*, *>?)
         9 -> e2_2.b(this.source as e2_2?, this.payload as AdMetaInfo?)
         10 -> {
            @Suppress("UNCHECKED_CAST")
            val provider = this.source as DeferredProvider<Any?>
            @Suppress("UNCHECKED_CAST")
            val value = this.payload as ValueProvider<Any?>?
            if (provider.delegate !== DeferredProvider.EMPTY) {
               // Reaching this means the provider already holds a delegate other than the EMPTY
               // marker, so a second call is refused before any state changes.
               throw IllegalStateException("provide() can be called only once.")
            }

            // Inside the provider's lock the pending handler is taken out and cleared, and the
            // value is installed, so the handler is captured once and the provider keeps no
            // reference to it.
            val handler = synchronized(provider) {
               val pending = provider.handler
               provider.handler = null
               provider.delegate = value
               pending
            }

            // The handler runs after the lock is released, so its work doesn't hold the provider's
            // monitor.
            handler.handle(value)
         }
         11 -> dispatchDecoderDisabled()
         12 -> UnityAds.e(this.source as IUnityAdsInitializationListener?, this.payload as Throwable?)
         13 -> b33.a(this.source as b33?, this.payload as String?)
         14 -> h84.a(this.source as l4?, this.payload as h84?)
         15 -> wo2.i(this.source as HashSet<*>?, this.payload as kr2?)
         16 -> {
            val eventName = this.source as String?
            val parameters = this.payload as Bundle?
            if (!CrashGuard.isDisabled(EventForwarder::class.java)) {
               // Exceptions from building the logger or logging are passed to CrashGuard and do
               // not escape run; the whole step is skipped while CrashGuard reports EventForwarder
               // disabled.
               try {
                  val context = SdkCore.getContext()
                  com.facebook.appevents.k_2(context, null as String?).e(eventName, parameters)
               } catch (e: Throwable) {
                  CrashGuard.handleThrowable(EventForwarder::class.java, e)
               }
            }
         }
         17 -> {
            val building = this.source as Building
            // busy is cleared before handleUri runs, so code reached from handleUri already sees
            // the Building as free.
            building.busy = false
            building.handleUri(this.payload as Uri?)
         }
         18 -> {
            val view = this.source as AdView2
            val event = this.payload as BrokenCreativeEvent?
            val listener = view.listener
            // With no listener set, the broken-creative event is dropped.
            if (listener != null) {
               listener.onBrokenCreative(view, event)
            }
         }
         else -> (this.source as AdMobAdapter.PaidHandler).callback.onPaid(AdValueMapper.map(this.payload as AdValue?))
      }
   }
}
