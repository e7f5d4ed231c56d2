/*
 * Shows a playback progress view as the content of an ad element. The base AdElementView gets that
 * view from getContentView, progress updates are passed straight to it, and setup is left to
 * AdViewUtils.
 */
package app.ads.view

import android.content.Context
import android.view.View

import app.command.CommandHost

import app.progress.PlaybackProgressView

import app.params.AdElementParams
import events.dispatch.EventDispatcher

import app.adelement.AdElementView
import app.assets.AssetsHolder
import app.render.RenderState
import app.repository.AdRepository

class NativeAdView2(
    context: Context,
    assetsHolder: AssetsHolder,
    repository: AdRepository,
    adElementParams: AdElementParams,
    adFormListener: CommandHost.AdFormListener,
    eventCallback: EventDispatcher,
    renderState: RenderState?
) : AdElementView(
    context,
    assetsHolder,
    repository,
    adElementParams,
    adFormListener,
    eventCallback,
    renderState
) {

    /**
     * Created once with the element, so getContentView always returns the same instance that
     * onProgressChanged updates.
     */
    val view: PlaybackProgressView = PlaybackProgressView(context)

    override fun getContentView(): View {
        return view
    }

    override fun onProgressChanged(
        progressMs: Long,
        durationMs: Long,
        currentSpeed: Float
    ) {
        view.setProgress(progressMs, durationMs, currentSpeed)
    }

    override fun setUp() {
        AdViewUtils.setUp(this)
    }
}
