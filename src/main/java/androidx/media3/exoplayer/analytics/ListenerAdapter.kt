/*
 * Holds one target, read as a different type by each callback interface, plus an event type that
 * only invoke and get use. invoke sends either a seek-start or a playback-state change. get builds
 * a request value for type 5 and a cache-removal message otherwise. The other methods forward to
 * fixed receivers, and errors reported through onError are dropped.
 */
package androidx.media3.exoplayer.analytics

import androidx.arch.core.util.Function
import androidx.media3.common.util.ListenerSet
import caching.CacheKey
import callbacks.ResultCallback
import callbacks.ResultCallbacks
import com.applovin.impl.h5_2
import com.chartboost.sdk.impl.vj_2
import com.chartboost.sdk.view.FullscreenAdActivity
import events.ReadySignal
import io.bidmachine.AdRequest
import media.MediaPlayerApi
import media.PlaybackSnapshot
import messages.LazyMessage
import playback.Flags
import playback.PlayerContract
import readiness.ReadyNotifier
import requests.RequestHolder
import utils.ListenerRegistry

/**
 * Event for onPlaybackStateChanged(state: Int).
 */
class ListenerAdapter(
    val target: Any,
    val eventType: Int
) : ListenerSet.Event<Any>, ResultCallback, Function<Any, Any>, ListenerRegistry.IterationCallback,
    ReadySignal.Listener, LazyMessage, vj_2.b {
    /**
     * eventType 0 reports a seek start; any other value reads the playback state from a
     * PlaybackSnapshot target.
     */
    override fun invoke(obj: Any) {
        when (eventType) {
            0 -> (obj as AnalyticsListener).onSeekStarted(
                target as AnalyticsListener.EventTime
            )
            else -> (obj as MediaPlayerApi.Listener).onPlaybackStateChanged((target as PlaybackSnapshot).playbackState)
        }
    }

    override fun get(): Any {
        val obj = target
        return when (eventType) {
            0x5 -> AdRequest.b(obj as RequestHolder)
            else -> String.format("removeFromCaches (%s)", obj as CacheKey)
        }
    }

    override fun apply(input: Any): Any {
        return com.applovin.impl.sdk.ad.b.F(target as com.applovin.impl.sdk.ad.b, input as h5_2)
    }

    /**
     * The target cast only checks its type; listeners receive the raw flags wrapped in an
     * EventSet.
     */
    override fun onIterationFinished(listener: Any, flags: Flags) {
        val playerListener = listener as PlayerContract.Listener
        target as io.bidmachine.media3.exoplayer.d
        playerListener.onEvents(PlayerContract.EventSet(flags))
    }

    /**
     * Passes this adapter and the value to ResultCallbacks.execute, which decides how onReady and
     * onError are reached.
     */
    override fun execute(value: Any) {
        ResultCallbacks.execute(this, value)
    }

    override fun onError(error: Throwable) {
        // Errors are ignored.
    }

    /**
     * The value must be a Boolean, but the notifier is told ready whatever its value.
     */
    override fun onReady(value: Any) {
        value as Boolean
        (target as ReadyNotifier).notifyReady()
    }

    override fun a() {
        FullscreenAdActivity.a(target as com.chartboost.sdk.impl.l_2)
    }
}
