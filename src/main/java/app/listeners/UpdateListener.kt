/*
 * Copies each frame's float animated value into an alpha: on the view of an AlphaTarget for kind
 * 0, or on a Drawable for any other kind.
 */
package app.listeners

import android.animation.ValueAnimator
import android.graphics.drawable.Drawable

class UpdateListener(
    @JvmField val target: Any,
    @JvmField val kind: Int,
) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animator: ValueAnimator) {
        when (kind) {
            0 -> {
                val receiver = this.target as AlphaTarget
                val f = animator.animatedValue as Float
                receiver.view.setAlpha(f)
            }
            else -> {
                val drawable = this.target as Drawable
                val value = animator.animatedValue as Float
                // Scales the fraction to the drawable's 0–255 range with rounding, so 0.5 gives
                // 127.5 + 0.5 = 128 and 1.0 gives 255.
                drawable.setAlpha((value * 255.0f + 0.5f).toInt())
            }
        }
    }
}
