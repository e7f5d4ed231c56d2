/*
 * Kind 0 makes one static call, while any other kind reports purchases twice through c.a: first
 * the in-app list, then the subscription list.
 */
package app.dispatch

import com.inmobi.media.x5_2

import s4.c
import s4.f

class DispatchRunnable(@JvmField val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            0 -> x5_2.F()
            else -> {
                val context = m4.r_2.a()
                val inAppPurchases = f.f(context, c.i)
                c.a(c.a, context, inAppPurchases, false)
                val skuDetails = c.i
                // Stays null if the call is skipped or throws, so the second c.a call still runs
                // and receives null.
                var subscriptionPurchases: ArrayList<String>? = null
                // Skipped while the crash shield has flagged this class
                if (!e5.a_2.b(f::class.java)) {
                    try {
                        subscriptionPurchases = f.a.a(f.a.e(context, "subs", skuDetails))
                    } catch (e: Throwable) {
                        e5.a_2.a(f::class.java, e)
                    }
                }
                c.a(c.a, context, subscriptionPurchases, true)
            }
        }
    }
}
