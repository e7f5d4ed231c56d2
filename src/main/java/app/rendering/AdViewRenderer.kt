/*
 * Converts the "rendering_configuration" protobuf found in the unified mediation params into an
 * AdViewParams tree, then drives an AdView with it. load casts the callback and request params to
 * their view-specific types and builds the params through createAdViewParams, which hands event
 * conversion to createPhaseEventParams and element, background and animation mapping to
 * RenderingMapper. When the configuration is missing, load reports an invalid-param error.
 * Otherwise it picks a visibility source, creates the AdView, attaches a ViewListener, stores the
 * view and starts loading. applyConfiguration and destroy work only on that stored view, so both
 * do nothing until load has created one, and again after destroy clears it.
 */
package app.rendering

import android.graphics.Color
import common.Logger2
import common.VisibilitySource
import app.proto.ErrorResult
import io.bidmachine.ContextProvider
import io.bidmachine.NetworkAdUnit
import io.bidmachine.RendererConfiguration
import io.bidmachine.protobuf.rendering.Rendering
import java.util.EnumMap
import java.util.LinkedList
import logging.LogSettings
import model.AdElementParams
import model.AdPhaseParams
import model.AdViewParams
import model.AnimationType
import model.BackgroundParams
import model.CacheType
import model.EventParams
import model.EventTaskParams
import model.EventTaskType
import model.EventType
import model.MethodParams
import model.Orientation
import model.VisibilityParams
import fenrevel.RenderContext
import unified.AdRenderer
import unified.LoadCallback
import unified.LoadParams
import unified.UnifiedParams
import unified.ViewCallback
import unified.ViewParams
import utils.parseColorOrNull
import utils.putAllFrom
import view.AdView

/**
 * Keeps at most one AdView reference; each successful load overwrites the field with the newly
 * created view.
 */
internal class AdViewRenderer : AdRenderer() {

    /**
     * Assigned only at the end of a successful load and reset to null by destroy;
     * applyConfiguration reads it.
     */
    private var adView: AdView? = null

    override fun load(
        contextProvider: ContextProvider,
        callback: LoadCallback,
        requestParams: LoadParams,
        unifiedMediationParams: UnifiedParams,
        networkAdUnit: NetworkAdUnit
    ) {
        // These casts throw ClassCastException unless the caller passes the view-specific callback
        // and params subtypes.
        val viewCallback = callback as ViewCallback
        val viewParams = requestParams as ViewParams
        val context = contextProvider.applicationContext

        // Fast fail if rendering is invalid
        val adViewParams = createAdViewParams(unifiedMediationParams)
        // Null means the configuration object was absent or was not a Rendering instance; no
        // AdView is built and the failure goes straight to the callback.
        if (adViewParams == null) {
            viewCallback.onAdLoadFailed(
                ErrorResult.invalidParam("rendering_configuration")
            )
            return
        }

        // Set enabled visibility source
        viewCallback.setVisibilitySource(
            if (adViewParams.cacheType == CacheType.FullLoad) {
                VisibilitySource.BidMachine
            } else {
                VisibilitySource.All
            }
        )

        // Make AdView
        val adView = AdView(context, adViewParams)
        // The listener is attached before load() so that any event raised during loading already
        // has viewCallback as its receiver.
        adView.setAdViewListener(ViewListener(viewCallback))
        this.adView = adView

        // Start loading
        adView.load()
    }

    override fun applyConfiguration(configuration: RendererConfiguration?) {
        // The local copy lets the null check smart-cast the mutable field for the rest of the
        // method.
        val adView = adView
        if (adView == null || configuration == null) {
            return
        }
        val context = adView.context
        // A null drawable is ignored, so the view keeps whatever watermark it already has.
        val watermark = configuration.getWatermarkDrawable(context)
        if (watermark != null) {
            adView.setWatermark(watermark)
        }
    }

    override fun destroy() {
        // The field is cleared after destroy, so a repeated destroy or a later applyConfiguration
        // does nothing.
        adView?.destroy()
        adView = null
    }

