/*
 * Acts as one callback object that can serve several listener interfaces: each instance carries
 * two untyped arguments, c and d, and whichever interface method the caller invokes casts them to
 * the types that method needs. A caller must build the instance with arguments that match the
 * interface it will actually use, or the casts throw ClassCastException. Only get() reads the mode
 * b; the other methods ignore it.
 */
package androidx.media3.exoplayer.source

import actions.Action

import adevents.ShowFailureForwarder

import adstore.AdStore
import adstore.StoredAd

import analytics.PlaybackListener

import androidx.media3.common.util.Consumer

import com.android.volley.toolbox.a_2
import com.chartboost.sdk.impl.k0_2
import com.chartboost.sdk.impl.r2_2
import com.chartboost.sdk.impl.vj_2

import errors.ShowError

import io.bidmachine.BidMachineAd

import loading.LoadInfo

import playback.ListenerRegistry

import presenter.AdPresenter

import suppliers.ValueSource

import yads.a45
import yads.al0
import yads.dl0
import yads.vk0

class n_2(
    val b: Int,
    val c: Any?,
    val d: Any?,
) : Consumer<Any?>,
    ListenerRegistry.Event,
    Action,
    ValueSource,
    al0,
    vj_2.b {
    override fun a(
        index: Int,
        group: a45,
        flags: IntArray,
    ): List<*> =
        dl0.a(c as vk0?, d as IntArray?, index, group, flags)

    override fun a() {
        k0_2.a(c as k0_2?, d as r2_2?)
    }

    /**
     * The listener arrives as the argument, and the event comes from the fields: the dispatcher in
     * c supplies the window index and media period id, and d supplies the load data.
     */
    override fun accept(value: Any?) {
        val listener = value as MediaSourceEventListener
        val dispatcher = c as MediaSourceEventListener.EventDispatcher
        listener.onDownstreamFormatChanged(
            dispatcher.windowIndex,
            dispatcher.mediaPeriodId, d as MediaLoadData
        )
    }

    /**
     * The received error is only logged; the presenter is then failed with a fresh "No phase
     * loaded" error. If the weak presenter reference has been cleared, nothing is logged or
     * failed.
     */
    override fun execute(value: Any?) {
        val error = value as ShowError
        ((c as ShowFailureForwarder).handle.presenterRef.get() as AdPresenter?)?.let {
            a_2.i(
                it.logger,
                "onPreparingForShowFail - %s",
                true,
                arrayOf<Any?>(error)
            )
            it.fail(ShowError("No phase loaded"))
        }
    }

    /**
     * Mode 3 delegates to BidMachineAd; any other mode builds a debug string from the ad and the
     * store's size for that ad's key.
     */
    override fun get(): Any? {
        return when (b) {
            3 -> BidMachineAd.a(c as BidMachineAd?, d as String?)
            else -> {
                val store = c as AdStore
                val ad = d as StoredAd
                "Store ad (%s, size - %s)".format(ad, store.sizeOf(ad.key))
            }
        }
    }

    override fun invoke(value: Any?): Unit =
        (value as PlaybackListener).onLoadEvent(c as PlaybackListener.EventInfo?, d as LoadInfo?)
}
