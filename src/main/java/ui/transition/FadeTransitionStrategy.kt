/*
 * Builds start and end transforms (alpha, x and y translation) for a view's enter and exit under
 * the two animation types, sizing slides by the view's own measured size. Entering from HIDDEN
 * snaps to full opacity at zero offset, and exiting to ADAPTIVE returns the view-derived
 * transform. The other two cases read the per-type transition params and slide.
 */
package ui.transition

import android.view.View
import ui.animation.AdPhaseParams
import ui.animation.AnimationType
import ui.animation.Direction
import ui.animation.Side

class FadeTransitionStrategy(
    private val params: AdPhaseParams
) : TransitionStrategy {
    override fun createEnterTransform(view: View, eventType: AnimationType): TransitionTransform {
        return when (eventType) {
            AnimationType.HIDDEN -> {
                // Resting state: alpha 1 and no translation, whatever transition is configured.
                TransitionTransform(1f, 0f, 0f)
            }

            AnimationType.ADAPTIVE -> {
                val transitionParams = params.transitions[eventType]
                val eventDirection = transitionParams?.direction
                var side = transitionParams?.side
                // the opposite of the configured side, Left when none is set
                side = if (transitionParams != null) (side ?: Side.Left).opposite() else null
                // With no params for this type, both direction and side are null, so the
                // view-based transform is returned.
                createSlideTransform(view, eventDirection, side)
            }
        }
    }

    override fun createExitTransform(view: View, eventType: AnimationType): TransitionTransform {
        return when (eventType) {
            AnimationType.HIDDEN -> {
                val transitionParams = params.transitions[eventType]
                val eventDirection = transitionParams?.direction
                var side = transitionParams?.side
                // Unlike enter, exit keeps the configured side unflipped, again Left when unset.
                side = if (transitionParams != null) side ?: Side.Left else null
                createSlideTransform(view, eventDirection, side)
            }

            AnimationType.ADAPTIVE -> {
                TransitionTransform(view)
            }
        }
    }

    companion object {
        fun createSlideTransform(view: View, direction: Direction?, side: Side?): TransitionTransform {
            // Auto drops alpha to 0 where the view already sits, ignoring side.
            if (direction == Direction.Auto) return TransitionTransform(0f, view.translationX, view.translationY)
            if (direction != Direction.Right || side == null) return TransitionTransform(view)

            // The offset is the view's own measured width, not its parent's: for a 300 px wide
            // view, Left gives dx 300 and Right gives -300, while y stays at the current
            // translationY.
            val parentMeasuredWidth = view.measuredWidth.toFloat()
            val x = when (side) {
                Side.Left -> parentMeasuredWidth
                Side.Right -> -parentMeasuredWidth
                else -> view.translationX
            }
            val parentMeasuredHeight = view.measuredHeight.toFloat()
            val y = when (side) {
                Side.Top -> parentMeasuredHeight
                Side.Bottom -> -parentMeasuredHeight
                else -> view.translationY
            }
            return TransitionTransform(view.alpha, x, y)
        }
    }
}
