/*
 * Builds objects for ad quality verification. createVerifier combines a provider's field, a new
 * job and a fixed element into one context for k0_2.a. verificationAdapter merges a stored switch
 * with the configuration read from the shared dm4 instance. It returns an f7_2 verifier only when
 * that configuration exists, its a flag is set and d8_2.a() yields an adapter, and otherwise
 * returns a new a7_2.
 */
package adapters

import android.content.Context
import com.monetization.ads.quality.base.model.configuration.AdQualityVerifierAdapterConfiguration
import jp.a1_2
import jp.j0
import jp.k0_2
import jp.t2_2
import yads.a7_2
import yads.a8_2
import yads.b8_2
import yads.c8
import yads.d8_2
import yads.dm4
import yads.f7_2
import yads.h7_2
import yads.i7_2
import yads.ik4
import yads.j02
import yads.k7_2
import yads.l13
import yads.m13
import yads.n7_2
import yads.o7_2
import yads.pv
import yads.r70
import yads.s5_2
import yads.t7_2
import yads.w70
import yads.xo_2
import yads.zr5

object CoroutineScopeHolder {

    @JvmStatic
    fun createVerifier(
        adQualityConfig: xo_2,
        coroutineContextProvider: ik4,
    ): j0 {
        // The cast assumes the provider is a zr5, so any other ik4 implementation fails here with
        // ClassCastException. The same value is passed twice to pv.a.
        val mainDispatcher = (coroutineContextProvider as zr5).a
        val scheduler = pv.a(mainDispatcher, mainDispatcher)
        val parent = w70(scheduler)
        val job = t2_2.a()
        a1_2.a
        val scopeContext = r70.a(qp.b.d)
        val coroutineContext = job + scopeContext
        val finalContext = coroutineContext + parent
        return k0_2.a(finalContext)
    }

    @JvmStatic
    fun verificationAdapter(
        context: Context,
        verificationLifecycleHolder: s5_2,
    ): c8 {
        j02.FIRST_VIDEO_PRELOADING_STRATEGY
        val preferenceManager = m13.a(context, "YadPreferenceFile") as l13
        // A missing key reads as false. This stored switch can force the verification to count as
        // required, and it is also passed on to the adapter configuration.
        val verificationEnabled = preferenceManager.a("AppHarbrQualityVerificationEnabled", false)
        // lazily created shared instance, guarded by the lock object
        val configurationProvider = dm4.l ?: synchronized(dm4.k) {
            dm4.l ?: dm4().also { dm4.l = it }
        }
        // This call may return null, and so may its z0 field. Either case yields no integration
        // config and therefore the a7_2 fallback.
        val miscInfoProvider = configurationProvider.a(context)
        val verificationConfig = miscInfoProvider?.z0
        val verificationIntegrationConfig = if (miscInfoProvider != null && verificationConfig != null) {
            // Either source can set this. A stored false with a configured true gives true, and a
            // stored true wins whatever the configuration says.
            val required = verificationEnabled || verificationConfig.b
            k7_2(
                verificationConfig.a,
                required,
                verificationConfig.c,
                verificationConfig.d,
                verificationConfig.e,
                verificationConfig.f,
                verificationConfig.g,
                verificationConfig.h,
            )
        } else {
            null
        }
        return if (verificationIntegrationConfig != null && verificationIntegrationConfig.a) {
            val verificationConfigInstance = AdQualityVerifierAdapterConfiguration(
                verificationIntegrationConfig.c,
                verificationIntegrationConfig.d,
                verificationIntegrationConfig.b,
                verificationEnabled,
            )
            d8_2.a()?.let { adapter ->
                val jsonConfig = verificationIntegrationConfig.e
                val isPreloadingEnabled = verificationIntegrationConfig.a
                val trackViewDelay = verificationIntegrationConfig.f
                // A key is dropped when no i7_2 in i7_2.e matches it or when h7_2.a gives null. If
                // two keys resolve to the same network, toMap keeps the later pair.
                val protocolToVendorNameMapping = verificationIntegrationConfig.h.entries.mapNotNull { entry ->
                    val key = entry.key as String
                    val value = entry.value as n7_2
                    val name = i7_2.e.firstOrNull { (it as i7_2).b_4 == key } as i7_2?
                    val network = h7_2.a(name)
                    if (network != null) {
                        network to a8_2(value.a, value.b)
                    } else {
                        null
                    }
                }.toMap()
                val configuration = o7_2(
                    jsonConfig,
                    isPreloadingEnabled,
                    trackViewDelay,
                    protocolToVendorNameMapping,
                    verificationIntegrationConfig.g
                )
                // One second is added to the configured timeout, so a 5 second setting becomes 6.
                val timeoutWithBuffer = verificationConfigInstance.getVerificationTimeoutInSec() + 1L

                val adQualityVerifier = f7_2(
                    context,
                    adapter,
                    verificationConfigInstance,
                    timeoutWithBuffer,
                    b8_2(configuration),
                    t7_2(configuration),
                    verificationLifecycleHolder
                )
                adQualityVerifier
            } ?: a7_2()
        } else {
            a7_2()
        }
    }
}