    //region Utils
    private fun createAdViewParams(unifiedMediationParams: UnifiedParams): AdViewParams? {
        // The safe cast gives null both for a missing key and for an object of another type, and
        // load treats either as an invalid param.
        val rendering =
            unifiedMediationParams.getObject("rendering_configuration") as? Rendering ?: return null
        // Defaults when a key is absent: a 0.5 pixel threshold, and both ignore flags false.
        val visibilityPixelThreshold =
            unifiedMediationParams.getFloat("viewability_pixel_threshold") ?: 0.5F
        val visibilityIgnoreWindowFocus =
            unifiedMediationParams.getBoolean("viewability_ignore_window_focus") ?: false
        val visibilityIgnoreOverlap =
            unifiedMediationParams.getBoolean("viewability_ignore_overlap") ?: false
        val visibilityParams = VisibilityParams(
            visibilityPixelThreshold,
            visibilityIgnoreWindowFocus,
            visibilityIgnoreOverlap
        )

        // phasesParams collects the sequenced phases in sorted order; defaultParams takes the
        // phase whose sequence is -1.
        val phasesParams = LinkedList<AdPhaseParams>()
        var defaultParams: AdPhaseParams? = null
        // A single RenderContext is shared by every ad and control element mapped across all
        // phases.
        val renderContext = RenderContext()
        val customParams: MutableMap<String, Any> = HashMap()
        // SYSTEM, INVALID, UNRECOGNIZED and any other value all leave orientation null; only the
        // last three are logged, at debug or error level.
        val orientation = when (rendering.orientation) {
            null -> null
            Rendering.Orientation.ORIENTATION_PORTRAIT -> Orientation.Portrait
            Rendering.Orientation.ORIENTATION_LANDSCAPE -> Orientation.Landscape
            Rendering.Orientation.ORIENTATION_SYSTEM -> null
            Rendering.Orientation.ORIENTATION_INVALID,
            Rendering.Orientation.UNRECOGNIZED -> {
                Logger2.d { "Unsupported AdView orientation value: ${rendering.orientation}" }
                null
            }

            else -> {
                Logger2.e { "Unhandled AdView orientation: ${rendering.orientation}" }
                null
            }
        }
        val backgroundParams: BackgroundParams = RenderingMapper.toBackgroundParams(rendering.background)
        customParams.putAllFrom(rendering.customParamsMap)

        val renderingCacheType = rendering.cacheType
        // Every case that maps to null falls back to FullLoad, so cacheType is never null. For
        // example, CACHE_TYPE_INVALID is logged at debug, becomes FullLoad, and load then selects
        // the BidMachine visibility source.
        val cacheType: CacheType = when (renderingCacheType) {
            null -> null
            Rendering.CacheType.CACHE_TYPE_FULL_LOAD -> CacheType.FullLoad
            Rendering.CacheType.CACHE_TYPE_PARTIAL_LOAD -> CacheType.PartialLoad
            Rendering.CacheType.CACHE_TYPE_STREAM_LOAD -> CacheType.StreamLoad
            Rendering.CacheType.CACHE_TYPE_INVALID,
            Rendering.CacheType.UNRECOGNIZED -> {
                Logger2.d { "Unsupported AdView cache type value: $renderingCacheType" }
                null
            }

            else -> {
                Logger2.e { "Unhandled AdView cache type: $renderingCacheType" }
                null
            }
        } ?: run {
            LogSettings.level
            CacheType.FullLoad
        }

        // The protobuf repeated field is read-only, so it is copied into a mutable list that can
        // be sorted in place.
        val phasesProtos = rendering.phasesList.toMutableList()
        // Sort phases
        if (phasesProtos.size > 1) {
            // PhaseComparator fixes the order in which phases are appended to phasesParams; with
            // zero or one phase the sort is skipped.
            phasesProtos.sortWith(PhaseComparator())
        }
        for (phaseProto in phasesProtos) {
            var phaseParams: AdPhaseParams? = null
            // Null phases and default-instance phases with no fields set are skipped and add
            // nothing to the result.
            if (phaseProto != null && phaseProto != Rendering.Phase.getDefaultInstance()) {
                val phaseSequence = phaseProto.getSequence()
                val adsParams: MutableList<AdElementParams> = ArrayList()
                val controlsParams: MutableList<AdElementParams> = ArrayList()
                val methodsParams: MutableList<MethodParams> = ArrayList()
                val eventsParams: MutableMap<String, EnumMap<EventType, ArrayList<EventTaskParams>>> =
                    HashMap()

                val phaseCustomParams: MutableMap<String, Any> = HashMap()
                val phaseAnimationsParams: MutableMap<AnimationType, Any> =
                    EnumMap(AnimationType::class.java)
                val phaseStateGroupsParams: MutableList<Int> = ArrayList()

                val phaseBackgroundParams: BackgroundParams =
                    RenderingMapper.toBackgroundParams(phaseProto.getBackground())

                val animationsList = phaseProto.animationsList
                phaseAnimationsParams.putAllFrom(RenderingMapper.toAnimations(animationsList).toMap())

                val stateGroupsList = phaseProto.stateGroupsList.toMutableList()
                phaseStateGroupsParams.clear()
                phaseStateGroupsParams.addAll(stateGroupsList)

                phaseCustomParams.putAllFrom(phaseProto.customParamsMap)

                // When parseColorOrNull returns null, the phase background color is black.
                val phaseBackgroundColor =
                    phaseProto.backgroundColor.parseColorOrNull() ?: Color.BLACK

                // Ads
                val adsProtos = phaseProto.adsList
                // Elements for which the mapper returns null are dropped. Ads and controls go
                // through the same mapper and the same RenderContext but land in separate lists.
                for (adObject in adsProtos) {
                    val adElementParams: AdElementParams? =
                        RenderingMapper.toAdElementParams(adObject, renderContext)
                    if (adElementParams != null) {
                        adsParams.add(adElementParams)
                    }
                }
                // Controls
                val controlsProtos = phaseProto.controlsList
                for (controlObject in controlsProtos) {
                    val controlElementParams: AdElementParams? =
                        RenderingMapper.toAdElementParams(controlObject, renderContext)
                    if (controlElementParams != null) {
                        controlsParams.add(controlElementParams)
                    }
                }
                // Events
                val events = phaseProto.eventsList
                // Events are grouped by source string and then by EventType, and the tasks of
                // repeated source/type pairs are concatenated in proto order. For example, two
                // OnClick events from source "a" with 1 and 2 tasks give
                // eventsParams["a"][OnClick] with 3 tasks. Events left with no tasks create no
                // entry.
                for (event in events) {
                    val eventParams = createPhaseEventParams(event)
                    if (eventParams != null && eventParams.tasks.isNotEmpty()) {
                        var targetEventParams = eventsParams[eventParams.source]
                        if (targetEventParams == null) {
                            targetEventParams = EnumMap(EventType::class.java)
                            eventsParams[eventParams.source] = targetEventParams
                        }
                        var tasks = targetEventParams[eventParams.type]
                        if (tasks == null) {
                            tasks = ArrayList()
                            targetEventParams[eventParams.type] = tasks
                        }
                        tasks.addAll(eventParams.tasks)
                    }
                }
                // Methods
                val methods = phaseProto.methodsList
                // Only each method's name is carried into MethodParams.
                for (method in methods) {
                    val methodName = method.getName()
                    val methodParams = MethodParams(methodName)
                    methodsParams.add(methodParams)
                }

                phaseParams = AdPhaseParams(
                    phaseSequence,
                    phaseBackgroundParams,
                    phaseBackgroundColor,
                    adsParams,
                    controlsParams,
                    methodsParams,
                    eventsParams,
                    phaseCustomParams,
                    phaseAnimationsParams,
                    phaseStateGroupsParams
                )
            }

            if (phaseParams != null) {
                // Sequence -1 marks the default phase, which is stored apart from the ordered
                // list. When several phases have -1, the last one in sorted order replaces the
                // earlier ones.
                if (phaseProto.getSequence() == -1) {
                    defaultParams = phaseParams
                } else {
                    phasesParams.add(phaseParams)
                }
            }
        }

        // cacheType is never null here, while orientation and defaultParams may be.
        return AdViewParams(
            cacheType,
            phasesParams,
            visibilityParams,
            defaultParams,
            orientation,
            backgroundParams,
            customParams
        )
    }

