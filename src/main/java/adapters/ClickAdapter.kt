/*
 * Routes a view click by type: 0 goes to tu1.a, 1 to the owner's invoke, and any other value to
 * bk_2.a, so owner must fit that branch's cast.
 */
package adapters

import android.view.View
import com.chartboost.sdk.impl.bk_2
import listener.ClickListener
import yads.tu1

class ClickAdapter(
    val owner: Any,
    val type: Int,
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (type) {
            0 -> tu1.a(owner as tu1, view)
            1 -> (owner as ClickListener).invoke()
            else -> bk_2.a(owner as Function0<*>, view)
        }
    }
}
