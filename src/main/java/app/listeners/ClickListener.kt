/*
 * Routes a view click to one of four receivers chosen by the kind code. The target is held as Any
 * and cast only when a click arrives, so a target that does not fit its kind throws
 * ClassCastException on the first click.
 */
package app.listeners

import android.view.View
import com.inmobi.media.Ug
import com.inmobi.media.nm_2
import com.inmobi.media.om_2
import views.ActionButton

class ClickListener(
    @JvmField val target: Any,
    @JvmField val kind: Int,
) : View.OnClickListener {

    @Suppress("UNCHECKED_CAST")
    override fun onClick(view: View) {
        when (this.kind) {
            0 -> {
                val receiver = this.target as AdUnitController
                receiver.handleClick()
                return
            }
            1 -> {
                Ug.f(this.target as Function1<View, Unit>, view)
                return
            }
            2 -> {
                val receiver = this.target as om_2
                nm_2.a(receiver, view)
                return
            }
            else -> {
                // Every kind other than 0, 1 or 2 ends here and runs the button's action.
                val receiver2 = this.target as ActionButton
                receiver2.onAction.invoke()
                return
            }
        }
    }
}
