/*
 * Produces one value per invoke, chosen by the constructor index. Index 0 builds an
 * AnalyticsService from the transport, event tracker and encryption cipher, and index 2 returns
 * the http.agent user agent string. Index 1 gives Unit, and every other index returns its
 * delegated call's result.
 */
package com.moloco.sdk.service_locator

import com.inmobi.media.He
import com.inmobi.media.Wj
import com.inmobi.media.x5_2
import com.moloco.sdk.internal.MolocoLogger
import com.moloco.sdk.internal.services.analytics.AnalyticsService
import com.moloco.sdk.xenoss.sdkdevkit.android.core.CoreServices
import com.moloco.sdk.xenoss.sdkdevkit.android.core.services.EncryptionCipher
import yads.a64
import yads.am2
import yads.rd0
import yads.tg3
import yads.u23

internal class UtilityServiceFactory(private val index: Int) : () -> Any {
    /**
     * The CoreServices argument is unused; this constructor always selects the user agent case.
     */
    constructor(coreServices: CoreServices) : this(2)

    override fun invoke(): Any {
        return when (index) {
            0 -> {
                AnalyticsService(
                    transport = SecurityServices.getTransport(),
                    eventTracker = EventServices.createEventTracker(),
                    encryptionCipher = (EventServices.lazyEncryptionCipher.value as EncryptionCipher)
                )
            }
            1 -> { Unit }
            2 -> {
                // Never returns null: a null or blank property such as "  " gives an empty string,
                // and so does any Exception while reading it, which is also logged.
                var result: String?
                try {
                    result = System.getProperty("http.agent")
                    if (result.isNullOrBlank()) {
                        result = ""
                    }
                } catch (e: Exception) {
                    MolocoLogger.error("WebBrowserUserAgentService", e.toString())
                    result = ""
                }
                result ?: ""
            }
            3 -> { He.b() }
            4 -> { Wj.c() }
            5 -> { x5_2.B() }
            6 -> { a64.a() }
            7 -> { am2.f() }
            8 -> { rd0.m() }
            9 -> { tg3.a() }
            else -> { u23.a() }
        }
    }
}
