/*
 * Implements a no-argument factory keyed by kind. Kind 1 builds a bid token service: it reads app
 * and device info from the service locator and builds an HTTP client from a server API, a
 * component and client info. It then pairs that client with the value k0_2.a builds from a new job
 * plus qp.b.d, and with a token service. Kind 0 returns Unit, and the other kinds return a
 * helper's value.
 */
package androidx.room

import android.os.Build

import androidx.work.impl.model.j0

import com.moloco.sdk.internal.MolocoLogger
import com.moloco.sdk.internal.services.bidtoken.e0_2
import com.moloco.sdk.internal.services.bidtoken.y_2
import com.moloco.sdk.publisher.Moloco

import java.util.Locale

import jp.a1_2
import jp.k0_2
import jp.t2_2

import yads.be3
import yads.rd0
import yads.yo0

// Produces the value selected by kind.
class v_2(
    val kind: Int,
) : () -> Any? {
    override fun invoke(): Any? {
        when (kind) {
            0 -> return Unit
            1 -> {
                MolocoLogger.info("ServerBidTokenService", "Creating BidTokenService instance")
                // Both locator calls return providers that are invoked at once, so the info is
                // read a single time, when this branch runs.
                val appInfo = com.moloco.sdk.service_locator.m_2.a().invoke()
                val deviceInfo = com.moloco.sdk.service_locator.m_2.b().invoke()
                val casServerApi = fn.g.a(j0(2, appInfo, deviceInfo))
                val bidTokenComponent = com.moloco.sdk.internal.services.bidtoken.n_2(0)
                val language = Locale.getDefault().language
                // Null Build fields become empty strings, so the client info never receives null.
                val manufacturer = Build.MANUFACTURER ?: ""
                val model = Build.MODEL ?: ""
                val hardware = Build.HARDWARE ?: ""
                val clientInfoProvider = com.moloco.sdk.internal.services.bidtoken.j_2(language, manufacturer, model, hardware)
                val httpClient = com.moloco.sdk.internal.services.bidtoken.g(casServerApi, bidTokenComponent, clientInfoProvider)
                val job = t2_2.a()
                a1_2.a
                val plus = k0_2.a(job.plus(qp.b.d))
                val bidTokenParser = com.moloco.sdk.internal.bidtoken.c()
                val timeProviderService = com.moloco.sdk.internal.services.n_2()
                val cchTokenService = y_2(bidTokenParser, timeProviderService)
                return e0_2(httpClient, plus, cchTokenService)
            }
            2 -> return Moloco.b()
            3 -> return com.moloco.sdk.internal.c()
            4 -> return wn.e_2()
            5 -> return be3.c()
            6 -> return rd0.e()
            else -> return yo0.a()
        }
    }
}
