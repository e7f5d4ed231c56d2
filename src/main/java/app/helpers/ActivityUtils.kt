package app.helpers

import android.app.Activity
import android.os.Build

/**
 * Functions to make it easier to disable transitions between activities. Note that
 * [Activity.overridePendingTransition] is deprecated and hence we need to suppress the warning.
 */
@Suppress("DEPRECATION")
object ActivityUtils {
    /** Finishes the activity and disables the animation.  */
    fun Activity.finishWithoutAnimation() {
        finish()
        // Runs after finish so the closing animation is overridden as well.
        removeActivityTransition()
    }

    /** Removes the animation between two activities.  */
    fun Activity.removeActivityTransition() {
        // overrideActivityTransition exists only from API 34; older devices use the deprecated
        // call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            try {
                overrideActivityTransition(Activity.OVERRIDE_TRANSITION_OPEN, 0, 0)
                overrideActivityTransition(Activity.OVERRIDE_TRANSITION_CLOSE, 0, 0)
                // Skips the deprecated fallback once the new API succeeded.
                return
            } catch (_: Throwable) {
                // Falls back to the older API below
            }
        }
        try {
            // Zero for both animation resources means no animation.
            overridePendingTransition(0, 0)
        } catch (_: Throwable) {
        }
    }
}
