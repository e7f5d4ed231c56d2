/*
 * Sets up MRAID communication for an ad web view. initialize pushes the supported features, a
 * starting Default state and an interstitial placement type into the page through the bridge, then
 * applies the state holder's current script. It then launches two collectors on a main-thread
 * scope: each state holder event is invoked with this hub, and each new state's script is applied
 * to the page. Hub events for the host are exposed read-only through hubStateFlow.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.templates.creative.mraid

import android.content.Context
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.mraid.MraidHubEvents
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.mraid.MraidState
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.mraid.MraidStateHolder
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.mraid.OrientationLock
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.templates.renderer.AdWebView
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.templates.renderer.events.handlers.ClickthroughEventHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import org.json.JSONObject

class MraidCommunicationHubImpl(
    context: Context,
    private val webView: AdWebView,
    private val clickthroughEventHandler: ClickthroughEventHandler,
) {
    /**
     * Collectors launched by initialize run on this main-thread scope.
     */
    private val scope = CoroutineScope(Dispatchers.Main)

    private val mraidBridge = MraidBridge(webView)
    private val jsCommandHandler = JsCommandHandler(context, this)

    private var viewState: MraidState = MraidState.Default
    private val stateHolder = MraidStateHolder(webView, context, scope)
    /**
     * Starts as orientation change allowed with no lock and is replaced by
     * SetOrientationPropertiesCoroutine; as a StateFlow it keeps only the latest event and skips
     * one equal to the current value.
     */
    internal val hubState = MutableStateFlow<MraidHubEvents>(MraidHubEvents.SetOrientationProperties(true, OrientationLock.None))
    internal val hubStateFlow: StateFlow<MraidHubEvents> = hubState

    fun initialize() {
        viewState = MraidState.Default

        // Only inline video is reported as supported
        mraidBridge.evaluateJs("mraidbridge.setSupports(false,false,false,false,true)")

        mraidBridge.evaluateJs("mraidbridge.setState(" + JSONObject.quote(viewState.value) + ")")
        mraidBridge.evaluateJs("mraidbridge.setPlacementType(" + JSONObject.quote("interstitial") + ")")

        mraidBridge.applyState(stateHolder.stateFlow.value.script)

        // Forward state holder events and state changes to the hub
        stateHolder.eventFlow.onEach { event ->
            event(this)
        }.launchIn(scope)
        stateHolder.stateFlow.onEach { state ->
            mraidBridge.applyState(state.script)
        }.launchIn(scope)
    }
}
