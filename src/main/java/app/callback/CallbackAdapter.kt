/*
 * Wraps a target object and a kind code, and serves as whichever single-method callback the caller
 * needs. Each method casts target to the type it requires and forwards to it; only execute,
 * provideValue and invoke(obj) switch on kind. The other methods ignore kind, so a target of the
 * wrong type fails with a ClassCastException only when that method is called.
 */
package app.callback

import actions.ActionDefaults
import actions.ExecutableAction
import actions.FailureListener

import adanalytics.AdAnalyticsListener

import androidx.arch.core.util.Function
import androidx.compose.ui.graphics.colorspace.DoubleFunction
import androidx.compose.ui.graphics.colorspace.TransferParameters
import androidx.compose.ui.graphics.colorspace.response
import androidx.media3.common.Player
import androidx.media3.common.SimpleBasePlayer
import androidx.media3.common.util.ListenerSet
import androidx.media3.exoplayer.analytics.AnalyticsListener

import callbacks.Callback

import com.applovin.impl.h5_2

import consumers.ResultConsumer

import eventutil.ListenerGroup

import io.bidmachine.AdRequest
import io.bidmachine.BidMachineFetcher
import io.bidmachine.protobuf.rendering.Rendering

import messages.MessageBuilder

import player.PlaybackControl
import player.PlaybackState

import playercore.PlayerEvent
import playercore.PlayerHost

import playerutil.ListenerQueue

import providers.ValueProvider

import signals.Signal

import yads.i74
import yads.nv
import yads.po0

// One adapter type for many small callbacks; kind selects which body runs.
class CallbackAdapter(target: Any?, kind: Int) :
    DoubleFunction, ListenerSet.Event<Any?>, ExecutableAction, Function<Any?, Any?>, ResultConsumer,
    ListenerQueue.Event<Any?>, ListenerGroup.Event<Any?>, ValueProvider, FailureListener, nv, Callback,
    com.lormetix.adn.k.e_2 {

    /**
     * Fixed at construction; it selects the branch in execute, provideValue and invoke(obj).
     */
    @JvmField
    val kind: Int = kind

    /**
     * Either the receiver that calls are forwarded to or the payload handed to a listener,
     * depending on the method.
     */
    @JvmField
    val target: Any? = target

    /**
     * Stores the list as target under kind 12, which has no branch in invoke, so the listener is
     * only cast.
     */
    constructor(eventContext: AdAnalyticsListener.EventContext, list: List<*>) : this(list, 12)

    /**
     * Throwables reported here are dropped.
     */
    override fun b(throwable: Throwable) {
    }

    override fun a(j: Long, j2: Long, j3: Long) {
        (this.target as i74).a(j, j2, j3)
    }

    /**
     * Kind 4 delegates to the default action with this adapter; every other kind needs value to be
     * a String.
     */
    override fun execute(value: Any?) {
        when (this.kind) {
            4 -> {
                ActionDefaults.execute(this, value)
            }
            else -> {
                val controller = this.target as io.bidmachine.iab.mraid.b
                controller.r.f(controller, value as String)
            }
        }
    }

    /**
     * Kind 15 builds a message from the anchor's enum name, so an anchor named X yields
     * "Unsupported Anchor for SideType - X"; unlisted kinds fall to the d call on the target.
     */
    override fun provideValue(): Any? {
        return when (this.kind) {
            10 -> BidMachineFetcher.a(this.target as AdRequest)
            14 -> po0.h(this.target as po0)
            15 -> "Unsupported Anchor for SideType - " +
                (this.target as Rendering.Phase.ViewComponent.Layout.Constraint.Anchor).name
            16 -> (this.target as MessageBuilder).invoke() as String
            else -> (this.target as com.lormetix.adn.q.d).d()
        }
    }

    /**
     * Kind is ignored: the target must be TransferParameters, whose a, b, c, d and gamma feed the
     * parametric response curve for d.
     */
    override fun invoke(d: Double): Double {
        val transferParameters = this.target as TransferParameters
        return response(
            d,
            transferParameters.a,
            transferParameters.b,
            transferParameters.c,
            transferParameters.d,
            transferParameters.gamma
        )
    }

    override fun apply(obj: Any?): Any? {
        return com.applovin.impl.sdk.ad.b.H(this.target as com.applovin.impl.sdk.ad.b, obj as h5_2)
    }

    override fun d(value: Any?) {
        (this.target as Signal).emit()
    }

    override fun get(): String {
        return com.norvomex.games.e_2.h0(this.target as com.norvomex.games.e_2)
    }

    /**
     * Here obj is the listener and target is the payload; kinds 2, 3, 7 and 8 call a listener
     * method, and any other kind only casts obj.
     */
    override fun invoke(obj: Any?) {
        val obj2 = this.target

        when (this.kind) {
            // Hands listeners the metadata from the state stored as target.
            2 -> (obj as Player.Listener).onMediaMetadataChanged((obj2 as SimpleBasePlayer.State).currentMetadata)
            3 -> (obj as AnalyticsListener).onDrmKeysRestored(obj2 as AnalyticsListener.EventTime)
            7 -> (obj as PlaybackControl.Listener).onTracksChanged((obj2 as PlaybackState).trackSelection.tracks)
            8 -> (obj as PlayerHost.Listener).onEvent(obj2 as PlayerEvent)
            else -> obj as AdAnalyticsListener
        }
    }
}
