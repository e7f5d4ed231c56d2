package app.helpers

import android.os.Handler
import android.os.Looper
import app.threading.HandlerExecutor

/**
 * Object used to perform operations on the main thread.
 */
object MainThread2 {
    /**
     * Bound to the main looper, so posted runnables run on the main thread whichever thread posts
     * them.
     */
    val executor: HandlerExecutor = HandlerExecutor(Handler(Looper.getMainLooper()))

    /** Convenience method to run the given runnable on the main thread.  */
    fun post(runnable: Runnable?) {
        executor.post(runnable)
    }
}
