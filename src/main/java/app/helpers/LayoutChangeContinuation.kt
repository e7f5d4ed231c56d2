/*
 * Resumes a coroutine once the view's layout changes, unregistering itself first so it fires only
 * once.
 */
package app.helpers

import android.view.View
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

class LayoutChangeContinuation(
    private val view: View,
    private val continuation: CancellableContinuation<View>
) : View.OnLayoutChangeListener {
    override fun onLayoutChange(
        view: View,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int,
        oldLeft: Int,
        oldTop: Int,
        oldRight: Int,
        oldBottom: Int
    ) {
        this.view.removeOnLayoutChangeListener(this)
        // Resumes with the callback's view argument.
        continuation.resume(view)
    }
}
