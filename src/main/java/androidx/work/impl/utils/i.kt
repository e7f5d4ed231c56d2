/*
 * Implements a one-argument function whose behavior is picked by caseId, pairing a captured
 * receiver with the invocation argument. Case 0 looks up work status by name and maps it through
 * WORK_INFO_MAPPER. The other cases open a fixed URL, call cancel(null) on the receiver, or
 * forward to static helpers. The else branch fills a serial descriptor builder with type and value
 * elements. The secondary constructor ignores its owner parameter and fixes caseId at 2.
 */
package androidx.work.impl.utils

import androidx.transition.TransitionValues
import androidx.work.impl.WorkDatabase
import androidx.work.impl.model.WorkSpec
import com.inmobi.ads.InMobiNative
import com.inmobi.media.Hc
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.n1_2
import jp.q2_2
import kotlin.jvm.internal.u0_2
import kotlinx.serialization.descriptors.SerialDescriptor
import yads.h72
import yads.j13
import yads.le5
import yads.sj1
import yads.uz1
import yads.yj1
import java.util.ArrayList

class i(val receiver: Any?, caseId: Int) : Function1<Any?, Any?> {
    constructor(
        owner: com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.j_2,
        adapter: com.moloco.sdk.common_adapter_internal.a_2
    ) : this(adapter, 2)

    val caseId = caseId

    override fun invoke(argument: Any?): Any? {
        when(caseId) {
            // The argument must be a WorkDatabase, and the receiver supplies the name used for the
            // query.
            0 -> return WorkSpec.WORK_INFO_MAPPER.apply((argument as WorkDatabase).workSpecDao().getWorkStatusPojoForName(receiver as String))
            1 -> {
                (receiver as n1_2).a("https://cdn-f.adsmoloco.com/moloco-cdn/privacy.html")
                return Unit
            }
            // The receiver here is the adapter given to the secondary constructor.
            2 -> return com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.j_2.c(
                argument as List<*>, receiver as com.moloco.sdk.common_adapter_internal.a_2)
            3 -> return Hc.e(receiver as Hc, argument as InMobiNative)
            4 -> {
                (receiver as q2_2).cancel(null)
                return Unit
            }
            5 -> return j13.d(receiver as ArrayList<*>, argument as h72)
            6 -> return le5.a(receiver as Function1<*, *>, argument as Throwable)
            7 -> return sj1.a(receiver as yj1, argument as Int)
            8 -> return uz1.a(receiver as TransitionValues, argument as IntArray)
            else -> {
                // Elements are added in the order type, then value.
                val builder = argument as zp.a_2
                yp.a_2.c(u0_2.a)
                zp.a_2.a(builder, "type", bq.q2_2.b)
                val serializer = receiver as xp.e_2<*>
                // For a serialized class whose simpleName is Foo, the value element gets the
                // serial name kotlinx.serialization.Polymorphic<Foo> and no element descriptors.
                zp.a_2.a(builder, "value", zp.h_2.d(
                    "kotlinx.serialization.Polymorphic<" + serializer.a.simpleName + ">", zp.i.a_2.a, *arrayOf<SerialDescriptor>()))
                builder.b = serializer.b
                return Unit
            }
        }
    }
}
