package events.dispatch

import ads.render.CoroutineDispatchers
import adview.AdViewController
import callbacks.CallbackProcessor
import com.android.volley.toolbox.a_2
import eventtask.EventTaskParams
import eventtask.EventTaskType
import eventtask.EventType2
import kotlinx.coroutines.launch
import scope.AppCoroutineScope
import stategroup.StateGroupEventInterceptor
import stategroup.StateGroupFilter
import ui.transition.AnimationEventInterceptor
import java.util.EnumMap

class EventDispatcher(
    val sourceName: String,
    val stateGroupInterceptor: StateGroupEventInterceptor,
    val animationInterceptor: AnimationEventInterceptor,
    val callbackProcessor: CallbackProcessor,
    val coroutineScope: AppCoroutineScope,
    val coroutineDispatchers: CoroutineDispatchers,
    listeners: Map<EventType2, List<EventTaskParams>>?
) {
    /**
     * A null listener map becomes an empty EnumMap, so every dispatch then finds no listeners and
     * does nothing.
     */
    val listenersByType: Map<EventType2, List<EventTaskParams>> = listeners ?: EnumMap(EventType2::class.java)

    fun dispatch(eventType: EventType2, vararg params: Any?) {
        val dispatcher = coroutineDispatchers.getMainDispatcher()
        // Dispatch returns at once; interception, filtering and every callback run later in a
        // coroutine on the main dispatcher.
        coroutineScope.launch(dispatcher) {
            // The event type comes first, followed by the id of the view the event targets
            val eventParams = params.asList().toMutableList()
            eventParams.add(0, eventType)
            val firstParam = eventParams.getOrNull(0)
            val viewId = eventParams.getOrNull(1)
            // Only event types in interceptedEventTypes with an Int first argument can be
            // intercepted. With dispatch(type, 5), viewId is 5.
            val intercepted =
                if (firstParam is EventType2 && viewId is Int &&
                    firstParam in AnimationEventInterceptor.interceptedEventTypes
                ) {
                    val registry = animationInterceptor.animationRegistry
                    // Intercept while an animation is running on the current view or on the target view
                    val currentViewAnimating = animationInterceptor.currentViewIdProvider()
                        ?.takeIf { it != -1 }
                        ?.let { registry.animations[it]?.isRunning?.get() == true }
                        ?: false
                    val targetViewAnimating = registry.animations[viewId]?.isRunning?.get() == true
                    val result = currentViewAnimating || targetViewAnimating
                    a_2.i(
                        "AdAnimationEventInterceptor",
                        "Intercept result=$result; eventType=$firstParam; viewId=$viewId",
                        false
                    )
                    result
                } else {
                    false
                }
            // An intercepted event is dropped entirely and no listener runs for it.
            if (intercepted) return@launch

            val listeners = listenersByType[eventType]
            if (!listeners.isNullOrEmpty()) {
                // Listeners with empty params always run. Otherwise their params, as strings, must
                // match the state group filter.
                listeners.filter {
                    it.params
                        .takeIf { it.isNotEmpty() }
                        ?.map { it.toString() }
                        ?.let { (stateGroupInterceptor.filter as StateGroupFilter).matches(it) } ?: true
                }
                    .forEach {
                        // Each listener gets its own copy of the original varargs, without the
                        // event type. A callback that changes its array cannot affect the next
                        // listener.
                        params.copyOf().also { params ->
                            val type = it.type
                            val targetId = it.targetId
                            val argument = it.argument
                            (callbackProcessor.target as AdViewController.Listener).apply {
                                // Throwables are caught per listener and handed to a_2.n, so one
                                // failing callback does not stop the remaining listeners.
                                try {
                                    // Task types without a branch are ignored.
                                    when (type) {
                                        EventTaskType.TYPE0 -> callbackProcessor.onArgument(eventType, type, argument)
                                        EventTaskType.TYPE1 -> callbackProcessor.onArguments(eventType, type, argument, *params)
                                        EventTaskType.TYPE2 -> callbackProcessor.onArgumentsAlt(eventType, type, argument, *params)
                                        EventTaskType.TYPE3 -> callbackProcessor.onNoArgument(eventType, type)
                                        EventTaskType.TYPE4 -> callbackProcessor.onNoArgumentAlt(eventType, type)
                                        EventTaskType.TYPE5 -> callbackProcessor.onTargetArguments(eventType, type, targetId, *params)
                                        EventTaskType.TYPE6 -> callbackProcessor.onTargetArgumentsAlt(eventType, type, targetId, *params)
                                        EventTaskType.TYPE7 -> callbackProcessor.onTarget(eventType, type, targetId)
                                        EventTaskType.TYPE8 -> callbackProcessor.onTargetArgumentsB(eventType, type, targetId, *params)
                                        EventTaskType.TYPE9 -> callbackProcessor.onTargetArgumentsC(eventType, type, targetId, *params)
                                        EventTaskType.TYPE10 -> callbackProcessor.onTargetArgumentsD(eventType, type, targetId, *params)
                                        EventTaskType.TYPE11 -> callbackProcessor.onTargetArgument(eventType, type, targetId, argument)
                                        EventTaskType.TYPE12 -> callbackProcessor.onTargetArgumentAlt(eventType, type, targetId, argument)
                                        EventTaskType.TYPE13 -> callbackProcessor.onTargetArgumentAndArgs(eventType, type, targetId, argument, *params)
                                        EventTaskType.TYPE14 -> callbackProcessor.onTargetAlt(eventType, type, targetId)
                                        EventTaskType.TYPE15 -> callbackProcessor.onTargetAlt2(eventType, type, targetId)
                                        EventTaskType.TYPE16 -> callbackProcessor.onArgumentAlt(eventType, type, argument)
                                        EventTaskType.TYPE17 -> callbackProcessor.onArgumentAlt2(eventType, type, argument)
                                        EventTaskType.TYPE18 -> {
                                            // The callback is notified before the container is
                                            // destroyed; a null adContainer skips only the
                                            // destroy.
                                            callbackProcessor.onContainerEvent(eventType, type, null)
                                            outer.adContainer?.destroy()
                                        }
                                        EventTaskType.TYPE19 -> {
                                            // The callback is notified before the container is
                                            // paused; a null adContainer skips only the pause.
                                            callbackProcessor.onContainerEvent(eventType, type, null)
                                            outer.adContainer?.pause()
                                        }
                                        else -> {}
                                    }
                                } catch (e: Throwable) {
                                    a_2.n(e)
                                }
                            }
                        }
                    }
            }
        }
    }
}
