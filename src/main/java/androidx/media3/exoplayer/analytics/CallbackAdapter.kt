/*
 * Carries a kind code and two untyped values, owner and data, and reads them differently in each
 * interface method. Each method casts owner and data to the types it needs, so only methods
 * matching how the instance was built can be called; any other cast throws ClassCastException.
 * selectTracks turns a track group into video candidates limited by the viewport. get either runs
 * a size-triggered LRU cache collection (kind 3) or builds paid-event text. The two invoke
 * overloads forward video-size and combined events to an AnalyticsListener, and initialize
 * schedules a one-time background setup.
 */
package androidx.media3.exoplayer.analytics

import android.app.Activity
import android.graphics.Point
import android.util.SparseArray
import androidx.media3.common.FlagSet
import androidx.media3.common.Player
import androidx.media3.common.VideoSize
import androidx.media3.common.util.ListenerSet
import collect.FixedList
import collect.RegularFixedList
import com.applovin.mediation.MaxDebuggerAdUnitWaterfallsListActivity
import gc.CacheCollector
import gc.CacheDelegate
import gc.DocumentSequenceConsumer
import gc.TargetEntry
import gc.TargetRegistry
import gc.TargetSequenceConsumer
import io.bidmachine.protobuf.Waterfall
import messages.LazyMessage
import revenue.PaidEventSource
import revenue.RevenueText
import safety.CrashGuard
import sdk.SdkEnvironment
import sdk.SettingsStore
import selection.VideoTrackSelector
import setup.BackgroundSetup
import setup.SetupTask
import source.FormatGroup
import support.DebugLog
import support.Producer
import utils.MathUtil

/**
 * Event for onVideoSizeChanged(eventTime: AnalyticsListener.EventTime, videoSize: androidx.media3.common.VideoSize).
 */
