package app.helpers

import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import android.view.ViewParent
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

/**
 * Removes a view from its parent and adds it to the container
 */
internal fun ViewGroup.attachView(view: View, params: ViewGroup.LayoutParams?) {
    runCatching {
        // Detaching first avoids the exception for a child that already has a parent.
        view.detachView()

        if (params != null) {
            // The second argument is the child index; MATCH_PARENT is -1, which appends at the
            // end.
            addView(view, ViewGroup.LayoutParams.MATCH_PARENT, params)
        } else {
            addView(view, ViewGroup.LayoutParams.MATCH_PARENT)
        }
    }
}

/**
 * Awaits for a layout calculation for the given view
 *
 * @param view - (view)
 * @return newly laid out view (View)
 */
internal suspend fun awaitLayout(view: View): View = suspendCancellableCoroutine { continuation ->
    if (view.isLaidOut && !view.isLayoutRequested) {
        // Already laid out with no pending request, so it resumes at once without a listener.
        continuation.resume(view)
    } else {
        val listener = LayoutChangeContinuation(view, continuation)
        // Removing the listener on cancellation keeps it from resuming a cancelled continuation.
        continuation.invokeOnCancellation {
            view.removeOnLayoutChangeListener(listener)
        }
        view.addOnLayoutChangeListener(listener)
    }
}

/**
 * Finds content view
 *
 * @return content view, or the topmost parent view if there is none (View)
 */
internal fun View.findContentView(): View? {
    if (id == android.R.id.content) {
        return this
    }

    var currentParent: ViewParent? = parent
    var found: View? = null

    // Stops at the first parent that is not a View, such as the view root.
    while (currentParent is View) {
        found = currentParent
        if (currentParent.id == android.R.id.content) {
            return currentParent
        }

        currentParent = currentParent.parent
    }

    // Null only when this view has no View parent.
    return found
}

/**
 * Calculates the rect that the view occupies in its window
 *
 * @return calculates occupied rect
 */
internal fun View.getWindowBounds(): Rect {
    val location = IntArray(2)
    getLocationInWindow(location)

    // For example, position (10, 20) with size 100x50 gives Rect(10, 20, 110, 70).
    return Rect(
        location[0],
        location[1],
        location[0] + width,
        location[1] + height
    )
}

internal fun hideView(view: View?) {
    if (view == null) return

    // The change is posted rather than applied here; the empty onError drops any failure.
    MainThread2.post(object : SafeRunnable {
        override fun onError(throwable: Throwable) {}

        override fun runSafely() {
            view.visibility = View.GONE
        }
    })
}

internal fun View.detachView(): Unit? {
    // Returns null without a ViewGroup parent, Unit after removal.
    val parentViewGroup = (parent?.takeIf { it is ViewGroup }) as? ViewGroup
    return parentViewGroup?.removeView(this)
}
