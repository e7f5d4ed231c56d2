/*
 * Loads showcase ads through one InternalLoader, either as a suspend call that returns a
 * CoreCtvShowcaseAdLoadResult or with a CoreCtvShowcaseAdLoadListener callback. Both paths convert
 * the Core request and size to internal types with CtvShowcaseTypesConverter, then map the outcome
 * back. Ads are wrapped by CoreInternalCtvShowcaseConverter and errors become CoreCtvAdLoadError.
 * cancelLoading stops the jobs held in the loader's loadJobs.
 */
package com.yandex.ads.ctv.showcase

import android.content.Context
import androidx.annotation.MainThread
import androidx.annotation.RestrictTo
import com.yandex.ads.ctv.showcase.converter.CoreInternalCtvShowcaseConverter
import com.yandex.ads.ctv.showcase.converter.CtvShowcaseTypesConverter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import yads.CancelReason
import yads.InternalAd
import yads.InternalAdLoadError
import yads.InternalAdLoadListener
import yads.InternalLoadFailure
import yads.InternalLoadSuccess
import yads.InternalLoadTask
import yads.InternalLoader
import yads.InternalLoaderContext

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
@MainThread
class CoreCtvShowcaseAdLoader(
    context: Context
) {

    /**
     * Each loader instance owns one InternalLoader, built from the same Context for both
     * arguments. Its loadJobs, loadingContext and loadingConfiguration serve the callback loadAd
     * and cancelLoading.
     */
    private val internalLoader = InternalLoader(
        context = context,
        loaderContext = InternalLoaderContext(context)
    )

    private val converter = CoreInternalCtvShowcaseConverter()

    private val typesConverter = CtvShowcaseTypesConverter()

    suspend fun loadAd(
        adRequest: CoreCtvShowcaseAdRequestData,
        adSize: CoreCtvShowcaseAdSize
    ): CoreCtvShowcaseAdLoadResult {
        val internalRequest = typesConverter.toInternalRequest(adRequest)
        val internalSize = typesConverter.toInternalSize(adSize)
        // The conversions above run on the caller's dispatcher. Dispatchers.Main.immediate then
        // runs the load on the main thread, without a re-dispatch when the caller is already
        // there.
        val result = withContext(Dispatchers.Main.immediate) {
            internalLoader.runInternalLoad(
                adRequest = internalRequest,
                size = internalSize
            )
        }

        // This when has no else branch, so InternalLoadSuccess and InternalLoadFailure must
        // between them cover every result type.
        return when (result) {
            is InternalLoadSuccess -> {
                CoreCtvShowcaseAdLoadResult.Success(converter.wrapAd(result.ad))
            }

            is InternalLoadFailure -> {
                CoreCtvShowcaseAdLoadResult.Failure(typesConverter.toCoreLoadError(result.error))
            }
        }
    }

    fun loadAd(
        adRequest: CoreCtvShowcaseAdRequestData,
        adSize: CoreCtvShowcaseAdSize,
        listener: CoreCtvShowcaseAdLoadListener
    ) {
        val internalRequest = typesConverter.toInternalRequest(adRequest)
        val internalSize = typesConverter.toInternalSize(adSize)
        // Passes internal callbacks on to the caller's listener, converting the ad and the error
        // the same way the suspend path does.
        val loadListener = object : InternalAdLoadListener {

            override fun onAdLoaded(ad: InternalAd) {
                listener.onAdLoaded(converter.wrapAd(ad))
            }

            override fun onAdFailedToLoad(error: InternalAdLoadError) {
                listener.onAdFailedToLoad(typesConverter.toCoreLoadError(error))
            }
        }
        val job = InternalLoadTask(
            internalLoader.loadingContext,
            internalRequest,
            internalSize,
            internalLoader.loadingConfiguration
        ).createJob()
        // The job goes into loadJobs before it starts so that cancelLoading can reach it. The
        // listener is attached before start so that no callback fired by start is lost.
        internalLoader.loadJobs.add(job)
        job.callbacks.listener = loadListener
        job.start()
    }

    /**
     * Cancels with CancelReason.CANCELLED every job that is in loadJobs when the call is made;
     * jobs started afterwards are not affected.
     */
    fun cancelLoading() {
        // Iterates over a copy of the running jobs
        internalLoader.loadJobs.toList().forEach { it.cancel(CancelReason.CANCELLED) }
    }
}
