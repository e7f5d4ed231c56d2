/*
 * Turns a mediation parameter bag that carries a protobuf Rendering configuration into
 * AdaptiveRenderingParams, then looks up every URL those params reference in an asset cache and
 * reports metadata for each asset found. getCacheParams checks the configuration and calls
 * toRenbeRenParams, which reads the viewability settings and then converts each phase, and within
 * it each event and task, through the enum mappers. buildCacheMap then walks the close phase and
 * the regular phases, and their ads and controls, resolving assets concurrently on a lazily
 * created IO scope. Unknown enum values are logged and dropped instead of failing. Any other
 * failure becomes an empty map, but cancellation propagates.
 */
package renberen.cache

import assetcache.AssetCache
import assetcache.CachedAsset
import ids.IdGenerator
import io.bidmachine.ads.networks.adaptiverendering.AdaptiveRenderingAdapter
import io.bidmachine.protobuf.rendering.Rendering
import java.util.EnumMap
import java.util.LinkedList
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import logging.Logger
import mapping.toAdElementParams
import mapping.toAnimations
import mapping.toBackgroundParams
import mediation.MediationParams
import params.AdElementParams
import params.AdPhaseParams
import params.AdaptiveRenderingParams
import params.AnimationParams
import params.AnimationType
import params.CacheType
import params.ElementBackgroundContent
import params.EventParams
import params.EventTaskParams
import params.EventTaskType
import params.EventType
import params.MethodParams
import params.Orientation
import params.UrlContentSource
import params.VisibilityParams
import provider.AssetCacheProvider
import utils.DispatcherProvider
import utils.isValidUrl
import utils.parseColorOrNull
import utils.resetTo

/**
 * When adapter is null, no asset cache is consulted and getCacheParams can only return an empty
 * map.
 */
