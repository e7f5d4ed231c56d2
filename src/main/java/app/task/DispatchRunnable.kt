/*
 * Runs one argument-free deferred action chosen by an integer id, casting the single captured
 * object to whatever the selected branch needs. Unlike the two-argument runnables, the constructor
 * takes the object before the id. Ids 0 through 17 have their own branches, and any other id
 * treats the object as an Activity and finishes it.
 */
package app.task

import android.app.Activity
import android.graphics.SurfaceTexture
import android.view.Surface
import android.webkit.WebView

import androidx.lifecycle.ProcessLifecycleOwner
import androidx.media3.exoplayer.source.MediaSource
import androidx.media3.exoplayer.source.ads.AdsMediaSource

import com.lormetix.adn.manager.AdManager
import com.applovin.impl.l4
import com.inmobi.media.va_2
import com.ironsource.Ia
import com.norvomex.appsflyer.AppsflyerTrack
import com.norvomex.base.util.AppUtils
import com.pubmatic.sdk.common.session.POBAppStateMonitor
import com.vungle.ads.internal.load.BaseAdLoader

import events.MediaEvent
import events.MediaEventSink

import host.MediaHost

import java.util.Timer

import logging.Logger

import ui.media.MediaMode
import ui.media.MediaView

import util.DeferredStart

import video.SurfaceHolderView

import yads.uh5

@Suppress("unused")
class DispatchRunnable(@JvmField val task: Any, @JvmField val taskId: Int): Runnable {

    override fun run() {
        when(taskId) {
            0 -> { (task as VideoFrameNotifier.FrameCallback).run { this.outer.frameListener.onFirstFrameRendered() } }

            1 -> { (task as Function0<*>).invoke() }

            2 -> { ProcessLifecycleOwner.a(task as ProcessLifecycleOwner) }

            3 -> {
                val temp: MediaSource.MediaPeriodId = AdsMediaSource.A
                (task as AdsMediaSource).o()
            }

            4 -> {
                // Listeners are told about the release only when a surface exists, and they hear
                // before the texture and surface are released. Both fields are then cleared, so a
                // repeat run finds nothing to release or announce.
                val view = task as SurfaceHolderView
                val surface: Surface? = view.surface
                if (surface != null) {
                    for (listener in view.surfaceListeners) {
                        listener.onSurfaceReleased()
                    }
                }
                val surfaceTexture: SurfaceTexture? = view.surfaceTexture
                surfaceTexture?.release()
                surface?.release()
                view.surfaceTexture = null
                view.surface = null
            }

            6 -> { com.applovin.impl.adview.a_2.d(task as WebView) }

            7 -> { l4.p(task as l4) }

            // This branch sits out of numeric order, which has no effect because when matches each
            // case by value.
            5 -> {
                val ad = task as com.amazon.device.ads.a0_2
                ad.r.onAdClicked(ad.p)
            }

            8 -> { Ia.e(task as Ia) }

            9 -> { AppsflyerTrack.runTracking(task as AppsflyerTrack) }

            10 -> { AppUtils.storeAdId(task as String) }

            11 -> { POBAppStateMonitor.f(task as POBAppStateMonitor) }

            12 -> { BaseAdLoader.a(task as BaseAdLoader) }

            13 -> { va_2.b(task as va_2) }

            14 -> { val temp = task as uh5; uh5.c(temp) }

            15 -> {
                val temp = task as AdManager
                AdManager.runPending(temp)
            }

            16 -> {
                val view = task as MediaView
                // Switches the view from video to image. Playback is stopped, the timer is
                // cancelled and dropped, and the flags are set before the host, if any, is told
                // through its event sink.
                try {
                    view.videoPlaying = false
                    view.stopVideo()
                    view.setMediaMode(MediaMode.Image)
                    val timer: Timer? = view.timer
                    timer?.cancel()
                    view.timer = null
                    view.imageShown = true
                    view.timerRunning = false
                    val host: MediaHost? = view.host
                    if (host != null) {
                        val sink: MediaEventSink? = host.getEventSink()
                        sink?.dispatch(MediaEvent.IMAGE_SHOWN)
                    }
                } catch (e: Exception) {
                    // Any exception is logged and swallowed, so the steps after the failing one
                    // are skipped and the view can be left partly switched.
                    Logger.logException(e)
                }
            }

            17 -> { (task as DeferredStart).startable.start() }

            else -> { (task as Activity).finish() }

        }
    }
}
