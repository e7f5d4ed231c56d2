/*
 * Keeps one lazily built services value shared by every caller, and creates a new
 * DataRestrictionsImpl around it on each createMediaRenderer call.
 */
package com.moloco.sdk.service_locator

import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.DataRestrictionsImpl
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.media.MediaCacheRepository

/**
 * Service locator for dependencies used in the SDK.
 */
object ServiceLocator {

    /**
     * Synchronized, so the factory runs only once even when first reads race.
     */
    val servicesLazy: Lazy<Any> = lazy(LazyThreadSafetyMode.SYNCHRONIZED, ServiceFactory(0))

    // Media related services
    fun createMediaRenderer(): DataRestrictionsImpl = DataRestrictionsImpl(
        mediaCacheRepository = (servicesLazy.value as MediaCacheRepository),
        errorReportingService = CoreServiceLocator.getErrorReporter()
    )
}
