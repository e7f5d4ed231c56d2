package ads.render

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.graphics.drawable.Drawable
import android.view.View
import java.lang.ref.WeakReference

/**
 * Animator listener that sets a drawable as the view background on animation start.
 */
class DrawableAnimatorListener(val viewRef: WeakReference<*>, val background: Drawable) : AnimatorListenerAdapter() {
    override fun onAnimationStart(animation: Animator) {
        // The view is held weakly; if it is gone at animation start, the background is left unset.
        val view = viewRef.get() as View? ?: return
        view.background = background
    }
}
