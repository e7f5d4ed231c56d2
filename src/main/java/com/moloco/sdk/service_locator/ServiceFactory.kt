/*
 * Builds or runs one case per invoke, chosen by the constructor index. ServiceLocator wraps index
 * 0 in a synchronized lazy, so there that case runs once. Index 0 creates an AcmService from the
 * app context, and any index outside 0 to 7 falls to the last branch.
 */
package com.moloco.sdk.service_locator

import com.inmobi.media.He
import com.inmobi.media.ci_2
import com.inmobi.media.x5_2
import com.moloco.sdk.acm.recorder.AcmRecorder
import com.moloco.sdk.internal.MolocoLogger
import com.moloco.sdk.internal.android_context.AndroidContextProvider
import com.moloco.sdk.internal.services.AcmService
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.mraid.MraidActivityCallbacks
import com.moloco.sdk.xenoss.sdkdevkit.android.core.CoreServices
import yads.am2
import yads.rd0

internal class ServiceFactory(private val index: Int) : () -> Any {
    override fun invoke(): Any {
        return when (index) {
            0 -> {
                val context = AndroidContextProvider.getContext(null)
                AcmService(context, AcmRecorder(null))
            }
            // This case acts instead of building: each invoke logs and fires the skip-button
            // callback again, then returns Unit.
            1 -> {
                MolocoLogger.info("MraidActivity", "Skip button shown in MraidActivity")
                MraidActivityCallbacks.onSkipButtonShown.invoke()
                Unit
            }
            2 -> { Unit }
            3 -> { CoreServices() }
            4 -> { He.i() }
            5 -> { ci_2.f() }
            6 -> { x5_2.b() }
            7 -> { am2.h() }
            else -> { rd0.a() }
        }
    }
}
