/*
 * Dispatches on a fixed index to one of ten zero-argument bodies and returns what the chosen body
 * produces. Branch 1 pulls services from service-locator holders, wraps each in a provider and
 * collects the providers in a list. It then combines that list and hands the combination, with
 * other parts, to a builder, which is passed with a store to the object the branch returns. Branch
 * 2 reads app and device info and passes them on in one call. The other branches return constants
 * or delegate to single static calls.
 */
package androidx.room

import androidx.work.impl.model.j0
import com.inmobi.media.Og
import com.inmobi.media.o6_2
import com.moloco.sdk.internal.MolocoLogger
import com.moloco.sdk.internal.services.bidtoken.providers.y_2
import com.moloco.sdk.publisher.privacy.InternalMolocoPrivacySettingsImpl
import yads.ih2
import yads.j54
import yads.lf3

/**
 * Runs one of several zero-argument lambda bodies, chosen by [index].
 */
class x_2(@JvmField val index: Int) : Function0<Any?> {
    /**
     * The class holds only the index, so each call rebuilds its branch's result here.
     */
    override fun invoke(): Any? = when (index) {
        0 -> true
        1 -> {
            // Logs an info line on every run of branch 1, before any dependency is resolved.
            MolocoLogger.info("BidTokenService", "Creating BidTokenService instance")
            val bidTokenStore = com.moloco.sdk.internal.services.bidtoken.a_2.a.value
            val sdkInfoProvider = com.moloco.sdk.service_locator.p_2.b()
            val deviceInfoProvider = com.moloco.sdk.service_locator.m_2.b()
            // The shared service holder is read twice, once for the token request factory and
            // again for the device provider.
            val lazySharedService = com.moloco.sdk.service_locator.m_2.d
            val sharedService = lazySharedService.value
            val tokenRequestFactory = com.moloco.sdk.internal.services.bidtoken.s_2(deviceInfoProvider, sharedService)
            val encryptor = com.moloco.sdk.internal.services.encryption.d()
            val defaultProvider = com.moloco.sdk.internal.services.bidtoken.providers.w_2()
            // A context is fetched with a null argument three separate times: for the privacy
            // settings, for the context provider and for the last list entry.
            val privacyContext = com.moloco.sdk.internal.android_context.b.a(null)
            val privacySettings = InternalMolocoPrivacySettingsImpl(privacyContext)
            val privacyState = com.moloco.sdk.internal.services.bidtoken.v_2(privacySettings)
            val privacyProvider = com.moloco.sdk.internal.services.bidtoken.providers.v_2(privacyState)
            val activityManager = com.moloco.sdk.service_locator.p_2.e.value
            val activityManagerProvider = com.moloco.sdk.internal.services.bidtoken.providers.s_2(activityManager)
            val providerContext = com.moloco.sdk.internal.android_context.b.a(null)
            val contextProvider = com.moloco.sdk.internal.services.bidtoken.providers.e_2(providerContext)
            val baseService = com.moloco.sdk.service_locator.r_2.b.value
            val baseServiceProvider = com.moloco.sdk.internal.services.bidtoken.providers.u_2(baseService)
            val configService = com.moloco.sdk.service_locator.m_2.f.value
            val configProvider = com.moloco.sdk.internal.services.bidtoken.providers.i(configService)
            val sessionService = com.moloco.sdk.service_locator.p_2.c.value
            val sessionProvider = com.moloco.sdk.internal.services.bidtoken.providers.c(sessionService)
            val signalDeviceInfoProvider = com.moloco.sdk.service_locator.m_2.b()
            val signalSharedService = lazySharedService.value
            val deviceProvider = com.moloco.sdk.internal.services.bidtoken.providers.o_2(signalDeviceInfoProvider,
                signalSharedService)
            val appStateService = com.moloco.sdk.service_locator.m_2.c.value
            val appStateProvider = com.moloco.sdk.internal.services.bidtoken.providers.g(appStateService)
            val persistentService = com.moloco.sdk.service_locator.m_2.g.value
            val persistentProvider = com.moloco.sdk.internal.services.bidtoken.providers.b(persistentService)
            // The counter provider starts from 0 and appears in the list only wrapped inside
            // another provider.
            val counterProvider = com.moloco.sdk.internal.services.bidtoken.providers.l_2(0)
            // The list order fixes the order in which the providers are given to the combining
            // object.
            val signalProviders = listOf<com.moloco.sdk.internal.services.bidtoken.providers.j_2>(
                defaultProvider,
                privacyProvider,
                activityManagerProvider,
                contextProvider,
                baseServiceProvider,
                configProvider,
                sessionProvider,
                deviceProvider,
                appStateProvider,
                persistentProvider,
                com.moloco.sdk.internal.services.bidtoken.providers.q_2(counterProvider),
                y_2(com.moloco.sdk.internal.android_context.b.a(null))
            )
            val compositeProvider = com.moloco.sdk.internal.services.bidtoken.providers.m_2(signalProviders)
            val bidTokenBuilder = com.moloco.sdk.internal.services.bidtoken.u_2(sdkInfoProvider,
                tokenRequestFactory, encryptor, compositeProvider)
            // The object built from the store and the builder is this branch's return value.
            com.moloco.sdk.internal.services.bidtoken.q_2(bidTokenStore, bidTokenBuilder)
        }
        2 -> {
            // Both info functions are fetched and invoked on every run of branch 2, and the
            // results are passed on together with the index 2.
            val appInfo = com.moloco.sdk.service_locator.m_2.a().invoke()
            val deviceInfo = com.moloco.sdk.service_locator.m_2.b().invoke()
            fn.g.a(j0(2, appInfo, deviceInfo))
        }
        // Branch 3 does nothing and returns Unit, while branch 0 returns true.
        3 -> Unit
        // Branches 4 to 8 return whatever their single static call returns. Any index above 8 or
        // below 0 yields a new empty LinkedHashMap per call, so calls never share the map.
        4 -> Og.f()
        5 -> o6_2.c()
        6 -> ih2.a(null)
        7 -> j54.a()
        8 -> lf3.h()
        else -> LinkedHashMap<Any?, Any?>()
    }
}
