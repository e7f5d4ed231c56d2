package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.media

import com.inmobi.unification.sdk.model.initialization.TimeoutConfigurations
import kotlin.coroutines.CoroutineContext
import ln.p0
import org.json.JSONObject

// Two-argument callback shared by several call sites; kindId selects the body.
class DispatchFunction2 (val kindId: Int)
    : Function2<Any?, Any?, Any?> {

    override fun invoke(first: Any?, second: Any?): Any? = when (kindId) {

        0 -> {
            // Both casts only check the types; the result is 100 for any values.
            first as p0; second as Int

            100L // fixed 100 ms delay before each retry
        }

        1 -> {
            first as JSONObject
            second as Int

            TimeoutConfigurations.a(first, second)
        }

        else -> {
            first as Int
            second as CoroutineContext.Element

            // Folded over a context from 0, this counts its elements: three elements give 3.
            first + 1
        }
    }

}
