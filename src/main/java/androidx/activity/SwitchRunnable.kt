/*
 * Runs one of several actions on a single target, chosen by the Int code given at construction.
 * Each branch casts the target to its own type, so a code paired with the wrong target throws
 * ClassCastException. Most branches forward to one call. The surface teardown, the guarded call in
 * branch 2 and the session refresh have their logic written out here.
 */
package androidx.activity

import android.graphics.SurfaceTexture
import android.view.Surface

import androidx.media3.exoplayer.video.spherical.SphericalGLSurfaceView

import com.amazon.device.ads.c1_2
import com.amazon.device.ads.d0
import com.applovin.impl.x1_2
import com.inmobi.media.A0
import com.inmobi.media.W1
import com.inmobi.media.ci_2
import com.ironsource.Za
import com.ironsource.w2_2
import com.norvomex.core.e_2
import com.pubmatic.sdk.crashanalytics.POBCrashAnalytics
import com.vungle.ads.internal.omsdk.OMInjector

import timing.TimedSession

class SwitchRunnable(
    val target: Any?,
    val type: Int,
) : Runnable {
    override fun run() {
        when (type) {
            0 -> (target as ComponentActivity).invalidateMenu()
            1 -> {
                val sphericalGLSurfaceView = target as SphericalGLSurfaceView
                val surface: Surface? = sphericalGLSurfaceView.i
                if (surface != null) {
                    // Listeners are told only when a surface is present, and they get it before
                    // release() runs below.
                    for (videoSurfaceListener in sphericalGLSurfaceView.b) {
                        videoSurfaceListener.onVideoSurfaceDestroyed(surface)
                    }
                }
                val surfaceTexture: SurfaceTexture? = sphericalGLSurfaceView.h
                surfaceTexture?.release()
                surface?.release()
                // Clearing both fields means a repeated run finds null and skips both the
                // notifying and the releasing.
                sphericalGLSurfaceView.h = null
                sphericalGLSurfaceView.i = null
            }
            2 -> {
                val d0 = target as d0
                c1_2.g("Fetching DTB ad.")
                try {
                    d0.e()
                    c1_2.a("DTB Ad call is complete")
                } catch (exception: Exception) {
                    c1_2.e("d0", "Unknown exception in DTB ad call process.")
                }
            }
            3 -> com.applovin.impl.adview.a_2.k(target as com.applovin.impl.adview.a_2)
            4 -> x1_2.E(target as x1_2)
            5 -> Za.f(target as Za)
            6 -> com.ironsource.lifecycle.b.d(target as com.ironsource.lifecycle.b)
            7 -> w2_2.O(target as w2_2)
            8 -> e_2.O(target as e_2)
            9 -> POBCrashAnalytics.POBCrashReporterListenerImpl.d(target as POBCrashAnalytics.POBCrashReporterListenerImpl)
            10 -> OMInjector.a(target as OMInjector)
            11 -> A0.a(target as A0)
            12 -> W1.a(target as W1)
            13 -> ci_2.a(target as ci_2)
            14 -> (target as io.bidmachine.media3.ui.c).o()
            else -> {
                val session = target as TimedSession
                session.refresh()
                // The timer is cancelled and dropped only when stopOnRefresh is set. Otherwise
                // refresh runs and the timer is kept.
                if (session.stopOnRefresh) {
                    session.timer?.cancel()
                    session.timer = null
                }
            }
        }
    }

}
