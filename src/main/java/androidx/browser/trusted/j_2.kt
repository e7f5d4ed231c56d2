/*
 * Runs one deferred action picked by the kind given at construction, casting target and argument
 * to the types that branch expects. Most branches pass both values to a static helper. Kind 0
 * removes a Uri from the pool's b, kind 1 turns a load error into an ad error and reports it, and
 * kind 7 clears a pending timer before queuing a new task. A kind paired with values of the wrong
 * type fails with a ClassCastException only when run is called, not when the object is built.
 */
package androidx.browser.trusted

import android.content.Context
import android.net.Uri
import android.view.View
import android.widget.EditText
import android.widget.ImageView

import com.applovin.impl.sdk.utils.ImageViewUtils
import com.appsflyer.internal.AFj1xSDK
import com.google.android.gms.ads.LoadAdError
import com.inmobi.media.gk_2
import com.inmobi.media.l1_2
import com.unity3d.services.store.core.api.Store

import io.bidmachine.SessionManager

import mb.q_2

import yads.ao2
import yads.e84
import yads.rd5
import yads.v6_2

// Runnable that performs one of several deferred actions selected by kind.
class j_2(
    @JvmField val kind: Int, @JvmField val target: Any?,
    @JvmField val argument: Any?
) : Runnable {
    /**
     * Kind 2 stores the image view as target and the Uri as argument, the reverse of the parameter
     * order, which is the order the kind 2 branch of run casts them in.
     */
    constructor(uri: Uri?, imageView: ImageView?) : this(2, imageView, uri)

    override fun run() {
        when (kind) {
            0 -> (target as TrustedWebActivityServiceConnectionPool).b.remove(
                argument as Uri?
            )
            1 -> {
                target as bh.e_2.a_2; argument as LoadAdError
                // Copies the load error's code and message into a new error built with om.a_2.p,
                // then hands it together with target.b to target.c.
                val adError = om.a_2(
                    om.a_2.p, argument.code, argument.message
                )
                target.c.a(target.b, adError)
            }
            2 -> ImageViewUtils.e(
                argument as Uri?, target as ImageView?
            )
            3 -> AFj1xSDK.a(
                target as AFj1xSDK?, argument as Context?
            )
            4 -> Store.a(
                target as Int?, argument as String?
            )
            5 -> l1_2.a(
                target as l1_2?, argument as gk_2?
            )
            6 -> SessionManager.a(
                target as SessionManager?, argument as Context?
            )
            7 -> {
                target as q_2; argument as wm.a_2.a_3?
                nb.h_2.a("GrpcCallProvider", "connectivityAttemptTimer elapsed. Resetting the channel.")
                // The timer is read once into a local, stopped, and the field set to null, so the
                // timer is cleared before the new task is queued.
                val timer = target.d
                if (timer != null) {
                    nb.h_2.a("GrpcCallProvider", "Clearing the connectivityAttemptTimer")
                    timer.a()
                    target.d = null
                }
                // The follow-up task is built with kind 15 from the same target and argument and
                // is queued on target.b_4 only after any timer has been cleared.
                val task = androidx.constraintlayout.motion.widget.a_2(15, target, argument)
                target.b_4.b(task)
            }
            8 -> ao2.a(
                target as ao2?, argument as rd5?
            )
            9 -> e84.a(
                target as v6_2?, argument as e84?
            )
            else -> {
                target as View; argument as n4.d
                // Does nothing when e5.a_2.b reports true for n4.d's class; otherwise only an
                // EditText target reaches argument.b, and any Throwable is passed to e5.a_2.a with
                // that class instead of escaping run.
                if (!e5.a_2.b(n4.d::class.java))
                    try { if (target is EditText) argument.b(target) }
                    catch (t: Throwable) { e5.a_2.a(n4.d::class.java, t) }
            }
        }
    }
}