    /**
     * Returns null for a null event, a default-instance event or an unmapped event name. Otherwise
     * it returns EventParams, whose task list can be empty when every task is rejected, and
     * createAdViewParams then skips it.
     */
    private fun createPhaseEventParams(event: Rendering.Phase.Event?): EventParams? {
        if (event == null || event == Rendering.Phase.Event.getDefaultInstance()) {
            return null
        }
        val type = when (event.name) {
            null -> null
            Rendering.Phase.Event.EventName.EVENT_NAME_ON_IMPRESSION -> EventType.OnImpression
            Rendering.Phase.Event.EventName.EVENT_NAME_ON_CLICK -> EventType.OnClick
            Rendering.Phase.Event.EventName.EVENT_NAME_ON_PROGRESS -> EventType.OnProgress
            Rendering.Phase.Event.EventName.EVENT_NAME_ON_NAVIGATE -> EventType.OnNavigate
            Rendering.Phase.Event.EventName.EVENT_NAME_ON_MUTE -> EventType.OnMute
            Rendering.Phase.Event.EventName.EVENT_NAME_ON_UNMUTE -> EventType.OnUnMute
            Rendering.Phase.Event.EventName.EVENT_NAME_ON_PAUSE -> EventType.OnPause
            Rendering.Phase.Event.EventName.EVENT_NAME_ON_RESUME -> EventType.OnResume
            Rendering.Phase.Event.EventName.EVENT_NAME_ON_SKIP -> EventType.OnSkip
            Rendering.Phase.Event.EventName.EVENT_NAME_ON_CLOSE -> EventType.OnClose
            Rendering.Phase.Event.EventName.EVENT_NAME_ON_START -> EventType.OnStart
            Rendering.Phase.Event.EventName.EVENT_NAME_ON_FIRST_QUARTILE -> EventType.OnFirstQuartile
            Rendering.Phase.Event.EventName.EVENT_NAME_ON_MIDPOINT -> EventType.OnMidpoint
            Rendering.Phase.Event.EventName.EVENT_NAME_ON_THIRD_QUARTILE -> EventType.OnThirdQuartile
            Rendering.Phase.Event.EventName.EVENT_NAME_ON_COMPLETE -> EventType.OnComplete
            Rendering.Phase.Event.EventName.EVENT_NAME_ON_USE_CUSTOM_CLOSE -> EventType.OnUseCustomClose
            Rendering.Phase.Event.EventName.EVENT_NAME_ON_SCHEDULED -> EventType.OnScheduled
            Rendering.Phase.Event.EventName.EVENT_NAME_ON_COLLAPSE -> EventType.OnCollapse
            Rendering.Phase.Event.EventName.EVENT_NAME_ON_EXPAND -> EventType.OnExpand
            else -> {
                Logger2.e { "Unsupported ad phase event name: ${event.name}" }
                null
            }
        } ?: return null

        // Each task is mapped on its own. Null tasks, default-instance tasks and tasks with
        // unknown names become null and are removed by filterNotNull, so one bad task does not
        // discard the whole event.
        val tasksParams = event.tasksList.map { task: Rendering.Phase.Event.Task? ->
            if (task == null || task == Rendering.Phase.Event.Task.getDefaultInstance()) {
                return@map null
            }

            val taskType = when (task.name) {
                null -> null
                Rendering.Phase.Event.Task.TaskName.TASK_NAME_START -> EventTaskType.Start
                Rendering.Phase.Event.Task.TaskName.TASK_NAME_MUTE -> EventTaskType.Mute
                Rendering.Phase.Event.Task.TaskName.TASK_NAME_UNMUTE -> EventTaskType.UnMute
                Rendering.Phase.Event.Task.TaskName.TASK_NAME_TRACK -> EventTaskType.Track
                Rendering.Phase.Event.Task.TaskName.TASK_NAME_CLOSE -> EventTaskType.Close
                Rendering.Phase.Event.Task.TaskName.TASK_NAME_SKIP -> EventTaskType.Skip
                Rendering.Phase.Event.Task.TaskName.TASK_NAME_OPEN -> EventTaskType.Open
                Rendering.Phase.Event.Task.TaskName.TASK_NAME_SHOW -> EventTaskType.Show
                Rendering.Phase.Event.Task.TaskName.TASK_NAME_HIDE -> EventTaskType.Hide
                Rendering.Phase.Event.Task.TaskName.TASK_NAME_PROGRESS -> EventTaskType.Progress
                Rendering.Phase.Event.Task.TaskName.TASK_NAME_SCHEDULE -> EventTaskType.Schedule
                Rendering.Phase.Event.Task.TaskName.TASK_NAME_LOCK_VISIBILITY -> EventTaskType.LockVisibility
                Rendering.Phase.Event.Task.TaskName.TASK_NAME_UNLOCK_VISIBILITY -> EventTaskType.UnlockVisibility
                Rendering.Phase.Event.Task.TaskName.TASK_NAME_NOTIFY_OPEN -> EventTaskType.NotifyOpen
                Rendering.Phase.Event.Task.TaskName.TASK_NAME_SIMULATE_CLICK -> EventTaskType.SimulateClick
                Rendering.Phase.Event.Task.TaskName.TASK_NAME_PRIVACY_SHEET -> EventTaskType.OpenPrivacySheet
                Rendering.Phase.Event.Task.TaskName.TASK_NAME_REPEAT -> EventTaskType.Repeat
                Rendering.Phase.Event.Task.TaskName.TASK_NAME_TOGGLE_STATE_GROUPS -> EventTaskType.ToggleStateGroups
                Rendering.Phase.Event.Task.TaskName.TASK_NAME_COLLAPSE -> EventTaskType.Collapse
                Rendering.Phase.Event.Task.TaskName.TASK_NAME_EXPAND -> EventTaskType.Expand
                else -> {
                    Logger2.e { "Unsupported ad phase event task name: ${task.name}" }
                    null
                }
            } ?: return@map null

            // value, target and state groups pass through unchanged; this method does not check
            // them against the task type.
            val value = task.value
            val target = task.target
            val taskStateGroups = task.stateGroupsList.toList()

            EventTaskParams(
                taskType,
                target,
                value,
                taskStateGroups
            )
        }.filterNotNull()

        // The source string is passed on as given and becomes the outer grouping key in
        // createAdViewParams.
        return EventParams(type, event.source, tasksParams)
    }
    //endregion

}
