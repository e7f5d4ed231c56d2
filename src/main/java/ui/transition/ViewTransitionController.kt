/*
 * Routes view transitions through an AdRouter registered per view id: startTransition stores the
 * router and applies the initial state, and runTransition and finishTransition look it up to
 * animate. When no router is registered for the id, both simply run onStart then onCompletion with
 * no animation. Animated calls first run ViewPreparer on the main-immediate dispatcher, while
 * router calls stay on the caller's context. dispatchAdPhase starts ad work on the default
 * dispatcher without waiting.
 */
package ui.transition

import ads.render.AdEventListener
import ads.render.AdInstance
import ads.render.AdLayoutManager
import ads.render.AdPhaseCallback
import ads.render.CoroutineDispatchers
import ads.render.PlatformInit
import ads.render.ViewPreparer
import android.view.View
import concurrency.AppCoroutineScope
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import ui.animation.AnimationType

class ViewTransitionController(
    private val coroutineScope: AppCoroutineScope,
    private val coroutineDispatchers: CoroutineDispatchers
) {
    // routers registered by view id
    private val callbacks = ConcurrentHashMap<Int, AdRouter>()

    suspend fun startTransition(view: View, router: AdRouter, eventType: AnimationType, animated: Boolean) {
        // Keyed by view.id, so views that share an id replace each other's router; entries are
        // never removed here.
        callbacks[view.id] = router
        if (animated) withContext(coroutineDispatchers.mainImmediateDispatcher.value) { ViewPreparer(view) }
        router.applyState(view, eventType)
    }

    suspend fun runTransition(
        view: View,
        eventType: AnimationType,
        addToSceneBackground: Boolean,
        animated: Boolean,
        onStart: Runnable?,
        onCompletion: Runnable?
    ) {
        val router = callbacks[view.id]
        if (router == null) {
            onStart?.run()
            onCompletion?.run()
        } else {
            if (animated) withContext(coroutineDispatchers.mainImmediateDispatcher.value) { ViewPreparer(view) }
            router.animate(view, eventType, onStart, onCompletion, addToSceneBackground)
        }
    }

    suspend fun finishTransition(
        view: View,
        type: AnimationType,
        animated: Boolean,
        onStart: Runnable?,
        onCompletion: Runnable?
    ) {
        val callback = callbacks[view.id]
        if (callback == null) {
            onStart?.run()
            onCompletion?.run()
        } else {
            if (animated) withContext(coroutineDispatchers.mainImmediateDispatcher.value) { ViewPreparer(view) }
            callback.applyState(view, type)
            // State is applied before animating, and the scene background flag is always false
            // here.
            callback.animate(view, type, onStart, onCompletion, false)
        }
    }

    private suspend fun runOnMainContext(phase: AdPhaseCallback) {
        withContext(coroutineDispatchers.mainImmediateDispatcher.value) {
            // Suspends until PlatformInit finishes on the main-immediate dispatcher.
            PlatformInit(phase)
        }
    }

    fun dispatchAdPhase(adPhase: AdLayoutManager, eventType: AnimationType, listener: AdEventListener?) {
        // Fire-and-forget: the caller returns at once, and this controller is passed to AdInstance
        // on the default dispatcher.
        coroutineScope.launch(coroutineDispatchers.getDefaultDispatcher()) {
            AdInstance(
                this@ViewTransitionController, adPhase, eventType, listener
            )
        }
    }
}
