/*
 * Runnable that sets its view to VISIBLE by handing itself to SafeRunnables.runSafely, with
 * onError discarding any failure.
 */
package app.helpers

import android.view.View

class ShowViewTask(val view: View) : ThrowingRunnable {
    override fun run() {
        SafeRunnables.runSafely(this)
    }

    override fun runThrowing() {
        view.visibility = View.VISIBLE
    }

    override fun onError(throwable: Throwable) {
        // Errors are ignored
    }
}
