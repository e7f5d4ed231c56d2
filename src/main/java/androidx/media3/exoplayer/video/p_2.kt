/*
 * Forwards a payload to a listener or helper on a target, chosen by taskType. run() selects a
 * branch, casts target and payload to that branch's types and makes one call. Branches share no
 * state, and mismatched argument types throw ClassCastException when run() executes.
 */
package androidx.media3.exoplayer.video

import adview.AdView2
import android.content.Context
import android.os.Bundle
import android.webkit.WebView
import androidx.media3.common.VideoSize
import androidx.media3.common.util.Util
import com.applovin.impl.f6_2
import com.applovin.impl.mediation.MaxErrorImpl
import com.ironsource.de_2
import com.ironsource.`re_2$b`
import com.norvomex.appsflyer.AppsflyerTrack
import com.vungle.ads.internal.ui.VungleWebClient
import app.crash.CrashReporter
import errors.AdViewError
import yads.g84
import yads.ug0
import yads.v6_2
import yads.wl_2

// Runs one of several deferred callbacks, selected by taskType.
class p_2(val taskType: Int, val target: Any?, val payload: Any?) :
    Runnable {
    override fun run() {
        when (taskType) {
            0 -> {
                val eventDispatcher = target as VideoRendererEventListener.EventDispatcher
                val payload = payload as VideoSize
                // Util.castNonNull only changes the declared type and performs no check, so
                // eventDispatcher.b must already be set when this runs.
                val listener = Util.castNonNull(eventDispatcher.b)
                listener.onVideoSizeChanged(payload)
            }
            1 -> {
                val owner = target as f6_2
                f6_2.e(owner, payload as MaxErrorImpl)
            }
            2 -> {
                val owner = target as com.facebook.login.p_2
                val bundle = payload as Bundle
                // The heartbeat log call is skipped once CrashReporter reports this class as
                // crashed, and any Throwable it raises is reported instead of propagated.
                if (!CrashReporter.isReported(com.facebook.login.p_2::class.java)) {
                    try {
                        owner.b.a(bundle, "fb_mobile_login_heartbeat")
                    } catch (e: Throwable) {
                        CrashReporter.reportCrash(com.facebook.login.p_2::class.java, e)
                    }
                }
            }
            3 -> {
                val sdkInfo = target as Context
                val activityListener = payload as de_2
                `re_2$b`.d(sdkInfo, activityListener)
            }
            4 -> {
                val owner = target as AppsflyerTrack
                val packageName = payload as String
                AppsflyerTrack.d(owner, packageName)
            }
            5 -> {
                val vungleWebClient = target as VungleWebClient
                val webView = payload as WebView
                VungleWebClient.j(vungleWebClient, webView)
            }
            6 -> {
                val owner = target as v6_2
                g84.a(owner, payload as g84)
            }
            7 -> {
                val owner = target as wl_2
                owner.d(payload as ug0)
            }
            else -> {
                // Every taskType above 7 or below 0 lands here; the error reaches the view's
                // listener only if one is set, and is dropped otherwise.
                val owner = target as AdView2
                val adSDKAdError = payload as AdViewError
                val listener = owner.listener
                if (listener != null) {
                    listener.onError(owner, adSDKAdError)
                }
            }
        }
    }
}
