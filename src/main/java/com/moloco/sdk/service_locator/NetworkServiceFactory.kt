/*
 * Builds one object per invoke, chosen by the index fixed at construction, and its () -> Any shape
 * lets it serve as a lazy initializer. Index 0 makes a NetworkService and index 2 makes a
 * BestAttemptHttpRequest over the persistent transport or a non-persistent fallback. Index 1 gives
 * Unit, and every other index, negative ones included, returns whatever its delegated call
 * returns.
 */
package com.moloco.sdk.service_locator

import com.inmobi.media.He
import com.inmobi.media.Qi
import com.inmobi.media.x5_2
import com.moloco.sdk.internal.MolocoLogger
import com.moloco.sdk.internal.services.NetworkService
import com.moloco.sdk.internal.services.analytics.AnalyticsConfig
import com.moloco.sdk.xenoss.sdkdevkit.android.persistenttransport.BestAttemptHttpRequest
import com.moloco.sdk.xenoss.sdkdevkit.android.persistenttransport.NonPersistentHttpRequestHolder
import yads.am2
import yads.po0
import yads.rd0
import yads.th2

class NetworkServiceFactory(private val index: Int) : () -> Any {
    override fun invoke(): Any {
        return when (index) {
            0 -> {
                // Reading lazyBridgeService.value (the config service) triggers its initialization,
                // and the cast throws ClassCastException if it holds another type.
                NetworkService(
                    analyticsConfig = (BridgeServiceHolder.lazyBridgeService.value as AnalyticsConfig),
                    services = AppServices.getCoreServices()
                )
            }
            1 -> { Unit }
            2 -> {
                // Any Exception while getting the persistent transport is logged as a warning and
                // replaced by the shared non-persistent instance, so this branch still yields a
                // BestAttemptHttpRequest.
                val transport = try {
                    SecurityServices.getTransport()
                } catch (e: Exception) {
                    MolocoLogger.warn(
                        tag = "BestAttemptHttpRequest",
                        message =  "Failed to create PersistentHttpRequest, " +
                                "invoking NonPersistendHttpRequest",
                        cause =  e
                    )
                    NonPersistentHttpRequestHolder.lazyInstance.value
                }
                BestAttemptHttpRequest(persistentHttpTransport = transport)
            }
            3 -> { He.c() }
            4 -> { Qi.a() }
            5 -> { x5_2.c() }
            6 -> { am2.g() }
            7 -> { po0.f() }
            8 -> { rd0.i() }
            else -> { th2.a(null) }
        }
    }
}
