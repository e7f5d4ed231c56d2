/*
 * Implements a no-argument function whose behavior is selected by caseId, each case casting the
 * single captured receiver to the type it expects. Case 0 runs a WorkManager database transaction,
 * and the other cases do one of several things: read a loaded flag, read a value from a Compose
 * State, invoke a stored function, build an ImageView, return the receiver unchanged, or forward
 * to a static helper. Any caseId not matched by 0 through 17 falls to the last branch, so an
 * unexpected id surfaces as a cast failure there rather than as a clear error.
 */
package androidx.work.impl.utils

import app.task.z
import android.widget.ImageView
import androidx.appcompat.content.res.AppCompatResources
import androidx.compose.runtime.State
import androidx.work.impl.WorkManagerImpl
import com.amazon.aps.ads.activity.ApsInterstitialActivity
import com.inmobi.media.Wm
import com.inmobi.media.gj_2
import kotlin.jvm.internal.q0
import yads.cb3
import yads.fm2
import yads.im2
import yads.po0
import yads.rd0
import yads.rl2
import yads.th2
import yads.ul2
import yads.wl2
import yads.yc2
import yads.zl2

class c(val receiver: Any?, val caseId: Int) : Function0<Any?> {
    override fun invoke(): Any? {
        when(caseId) {
            0 -> {
                // Run the database work in a transaction.
                val workManagerImpl = receiver as WorkManagerImpl
                val workDatabase = workManagerImpl.getWorkDatabase()
                // Unlike case 0 of a_2 and d, no Schedulers.schedule call follows this
                // transaction.
                workDatabase.runInTransaction(z(3, workDatabase, workManagerImpl))
                return Unit
            }
            1 -> return (receiver as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.f).adLoader.isLoaded
            2 -> {
                val state = receiver as State<*>
                // A null state value, or any subtype other than b, yields 0 instead of value.a.
                val value = state.value as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.c.a_2?
                return if (value is com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.c.a_2.b) value.a else 0
            }
            3 -> {
                (receiver as Function0<*>).invoke()
                return Unit
            }
            4 -> {
                val apsInterstitialActivity = receiver as ApsInterstitialActivity
                // The view is created with the activity as its Context, and the mraid_close
                // drawable is resolved through AppCompatResources.
                val view = ImageView(apsInterstitialActivity)
                view.setImageDrawable(
                    AppCompatResources.getDrawable(apsInterstitialActivity, com.rioo.runnersubway.R.drawable.mraid_close)
                )
                return view
            }
            5 -> return Wm.a(receiver as Wm)
            6 -> return gj_2.k(receiver as gj_2)
            // Returns the captured value itself.
            7 -> return receiver
            8 -> return cb3.a(receiver as cb3)
            9 -> return fm2.f(receiver as fm2)
            10 -> return im2.a(receiver as q0)
            11 -> return po0.G(receiver as po0)
            12 -> return rd0.l(receiver as rd0)
            13 -> return rl2.e(receiver as rl2)
            14 -> return th2.a(receiver as th2)
            15 -> return ul2.h(receiver as ul2)
            16 -> return wl2.b(receiver as wl2)
            17 -> return yc2.b(receiver as yc2)
            else -> return zl2.g(receiver as zl2)
        }
    }
}