class CallbackAdapter(
    val kind: Int,
    val owner: Any,
    val data: Any
) : ListenerSet.IterationFinishedEvent<Any>, ListenerSet.Event<Any>, com.applovin.impl.d.b, Producer,
    VideoTrackSelector.TrackCandidate.Factory, LazyMessage {
    /**
     * data must be an IntArray indexed by renderer and owner the SelectionParameters. A first pass
     * finds an area limit from the viewport, and a second pass creates one VideoCandidate per
     * format, flagged by whether its area fits that limit.
     */
    override fun selectTracks(
        rendererIndex: Int,
        trackGroups: FormatGroup,
        supports: IntArray
    ): RegularFixedList<VideoTrackSelector.VideoCandidate> {
        val qualifiedRendererId = (data as IntArray)[rendererIndex]
        val parameters = owner as VideoTrackSelector.SelectionParameters
        val viewportWidth = parameters.viewportWidth
        var maxVideoAreaLimit = Integer.MAX_VALUE
        // The limit is computed only when both viewport sides are set; otherwise maxVideoAreaLimit
        // stays Integer.MAX_VALUE and every format is marked selectable.
        if (viewportWidth != Integer.MAX_VALUE && parameters.viewportHeight != Integer.MAX_VALUE) {
            val viewportHeight = parameters.viewportHeight
            for (i2 in 0 until trackGroups.length) {
                val format = trackGroups.formats[i2]
                val width = format.width
                // Formats without positive width and height cannot be fitted, so they never set
                // the limit.
                if (width > 0) {
                    val height = format.height
                    if (height > 0) {
                        val fitWidth: Int
                        val fitHeight: Int
                        // The viewport is rotated when its orientation differs from the video's.
                        if (parameters.viewportOrientationMayChange && (width > height) != (viewportWidth > viewportHeight)) {
                            // The viewport sides are swapped so that fitting compares like
                            // orientations.
                            fitHeight = viewportWidth
                            fitWidth = viewportHeight
                        } else {
                            fitWidth = viewportWidth
                            fitHeight = viewportHeight
                        }
                        // Cross-multiplying compares aspect ratios without division: when width *
                        // fitHeight >= height * fitWidth, the video is relatively wider and its
                        // fitted width is fitWidth. Example: 1920x1080 in 1280x720 gives 1382400
                        // on both sides, so the point is (1280, divide(1382400, 1920)) = (1280,
                        // 720).
                        val scaledWidth = width * fitHeight
                        val scaledHeight = height * fitWidth
                        val maxVideoSizeInViewport = if (scaledWidth >= scaledHeight) {
                            Point(fitWidth, MathUtil.divide(scaledHeight, width))
                        } else {
                            Point(MathUtil.divide(scaledWidth, height), fitHeight)
                        }
                        val formatWidth = format.width
                        val videoArea = formatWidth * height
                        // A format counts as filling the viewport when each side is at least 98%
                        // of the fitted size, truncated. For (1280, 720) the bounds are 1254 and
                        // 705: 1280x720 passes and 854x480 does not. The smallest such area
                        // becomes the limit.
                        if (formatWidth >= (maxVideoSizeInViewport.x * 0.98f).toInt() &&
                            height >= (maxVideoSizeInViewport.y * 0.98f).toInt() &&
                            videoArea < maxVideoAreaLimit
                        ) {
                            maxVideoAreaLimit = videoArea
                        }
                    }
                }
            }
        }
        val trackResultBuilder = FixedList.Builder<VideoTrackSelector.VideoCandidate>()
        for (i in 0 until trackGroups.length) {
            val format = trackGroups.formats[i]
            val width = format.width
            // -1 marks an unknown side, and an unknown area is selectable only when no limit was
            // found.
            val videoArea = if (width != -1 && format.height != -1) width * format.height else -1
            val areaySelectable =
                maxVideoAreaLimit == Integer.MAX_VALUE || videoArea != -1 && videoArea <= maxVideoAreaLimit
            trackResultBuilder.add(
                VideoTrackSelector.VideoCandidate(
                    rendererIndex,
                    trackGroups,
                    i,
                    parameters,
                    supports[i],
                    qualifiedRendererId,
                    areaySelectable
                )
            )
        }
        return trackResultBuilder.build()
    }

    /**
     * Casts owner, data and the activity to the types the static call expects and passes them on;
     * a mismatched type throws ClassCastException.
     */
    override fun a(activity: Activity) {
        com.applovin.impl.q_2.d(
            owner as com.applovin.impl.n_2,
            data as com.applovin.impl.sdk.k_2,
            activity as MaxDebuggerAdUnitWaterfallsListActivity
        )
    }

    /**
     * data is the app id and owner an optional settings object. The setup task runs only when the
     * settings' g flag and the events flag are both true. Each stage first checks CrashGuard for
     * its class and hands any Throwable to CrashGuard.handle, so failures stop the setup without
     * reaching the caller.
     */
    fun initialize() {
        val appId = data as String
        if (!CrashGuard.isCrashing(BackgroundSetup::class.java)) {
            val settings = owner as com.facebook.internal.m_2?
            try {
                val extendUsage = settings != null && settings.g
                // The store is initialized before its flag is read; a failure there counts as
                // events disabled.
                val eventsEnabled = if (!CrashGuard.isCrashing(SettingsStore::class.java)) {
                    try {
                        SettingsStore.INSTANCE.initialize()
                        SettingsStore.eventsFlag.isEnabled()
                    } catch (t: Throwable) {
                        CrashGuard.handle(SettingsStore::class.java, t)
                        false
                    }
                } else {
                    false
                }
                if (extendUsage && eventsEnabled) {
                    val instance = BackgroundSetup.INSTANCE
                    if (CrashGuard.isCrashing(instance)) return
                    try {
                        // The setup task is scheduled only once.
                        if (BackgroundSetup.started) return
                        // started is set before the task is submitted, so if execute throws, the
                        // task is not attempted again.
                        BackgroundSetup.started = true
                        SdkEnvironment.executor().execute(SetupTask(appId, 0))
                    } catch (t: Throwable) {
                        CrashGuard.handle(instance, t)
                    }
                }
            } catch (t: Throwable) {
                CrashGuard.handle(BackgroundSetup::class.java, t)
            }
        }
    }

    /**
     * Kind 3 runs the cache collection; every other kind returns the paid-event description.
     */
    override fun get(): Any {
        when (kind) {
            0x3 -> {
                val clients: SparseArray<TargetEntry> = (owner as TargetRegistry).activeTargets
                val query = data as CacheCollector
                val queryPastTargets = query.delegate
                val scheduleTime = queryPastTargets as CacheDelegate
                val cacheSize = scheduleTime.cacheSize()
                val result: CacheCollector.CollectionResult
                // Below the threshold no target or document is touched. Both branches return a
                // CollectionResult built without arguments, so removal counts appear only in the
                // debug log.
                if (cacheSize < 104857600L) {
                    DebugLog.debug(
                        "LruGarbageCollector",
                        androidx.compose.animation.c.d(
                            cacheSize, "Garbage collection skipped; Cache size ",
                            " is lower than threshold 104857600"
                        )
                    )
                    result = CacheCollector.CollectionResult()
                } else {
                    val startTs = System.currentTimeMillis()
                    // Collect a tenth of the sequence numbers, at most 1000.
                    var percentile = (10 / 100.0f * scheduleTime.sequenceNumberCount()).toInt()
                    // Example: 25000 sequence numbers give 2500, which is capped to 1000; 50 give
                    // 5.
                    if (percentile > 1000) {
                        DebugLog.debug(
                            "LruGarbageCollector",
                            android.support.v4.media.e_2.f(
                                percentile,
                                "Capping sequence numbers to collect down to the maximum of 1000 from "
                            )
                        )
                        percentile = 1000
                    }

                    val percentileFetchTs = System.currentTimeMillis()
                    // With a count of 0, no buffer is filled and the threshold is -1. Otherwise
                    // every target and document sequence number is fed to a buffer sized by the
                    // count, and the head of its queue becomes the threshold.
                    val collectionThreshold = if (percentile == 0) -1L else {
                        val zt = CacheCollector.SequenceBuffer(percentile)
                        scheduleTime.forEachTarget(TargetSequenceConsumer(zt))
                        scheduleTime.forEachDocument(DocumentSequenceConsumer(zt))
                        zt.queue.peek().toLong()
                    }

                    val calculatedThresholdTs = System.currentTimeMillis()
                    // Targets are removed before documents, both against the same threshold; the
                    // registry's active targets go to removeTargets. A timestamp after each stage
                    // feeds the log.
                    val targetsRemoved = scheduleTime.removeTargets(collectionThreshold, clients)
                    val removedTargetsTs = System.currentTimeMillis()
                    val documentsRemoved = scheduleTime.removeDocuments(collectionThreshold)
                    val removedDocumentsTs = System.currentTimeMillis()

                    // The timing report is built only when debug logging is on.
                    if (DebugLog.isDebugEnabled()) {
                        val builder = androidx.compose.animation.c.e(
                            android.support.v4.media.session.i.c(
                                percentileFetchTs - startTs, "ms\n",
                                StringBuilder("LRU Garbage Collection:\n\tCounted targets in ")
                            )
                        )
                        DebugLog.debug(
                            "LruGarbageCollector",
                            androidx.compose.animation.c.e(
                                androidx.compose.animation.c.e(
                                    androidx.compose.animation.c.e(
                                        builder.append(
                                            "\tDetermined least recently used $percentile sequence numbers in " +
                                                "${calculatedThresholdTs - percentileFetchTs}ms\n"
                                        ).toString()
                                    ).append(
                                        "\tRemoved $targetsRemoved targets in ${removedTargetsTs - calculatedThresholdTs}ms\n"
                                    ).toString()
                                ).append(
                                    "\tRemoved $documentsRemoved documents in ${removedDocumentsTs - removedTargetsTs}ms\n"
                                ).toString()
                            ).append("Total Duration: ${removedDocumentsTs - startTs}ms").toString()
                        )
                    }
                    result = CacheCollector.CollectionResult()
                }
                return result
            }
        }
        // owner must be a PaidEventSource and data an estimated price; their descriptions are
        // placed in parentheses after the onPaidEvent label.
        return androidx.collection.c.f(
            "onPaidEvent (",
            RevenueText.describe((owner as PaidEventSource).adData),
            ", ",
            RevenueText.describePrice(data as Waterfall.Result.EstimatedPrice),
            ")"
        )
    }

    /**
     * Both the VideoSize overload and the older width/height overload are called, so listeners
     * overriding either one receive the change; 0 is passed for the unapplied rotation degrees.
     */
    override fun invoke(listener: Any) {
        with(listener as AnalyticsListener) {
            val eventTime = owner as AnalyticsListener.EventTime
            data as VideoSize
            onVideoSizeChanged(
                eventTime,
                data
            )
            onVideoSizeChanged(
                eventTime,
                data.width,
                data.height,
                0,
                data.pixelWidthHeightRatio
            )
        }
    }

    /**
     * The flags are paired with the collector's f field to form the Events, and data must be the
     * Player reported to onEvents.
     */
    override fun invoke(listener: Any, flags: FlagSet) {
        val eventFlags = AnalyticsListener.Events(flags, (owner as DefaultAnalyticsCollector).f)
        (listener as AnalyticsListener).onEvents(data as Player, eventFlags)
    }
}
