/*
 * Forwards every back-invoked event to the owner by calling its a().
 */
package ads.render

import android.window.OnBackInvokedCallback
import io.bidmachine.rendering.internal.a_2

class BackInvokedHandler(val owner: a_2) : OnBackInvokedCallback {
	override fun onBackInvoked() {
		owner.a()
	}
}
