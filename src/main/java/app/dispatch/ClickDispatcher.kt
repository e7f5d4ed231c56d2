/*
 * A click listener whose kind picks the handler; target must already hold the type that branch
 * casts it to.
 */
package app.dispatch

import android.view.View

import com.inmobi.media.Ug

class ClickDispatcher(@JvmField val target: Any?, @JvmField val kind: Int) : View.OnClickListener {
    @Suppress("UNCHECKED_CAST")
    override fun onClick(view: View) {
        when (kind) {
            0 -> Ug.g(target as Function1<Any?, Any?>, view)
            else -> {
                // Every kind other than 0 takes this branch.
                val controller = target as rk.k_2
                controller.s = true
                controller.j()
            }
        }
    }
}
