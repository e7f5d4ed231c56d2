/*
 * Implements a one-argument function selected by caseId, combining a captured receiver with the
 * call argument, each cast to the types its case expects. Case 0 queries work status by tag and
 * maps it through WORK_INFO_MAPPER. Case 1 sets the value 10 in several places on the argument and
 * installs an object built from the receiver. Case 2 opens a fixed URL, and the rest forward to
 * static helpers. Any caseId above 8 falls to the else branch.
 */
package androidx.work.impl.utils

import androidx.transition.TransitionValues
import androidx.work.impl.WorkDatabase
import androidx.work.impl.model.WorkSpec
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.n1_2
import java.util.ArrayList
import ln.m0_2
import yads.ak5
import yads.ge3
import yads.h72
import yads.j13
import yads.rf1
import yads.sj1
import yads.tu1
import yads.uu1
import yads.uz1
import yads.vf1
import yads.yj1

class j_2(val receiver: Any?, caseId: Int) : Function1<Any?, Any?> {

    val caseId = caseId

    override fun invoke(argument: Any?): Any? {
        when(caseId) {
            0 -> return WorkSpec.WORK_INFO_MAPPER.apply((argument as WorkDatabase).workSpecDao().getWorkStatusPojoForTag(receiver as String))
            1 -> {
                (argument as m0_2).let {
                    it.f = 10
                    it.a(com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.media.i())
                    it.b(10, true)
                    it.c(10)
                    it.e = com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.media.j_2(
                        receiver as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.media.l_2, 0)
                }
                return Unit
            }
            2 -> {
                (receiver as n1_2).a("https://cdn-f.adsmoloco.com/moloco-cdn/privacy.html")
                return Unit
            }
            3 -> return com.monetization.ads.mediation.interstitial.c.a(
                receiver as com.monetization.ads.mediation.interstitial.c, argument as ge3)
            4 -> return ak5.b(receiver as ak5, argument as String)
            5 -> return j13.a(receiver as ArrayList<*>, argument as h72)
            6 -> return rf1.a(receiver as vf1, argument as String)
            7 -> return sj1.a(receiver as yj1, argument as Boolean)
            8 -> return tu1.a(receiver as tu1, argument as uu1)
            else -> return uz1.b(receiver as TransitionValues, argument as IntArray)
        }
    }
}
