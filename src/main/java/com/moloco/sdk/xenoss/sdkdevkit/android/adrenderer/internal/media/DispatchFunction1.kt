/*
 * Adapts one Function1 to many unrelated callbacks: the constructor's kindId picks a branch of
 * invoke, which casts target and arg to that branch's types and forwards them, so a wrong type
 * throws ClassCastException.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.media

import com.inmobi.ads.InMobiNative
import com.inmobi.media.Hc
import app.json.internal.e_2
import kotlinx.serialization.json.JsonElement
import ln.m0_2
import yads.b70
import yads.ck3
import yads.gq4
import yads.is3
import yads.l70
import yads.ph1
import yads.vh1
import yads.vo_2
import yads.w94

// One-argument callback shared by several call sites; kindId selects the body.
class DispatchFunction1 (val target: Any?, val kindId: Int)
    : Function1<Any?, Any?> {

    override fun invoke(arg: Any?): Any? = when (kindId) {

        0 -> {
            arg as m0_2
            // Sets the value 10 in four places on arg and installs a DispatchFunction2 of kind 0
            // as one of its functions.
            arg.f = 10; arg.a(DispatchFunction2(0)); arg.b(10, true); arg.c(10)
            arg.e = RetryLogFunction2(target as ChunkedMediaDownloader, 0)
            Unit
        }

        1 -> {
            arg as JsonElement
            val encoder = target as e_2

            // Calling last() throws NoSuchElementException when the target's a is empty.
            encoder.N(encoder.a.last() as String, arg)
            Unit
        }

        2 -> {
            Hc.b(target as Hc, arg as InMobiNative)
        }

        3 -> {
            b70.a(target as l70, arg as Throwable)
        }

        4 -> {
            gq4.a(target as gq4, arg as w94)
        }

        5 -> {
            is3.a(target as is3, arg as ck3)
        }

        6 -> {
            ph1.a(target as vh1, arg as Boolean)
        }

        else -> {
            // Any kindId outside 0 to 6 lands here, negative values included.
            vo_2.a(target as vo_2, arg as Throwable)
        }
    }
}
