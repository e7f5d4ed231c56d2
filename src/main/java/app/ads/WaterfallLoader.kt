/*
 * Runs one pass over an ordered list of ad units, trying them one at a time, recording each
 * outcome, and then asking the server for the next waterfall. run() starts the pass once, guarded
 * by running. loadNext() polls pendingUnits and schedules that unit on requester after its sleep
 * delay. UnitCallback's handlers record the outcome through addResult() and call loadNext() for
 * the following unit. Loaded units go into the shared loadedUnitsPool, bounded by cacheLimit per
 * format. When the queue is empty or scheduling fails, finish() resets the controller's flags and
 * posts resultUnits, plus the cached units of the same format, to the controller's refresh URL.
 */
package app.ads

import android.content.Context
import android.text.TextUtils
import androidx.annotation.VisibleForTesting
import androidx.media3.common.p0
import androidx.media3.common.t_2
import androidx.media3.exoplayer.analytics.s1_2
import app.metrics.EventTracker
import app.proto.ErrorResult
import app.proto.Logger
import app.proto.ProtoConverter
import app.tracking.EventSender
import app.tracking.TrackEvent
import app.tracking.TrackEventParams
import app.util.Logger2
import app.util.NetworkUtils
import com.android.client.o0
import com.explorestack.protobuf.StringValue
import com.explorestack.protobuf.Struct
import com.explorestack.protobuf.UInt32Value
import com.explorestack.protobuf.Value
import io.bidmachine.AdsFormat
import io.bidmachine.ExtraParamsManager
import io.bidmachine.TrackEventType
import io.bidmachine.ads.networks.gam_dynamic.GAMAdapter
import io.bidmachine.protobuf.Waterfall
import io.bidmachine.protobuf.Waterfall.Configuration.AdUnit
import io.bidmachine.protobuf.Waterfall.Result.AdUnit.Status
import java.util.LinkedList
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Loads the ad units of a waterfall one by one and collects their results.
 */