class RenbeRenCacheParams(
    private val adapter: AdaptiveRenderingAdapter.a?,
) : CacheParamsSource<MediationParams> {

    private val ioDispatcher: CoroutineDispatcher = DispatcherProvider.io

    /**
     * Created on first use, which is the first asset lookup in resolveAssets. SupervisorJob keeps
     * one failed lookup from cancelling the scope or later lookups. awaitAll still rethrows that
     * failure, and getCacheParams turns it into an empty map.
     */
    private val scope: CoroutineScope by lazy { CoroutineScope(ioDispatcher + SupervisorJob()) }

    /**
     * Never returns null. A missing or mistyped rendering configuration, a failed conversion or
     * any exception other than cancellation all give an empty map.
     */
    override suspend fun getCacheParams(unifiedParams: MediationParams): Map<String, Any>? {
        return try {
            // Checking here lets a missing or mistyped configuration return early, before any
            // conversion work.
            if (unifiedParams.getObject("rendering_configuration") as? Rendering == null) {
                return emptyMap()
            }
            val renbeRenParams = toRenbeRenParams(unifiedParams)
                ?: return emptyMap()

            // Can still be empty when adapter is null or when no referenced URL is in the cache.
            buildCacheMap(renbeRenParams)
        } catch (e: CancellationException) {
            // CancellationException extends IllegalStateException, so without this clause the
            // Exception clause below would swallow cancellation of the calling coroutine.
            throw e
        } catch (e: Exception) {
            emptyMap()
        }
    }

    /**
     * Returns null only when the configuration is missing or mistyped. Absent viewability keys
     * fall back to a pixel threshold of 0.5f and false for both ignore flags.
     */
    private fun toRenbeRenParams(unifiedMediationParams: MediationParams): AdaptiveRenderingParams? {
        val renderingConfig = unifiedMediationParams.getObject("rendering_configuration") as? Rendering
            ?: return null
        val pixelThreshold = unifiedMediationParams.getFloat("viewability_pixel_threshold")
            ?: 0.5f
        val ignoreWindowFocus =
            unifiedMediationParams.getBoolean("viewability_ignore_window_focus") ?: false
        val ignoreOverlap = unifiedMediationParams.getBoolean("viewability_ignore_overlap") ?: false
        val visibilityParams = VisibilityParams(
            pixelThreshold,
            ignoreWindowFocus,
            ignoreOverlap,
        )
        return toRenbeRenParams(renderingConfig, visibilityParams)
    }

    /**
     * Phases are sorted by ascending sequence, and the one with sequence -1 is split out as the
     * close phase. For example, sequences [2, -1, 0] give closePhase = -1 and phases = [0, 2]. If
     * several phases have sequence -1, the last one in the sorted order wins.
     */
    private fun toRenbeRenParams(
        rendering: Rendering,
        visibilityParams: VisibilityParams,
    ): AdaptiveRenderingParams {
        // One generator is shared by the element conversions of every phase, not created per
        // phase.
        val idGenerator = IdGenerator()
        val phases = LinkedList<AdPhaseParams>()
        val customParams = HashMap<String, String>()
        val orientation = rendering.orientation?.let { toOrientation(it) }
        val background = toBackgroundParams(rendering.background)
        resetTo(customParams, rendering.customParamsMap)
        // A null result, from an invalid or unknown value, becomes CacheType.FullLoad when the
        // params are built below.
        val cacheType = rendering.cacheType?.let { toCacheType(it) }

        val phaseList = rendering.phasesList.toMutableList()
        // sortWith on a MutableList is stable, so phases with equal sequence keep their
        // configuration order.
        phaseList.sortWith(compareBy { it.sequence })

        var closePhase: AdPhaseParams? = null
        for (phase in phaseList) {
            // Null or default-instance phases are skipped, so they never become the close phase or
            // a regular phase.
            val phaseParams = toAdPhaseParams(phase, idGenerator) ?: continue
            // A phase with sequence -1 is the close phase.
            if (phase.sequence == -1) {
                closePhase = phaseParams
            } else {
                phases.add(phaseParams)
            }
        }

        return AdaptiveRenderingParams(
            cacheType ?: CacheType.FullLoad,
            phases,
            visibilityParams,
            closePhase,
            orientation,
            background,
            customParams,
        )
    }

    /**
     * SYSTEM and the invalid values all give null. They differ only in logging: none for SYSTEM,
     * debug for INVALID or UNRECOGNIZED, and error for any other constant.
     */
    private fun toOrientation(orientation: Rendering.Orientation): Orientation? =
        when (orientation) {
            Rendering.Orientation.ORIENTATION_PORTRAIT -> Orientation.Portrait
            Rendering.Orientation.ORIENTATION_LANDSCAPE -> Orientation.Landscape
            Rendering.Orientation.ORIENTATION_SYSTEM -> null
            Rendering.Orientation.ORIENTATION_INVALID, Rendering.Orientation.UNRECOGNIZED -> {
                Logger.d { "Invalid orientation: $orientation" }
                null
            }
            else -> {
                Logger.e { "Unknown orientation: $orientation" }
                null
            }
        }

    /**
     * Same pattern as toOrientation. Every null result is later replaced by FullLoad in
     * toRenbeRenParams.
     */
    private fun toCacheType(cacheType: Rendering.CacheType): CacheType? =
        when (cacheType) {
            Rendering.CacheType.CACHE_TYPE_FULL_LOAD -> CacheType.FullLoad
            Rendering.CacheType.CACHE_TYPE_PARTIAL_LOAD -> CacheType.PartialLoad
            Rendering.CacheType.CACHE_TYPE_STREAM_LOAD -> CacheType.StreamLoad
            Rendering.CacheType.CACHE_TYPE_INVALID, Rendering.CacheType.UNRECOGNIZED -> {
                Logger.d { "Invalid cache type: $cacheType" }
                null
            }
            else -> {
                Logger.e { "Unknown cache type: $cacheType" }
                null
            }
        }

    /**
     * A phase equal to the default instance is treated as absent, so a phase with every field
     * unset, sequence 0 included, is dropped.
     */
    private fun toAdPhaseParams(phase: Rendering.Phase?, idGenerator: IdGenerator): AdPhaseParams? {
        if (phase == null || phase == Rendering.Phase.getDefaultInstance()) {
            return null
        }
        val sequence = phase.sequence
        val ads = ArrayList<AdElementParams>()
        val controls = ArrayList<AdElementParams>()
        val methods = ArrayList<MethodParams>()
        val events = HashMap<String, MutableMap<EventType, MutableList<EventTaskParams>>>()
        val customParams = HashMap<String, String>()
        val animations = EnumMap<AnimationType, AnimationParams>(AnimationType::class.java)
        val stateGroups = ArrayList<String>()
        val background = toBackgroundParams(phase.background)
        // Animations come from the mapping helper and are held in an EnumMap keyed by
        // AnimationType.
        resetTo(animations, toAnimations(phase.animationsList).toMap())

        val stateGroupsList = phase.stateGroupsList.toMutableList()
        stateGroups.clear()
        stateGroups.addAll(stateGroupsList)

        resetTo(customParams, phase.customParamsMap)
        // Falls back to the fixed constant when the colour string is absent or cannot be parsed.
        val backgroundColor = parseColorOrNull(phase.backgroundColor) ?: -16777216

        // Ads and controls keep their configuration order. Elements whose conversion returns null
        // are left out.
        for (component in phase.adsList) {
            val adElementParams = toAdElementParams(component, idGenerator)
            if (adElementParams != null) {
                ads.add(adElementParams)
            }
        }
        for (component in phase.controlsList) {
            val adElementParams = toAdElementParams(component, idGenerator) ?: continue
            controls.add(adElementParams)
        }
        // Events are grouped by source and then by type. Events with no usable tasks are skipped,
        // so no empty lists are created. Tasks of events that share a source and type are
        // concatenated in order. For example, two OnClick events from source "btn" with tasks [A]
        // and [B, C] give events["btn"][OnClick] = [A, B, C].
        for (event in phase.eventsList) {
            val eventParams = toEventParams(event) ?: continue
            val tasks = eventParams.tasks
            if (tasks.isNotEmpty()) {
                val eventsBySource = events.getOrPut(eventParams.source) {
                    EnumMap(EventType::class.java)
                }
                eventsBySource.getOrPut(eventParams.type) { ArrayList() }.addAll(tasks)
            }
        }
        // Only the method name is carried over.
        for (methodComponent in phase.methodsList) {
            methods.add(MethodParams(methodComponent.name))
        }

        return AdPhaseParams(
            sequence,
            background,
            backgroundColor,
            ads,
            controls,
            methods,
            events,
            customParams,
            animations,
            stateGroups,
        )
    }

    /**
     * Returns null for a default-instance event or an unmapped name, which drops the whole event.
     * An event whose tasks all fail to convert is returned with an empty list, and toAdPhaseParams
     * skips it.
     */
    private fun toEventParams(event: Rendering.Phase.Event?): EventParams? {
        if (event == null || event == Rendering.Phase.Event.getDefaultInstance()) {
            return null
        }
        val type = event.name?.let { toEventType(it) } ?: return null
        val tasks = ArrayList<EventTaskParams>()
        for (task in event.tasksList) {
            val taskParams = toEventTaskParams(task)
            if (taskParams != null) {
                tasks.add(taskParams)
            }
        }
        return EventParams(type, event.source, tasks)
    }

    /**
     * Any constant not listed, including invalid and unrecognized values, is logged as an error
     * and yields null.
     */
    private fun toEventType(name: Rendering.Phase.Event.EventName): EventType? =
        when (name) {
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
            Rendering.Phase.Event.EventName.EVENT_NAME_ON_EXPAND -> EventType.OnExpand
            Rendering.Phase.Event.EventName.EVENT_NAME_ON_COLLAPSE -> EventType.OnCollapse
            else -> {
                Logger.e { "Unknown event name: $name" }
                null
            }
        }

    /**
     * Returns null for a default-instance task or an unmapped name. The state groups are copied
     * into a new list.
     */
    private fun toEventTaskParams(task: Rendering.Phase.Event.Task?): EventTaskParams? {
        if (task == null || task == Rendering.Phase.Event.Task.getDefaultInstance()) {
            return null
        }
        val taskType = task.name?.let { toEventTaskType(it) } ?: return null
        return EventTaskParams(taskType, task.target, task.value, task.stateGroupsList.toList())
    }

    /**
     * Any task name not listed, including invalid and unrecognized values, is logged as an error
     * and yields null.
     */
    private fun toEventTaskType(name: Rendering.Phase.Event.Task.TaskName): EventTaskType? =
        when (name) {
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
            Rendering.Phase.Event.Task.TaskName.TASK_NAME_EXPAND -> EventTaskType.Expand
            Rendering.Phase.Event.Task.TaskName.TASK_NAME_COLLAPSE -> EventTaskType.Collapse
            else -> {
                Logger.e { "Unknown task name: $name" }
                null
            }
        }

    /**
     * The cache is chosen through the adapter's `val$g` value. The "adaptive_resources_cache" key
     * is added only when at least one cached asset was found, otherwise the map is empty.
     */
    private suspend fun buildCacheMap(params: AdaptiveRenderingParams): Map<String, Any> {
        val cachedResources = adapter?.let {
            collectResources(params, AssetCacheProvider.getCache(it.`val$g`))
        }
        return buildMap {
            if (!cachedResources.isNullOrEmpty()) {
                put("adaptive_resources_cache", cachedResources)
            }
        }
    }

    /**
     * Entries for the close phase come first, followed by the regular phases in ascending sequence
     * order.
     */
    private suspend fun collectResources(
        params: AdaptiveRenderingParams,
        cache: AssetCache,
    ): List<Map<String, Any?>> {
        val result = mutableListOf<Map<String, Any?>>()
        params.closePhase?.let { result.addAll(collectPhaseResources(it, cache)) }
        params.phases.forEach { phase ->
            result.addAll(collectPhaseResources(phase, cache))
        }
        return result
    }

    /**
     * Within a phase, entries for ads come before entries for controls, and every entry is tagged
     * with the phase's sequence.
     */
    private suspend fun collectPhaseResources(
        phase: AdPhaseParams,
        cache: AssetCache,
    ): List<Map<String, Any?>> {
        val result = mutableListOf<Map<String, Any?>>()
        result.addAll(buildCacheEntries(phase.ads, phase.sequence, cache))
        result.addAll(buildCacheEntries(phase.controls, phase.sequence, cache))
        return result
    }

    /**
     * Produces one entry per cached asset per element. An element with two cached URLs gives two
     * entries, and an element with none gives none. Ping and download time are durations reported
     * as whole milliseconds, so fractions are truncated.
     */
    private suspend fun buildCacheEntries(
        elements: List<AdElementParams>,
        sequence: Int,
        cache: AssetCache,
    ): List<Map<String, Any?>> {
        val result = mutableListOf<Map<String, Any?>>()
        elements.forEach { element ->
            val assets = resolveAssets(element, cache)
            result.addAll(assets.map { asset ->
                mapOf(
                    "view" to element.name,
                    "phase" to sequence,
                    "cache" to mapOf(
                        "size" to asset.size,
                        "mime" to asset.mime,
                        "asset_usage_frequency" to asset.usageFrequency,
                        "created_at" to asset.createdAt.time,
                        "last_used_at" to asset.lastUsedAt.time,
                        "ping" to asset.ping.inWholeMilliseconds,
                        "download_time" to asset.downloadTime.inWholeMilliseconds
                    )
                )
            })
        }
        return result
    }

    /**
     * Gathers the content URLs, the url and secondaryUrl, and the URLs of an element-view
     * background into a set, so a URL repeated within one element is looked up once. Only url and
     * secondaryUrl pass through isValidUrl. Lookups run as children of the class scope, and URLs
     * that are not cached (null) are dropped. Results keep the set's insertion order.
     */
    private suspend fun resolveAssets(element: AdElementParams, cache: AssetCache): List<CachedAsset> {
        val urls = buildSet {
            val contentSource = element.content?.source
            if (contentSource is UrlContentSource) {
                addAll(contentSource.urls)
            }
            element.url?.takeIf { isValidUrl(it) }?.let { add(it) }
            element.secondaryUrl?.takeIf { isValidUrl(it) }?.let { add(it) }

            val backgroundContent = element.style.background?.content
            if (backgroundContent is ElementBackgroundContent) {
                val backgroundSource = backgroundContent.view.content.source
                if (backgroundSource is UrlContentSource) {
                    addAll(backgroundSource.urls)
                }
            }
        }
        // Look up all resources in parallel.
        return urls
            .map { url -> scope.async { cache.getCachedAsset(url) } }
            .awaitAll()
            .filterNotNull()
    }
}