class WaterfallLoader(context: Context,
                      private val adapterCallback: GAMAdapter.a_2,
                      private val adsFormat: AdsFormat,
                      private val eventTracker: EventTracker,
                      private val config: AdConfig,
                      private val loadedUnitsPool: UnitPool,
                      private val eventSender: EventSender,
                      private val requester: Requester,
                      private val refreshUrl: String?,
                      adUnits: LinkedList<AdUnit>,
                      /**
                       * Returns maximum units that can be stored
                       */
                      @field:VisibleForTesting val cacheLimit: Int,
                      private val completionListener: WaterfallController.CompletionListener) : Runnable
{
    private val logger: Logger = Logger("GAMDynamicWaterfallLoader")
    private val context = context.applicationContext

    /**
     * Returns current state of pending ad units
     */
    @field:VisibleForTesting
    val pendingUnits: ConcurrentLinkedQueue<AdUnit> = ConcurrentLinkedQueue<AdUnit>(adUnits)

    // Outcomes in the order they were recorded. UnitCallback adds one entry for each loaded or
    // failed unit, and finish() sends all of them in the next waterfall request, so entries must
    // be added before finish() runs.
    @field:VisibleForTesting
    val resultUnits: ConcurrentLinkedQueue<Waterfall.Result.AdUnit> = ConcurrentLinkedQueue<Waterfall.Result.AdUnit>()

    // run() sets this and finish() clears it, so a second run() while a pass is in progress
    // returns at once.
    @field:VisibleForTesting
    val running = AtomicBoolean(false)

    // Builds one result entry from the unit and appends it to resultUnits. Optional fields are set
    // only when present: estimated price and ad response only with a non-null initResult, the ad
    // response only if non-empty, and the error only when one is passed, as onUnitFailed does.
    @VisibleForTesting
    fun addResult(adUnit: AdUnit, status: Status, initResult: PlatformInit?, error: ErrorResult?)
    {
        val resultBuilder: Waterfall.Result.AdUnit.Builder = Waterfall.Result.AdUnit.newBuilder()
            .setStatus(status)
            .setPrice(adUnit.getPrice())
        if (adUnit.getAdUnitId() != null) resultBuilder.setAdUnitId(adUnit.getAdUnitId())
        if (adUnit.getServerParams() != null) resultBuilder.setServerParams(adUnit.getServerParams())
        if (initResult != null)
        {
            val estimatedPrice = initResult.estimatedPrice
            if (estimatedPrice != null)
                resultBuilder.setEstimatedPrice(estimatedPrice)
            val adResponse = initResult.adResponse
            if (!TextUtils.isEmpty(adResponse))
                resultBuilder.setAdResponse(StringValue.newBuilder()
                    .setValue(adResponse)
                    .build())
        }
        if (error != null)
        {
            resultBuilder.setError(Waterfall.Result.AdUnit.Error.newBuilder()
                .setCode(error.code)
                .setDescription(error.description))
        }
        resultUnits.add(resultBuilder.build())
    }

    // Takes the next pending unit and hands it to requester. The delay is the unit's own
    // sleepTimeBefore plus additionalDelay: with sleepTimeBefore 500 and additionalDelay 200 it is
    // 700, and with neither it is 0. An empty queue ends the pass through finish().
    @VisibleForTesting
    fun loadNext(additionalDelay: Long?)
    {
        if (pendingUnits.isEmpty())
        {
            finish()
            return
        }

        val adUnit: AdUnit? = pendingUnits.poll()
        // poll() can still return null if the queue emptied after the isEmpty() check; the
        // recursive call then reaches finish().
        if (adUnit == null)
        {
            loadNext(additionalDelay)
            return
        }

        val sleepTimeBefore: UInt32Value? = if (adUnit.hasSleepTimeBefore()) adUnit.getSleepTimeBefore() else null
        var delay = if (sleepTimeBefore != null) sleepTimeBefore.getValue().toLong() else 0L
        if (additionalDelay != null)
        {
            delay += additionalDelay
        }
        Logger2.log(logger, CycleTask(this, delay))
        val requesterTask = s1_2(12, this, adUnit)
        // If the requester refuses the task, the pass ends now and the remaining units are not
        // tried.
        if (!requester.schedule(requesterTask, delay))
        {
            finish()
        }
    }

    // Ends the pass. It clears running and the controller's loading flag, and counts a failed
    // attempt when no unit loaded. It then requests the next waterfall from the controller's
    // refreshUrl, or reports a failure if that URL is empty or invalid.
    @VisibleForTesting
    fun finish()
    {
        Logger2.log(logger, o0(this, 13))
        trackEvent(TrackEventType.WaterfallLoadFinish, null, null, null)
        running.set(false)
        val controller: WaterfallController = completionListener.controller
        controller.loading.set(false)
        // onUnitLoaded sets loaded and resets failedAttempts to 0, so failedAttempts rises on each
        // pass that ends with loaded false and drops back on any load.
        if (!completionListener.loaded.get())
        {
            controller.failedAttempts.incrementAndGet()
        }
        Logger2.log(controller.logger, p0(controller, 13))
        if (!TextUtils.isEmpty(controller.refreshUrl) && NetworkUtils.isValidUrl(controller.refreshUrl))
        {
            // Request the next waterfall, reporting the results of this one and the cached units
            val resultBuilder: Waterfall.Result.Builder = Waterfall.Result.newBuilder()
                .setFormat(StringValue.newBuilder().setValue(controller.adsFormat.getRemoteName()).build())
                .addAllAdUnitResults(resultUnits)
            val waterfallId: String? = controller.waterfallId
            if (waterfallId != null)
            {
                resultBuilder.setWaterfallId(waterfallId)
            }
            val pool: UnitPool = controller.loadedUnitsPool
            val format: AdsFormat = controller.adsFormat
            val cachedUnits = ArrayList<Waterfall.Result.CachedAdUnit>()
            // The pool is read under its lock, the same one insertInCache holds, so the report
            // sees a consistent set of cached units. Only units of the controller's format are
            // included.
            synchronized(pool.lock) {
                for (scheduler: StrategyScheduler in pool.units)
                {
                    if (scheduler.format != format) continue
                    val unit: AdUnit = scheduler.unit
                    val cachedBuilder: Waterfall.Result.CachedAdUnit.Builder = Waterfall.Result.CachedAdUnit.newBuilder()
                        .setPrice(unit.getPrice())
                        .setFrozen(pool.isFrozen(scheduler))
                    if (unit.getAdUnitId() != null) cachedBuilder.setAdUnitId(unit.getAdUnitId())
                    val serverParams: StringValue? = unit.getServerParams()
                    if (serverParams != null) cachedBuilder.setServerParams(serverParams)
                    val platformInit: PlatformInit? = scheduler.platformInit
                    if (platformInit != null)
                    {
                        val estimatedPrice = platformInit.estimatedPrice
                        if (estimatedPrice != null)
                            cachedBuilder.setEstimatedPrice(estimatedPrice)
                        val adResponse = platformInit.adResponse
                        if (!TextUtils.isEmpty(adResponse))
                            cachedBuilder.setAdResponse(StringValue.newBuilder()
                                .setValue(adResponse)
                                .build())
                    }
                    cachedUnits.add(cachedBuilder.build())
                }
            }
            if (cachedUnits.isNotEmpty())
            {
                resultBuilder.addAllCachedAdUnits(cachedUnits)
            }
            val privateStruct: Struct? = ExtraParamsManager.get().getPrivateStruct(controller.context)
            if (privateStruct != null)
            {
                resultBuilder.setExt(privateStruct)
            }
            val serverParams: StringValue? = controller.serverParams
            if (serverParams != null)
            {
                resultBuilder.setServerParams(serverParams)
            }
            // One callback object handles both completion and cancellation of the request. The
            // return keeps onRequestFailed below for the case where the URL check fails.
            val callback = controller.RequestCallback()
            val request = WaterfallRequest(controller.refreshUrl, resultBuilder.build(), controller.requestTimeout.toInt())
            request.setCallback(callback)
            request.setCancelCallback(callback)
            request.request(WaterfallController.requestExecutor)
            return
        }
        controller.onRequestFailed("Request next waterfall failed (refreshUrl is null or empty or incorrect)")
    }

    // Sends one tracking event with the network, the unit's price when a unit is given, and the
    // scheduler's event parameters as ext. When this loader's refreshUrl is non-empty, it is added
    // to ext under gam_waterfall_id; ext is created first if the scheduler supplied none.
    @VisibleForTesting
    fun trackEvent(eventType: TrackEventType,
                   adUnit: AdUnit?,
                   scheduler: StrategyScheduler?,
                   errorResult: ErrorResult?)
    {
        val trackEventParams = TrackEventParams()
        trackEventParams.network = adapterCallback.a
        if (adUnit != null) trackEventParams.price = adUnit.getPrice()
        if (scheduler != null) trackEventParams.ext =
            ProtoConverter.mapToStruct(scheduler.eventParams)
        val refreshUrl: String? = this.refreshUrl
        if (!TextUtils.isEmpty(refreshUrl))
        {
            var ext: Struct.Builder? = trackEventParams.ext
            if (ext == null)
            {
                ext = Struct.newBuilder()
                trackEventParams.ext = ext
            }
            ext.putFields("gam_waterfall_id", Value.newBuilder().setStringValue(refreshUrl).build())
        }
        eventSender.send(
            TrackEvent(), eventType, null, adsFormat.getAdsType(), errorResult, trackEventParams)
    }

    // compareAndSet lets only one caller start a pass until finish() clears running.
    // WaterfallLoadStart is sent before the first unit is scheduled.
    override fun run()
    {
        if (!running.compareAndSet(false, true))
        {
            return
        }
        Logger2.log(logger, t_2(this, 18))
        trackEvent(TrackEventType.WaterfallLoadStart, null, null, null)
        loadNext(null)
    }

    @VisibleForTesting
    inner class WaterfallCallback : LoaderCallback

    // Handles the outcome of one unit. Both handlers end by calling loadNext(), so each unit's
    // result triggers the next load.
    @VisibleForTesting
    inner class UnitCallback
    {
        // On success the unit is recorded as STATUS_SUCCESS and offered to the cache. The listener
        // is marked loaded so finish() will not count a failed attempt, and the next unit loads
        // with no extra delay.
        fun onUnitLoaded(scheduler: StrategyScheduler, platformInit: PlatformInit?)
        {
            trackEvent(TrackEventType.AdUnitLoadFinish, scheduler.unit, scheduler, null)
            trackEvent(TrackEventType.AdUnitWin, scheduler.unit, scheduler, null)
            addResult(scheduler.unit, Status.STATUS_SUCCESS, platformInit, null)
            val replacedUnit: StrategyScheduler? = insertInCache(scheduler)
            insertInQueue(replacedUnit)
            completionListener.loaded.set(true)
            completionListener.controller.failedAttempts.set(0)
            loadNext(null)
        }

        // On failure, the unit's sleepTimeAfter becomes additionalDelay for the next unit. With
        // sleepTimeAfter 300 and the next unit's sleepTimeBefore 100, the next load waits 400;
        // without sleepTimeAfter the extra delay is 0.
        fun onUnitFailed(scheduler: StrategyScheduler, errorResult: ErrorResult)
        {
            val adUnit: AdUnit = scheduler.unit
            trackEvent(TrackEventType.AdUnitLoadFinish, adUnit, scheduler, errorResult)
            trackEvent(TrackEventType.AdUnitLoss, scheduler.unit, scheduler, null)
            addResult(adUnit, Status.STATUS_ERROR, null, errorResult)
            scheduler.setFrozen(scheduler.state.ordinal >= 4)
            val sleepTimeAfter: UInt32Value? =
                if (adUnit.hasSleepTimeAfter()) adUnit.sleepTimeAfter else null
            loadNext((sleepTimeAfter?.value)?.toLong() ?: 0.toLong())
        }

        /**
         * Try to insert winner (loaded ad) in case when cache not exceeded a limit
         * otherwise replace weakest (with lowest price) if new price not smaller the old one;
         * when nothing can be replaced the winner is not cached
         *
         * @return replaced unit if needed
         */
        private fun insertInCache(scheduler: StrategyScheduler): StrategyScheduler?
        {
            var replacedUnit: StrategyScheduler? = null
            synchronized(loadedUnitsPool.lock) {
                        val format: AdsFormat = scheduler.format
                        // Example with cacheLimit 2 and cached prices 1.0 and 2.0 for this format.
                        // A winner at 1.5 evicts the 1.0 unit and is added, while a winner at 0.5
                        // is dropped and null is returned. An equal price also evicts, since the
                        // check is <=.
                        if (loadedUnitsPool.countFor(format) >= cacheLimit)
                        {
                            val weakestUnit: StrategyScheduler? = loadedUnitsPool.cheapestFor(format)
                            if (weakestUnit != null && weakestUnit.unit.getPrice() <= scheduler.unit.getPrice())
                            {
                                // replace with stronger
                                Logger2.log(loadedUnitsPool.logger, com.applovin.impl.sdk.ad.e_2(weakestUnit, 8))
                                loadedUnitsPool.remove(weakestUnit)
                                replacedUnit = weakestUnit
                            }
                            else
                            {
                                return null
                            }
                        }
                        // This is reached when there was room or after an eviction, so this method
                        // does not push the format's count past cacheLimit.
                        loadedUnitsPool.add(scheduler)
                    }
            return replacedUnit
        }

        // Reports the unit that was pushed out of the cache
        private fun insertInQueue(replacedUnit: StrategyScheduler?)
        {
            if (replacedUnit != null)
            {
                trackEvent(TrackEventType.AdUnitCheapestDequeued, replacedUnit.unit, replacedUnit, null)
                // The evicted unit is frozen by the same state rule that onUnitFailed applies.
                replacedUnit.setFrozen(replacedUnit.state.ordinal >= 4)
            }
        }
    }
}
