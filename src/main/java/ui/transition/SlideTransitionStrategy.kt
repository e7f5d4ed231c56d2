/*
 * Computes enter and exit transforms for an ad element from its slide params, finding the
 * off-screen position from explicit or measured sizes, margins and anchors. Entering from HIDDEN
 * starts at the configured offsets and alpha, and exiting to ADAPTIVE fades in place. The
 * remaining cases slide by the per-type transition's direction and side, with enter using the
 * opposite side. The fadeOut flag decides whether fading drops alpha to 0 or keeps the current
 * one.
 */
package ui.transition

import android.view.View
import app.helpers.toPx
import ui.animation.AdElementParams
import ui.animation.Anchor
import ui.animation.AnimationType
import ui.animation.Direction
import ui.animation.Side
import ui.animation.SlideParams

class SlideTransitionStrategy(
    private val params: AdElementParams,
    private val fadeOut: Boolean
) : TransitionStrategy {
    override fun createEnterTransform(view: View, eventType: AnimationType): TransitionTransform {
        return when (eventType) {
            AnimationType.HIDDEN -> {
                // A missing alpha value means fully opaque; offsets pass through toPx like every
                // size below.
                val alpha = params.alpha.value ?: 1f
                TransitionTransform(
                    alpha = alpha,
                    dx = toPx(view.context, params.slide.offsetX).toFloat(),
                    dy = toPx(view.context, params.slide.offsetY).toFloat()
                )
            }

            AnimationType.ADAPTIVE -> {
                val transitionParams = params.transitions[eventType]
                val eventDirection = transitionParams?.direction
                var eventSide = transitionParams?.side

                // the opposite of the configured side, Left when none is set
                eventSide = if (transitionParams != null) (eventSide ?: Side.Left).opposite() else null

                // Null params leave direction null, which falls through to createFadeTransform.
                createSlideTransform(view, params.slide, eventDirection, eventSide)
            }
        }
    }

    override fun createExitTransform(view: View, eventType: AnimationType): TransitionTransform {
        return when (eventType) {
            AnimationType.HIDDEN -> {
                val transitionParams = params.transitions[eventType]
                val direction = transitionParams?.direction
                var side = transitionParams?.side
                // Exit uses the configured side unflipped, Left when unset.
                side = if (transitionParams != null) side ?: Side.Left else null
                createSlideTransform(view, params.slide, direction, side)
            }

            AnimationType.ADAPTIVE -> {
                createFadeTransform(view)
            }
        }
    }

    private fun createFadeTransform(
        view: View,
    ) = TransitionTransform(
        alpha = if (fadeOut) 0f else view.alpha,
        dx = view.translationX,
        dy = view.translationY,
    )

    private fun createSlideTransform(
        view: View,
        slideParams: SlideParams,
        direction: Direction?,
        side: Side?
    ): TransitionTransform {
        // Auto drops alpha to 0 in place regardless of fadeOut.
        if (direction == Direction.Auto) return TransitionTransform(0f, view.translationX, view.translationY)
        // Only Direction.Right with a known side slides; every other direction, including null,
        // fades according to fadeOut.
        if (direction != Direction.Right || side == null) return createFadeTransform(view)

        val context = view.context
        val parent = (view.parent as? View)

        val marginLeft = toPx(context, slideParams.marginLeft)
        val marginRight = toPx(context, slideParams.marginRight)
        val marginTop = toPx(context, slideParams.marginTop)
        val marginBottom = toPx(context, slideParams.marginBottom)
        val width = toPx(context, slideParams.width)
        val height = toPx(context, slideParams.height)

        // Если размеры не заданы явно, измеряем вьюшку/родителя
        val (elemWidth, elemHeight) = if ((width > 0 && height > 0) ||
            (view.measuredWidth != 0 && view.measuredHeight != 0)
        ) {
            // Each axis is chosen separately: an explicit size above 0 wins, otherwise the
            // measured one is used.
            Pair(
                if (width > 0) width.toFloat() else view.measuredWidth.toFloat(),
                if (height > 0) height.toFloat() else view.measuredHeight.toFloat()
            )
        } else {
            // This branch is reached only when the two explicit sizes are not both positive and
            // the view has a zero measured side. The view is made VISIBLE because standard layouts
            // skip GONE children when measuring. The parent is then remeasured at its current size
            // and the visibility restored. Without a parent View nothing is measured, and the
            // sizes may stay 0.
            val originalVisibility = view.visibility
            view.visibility = View.VISIBLE
            parent?.measure(
                View.MeasureSpec.makeMeasureSpec(parent.measuredWidth, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(parent.measuredHeight, View.MeasureSpec.EXACTLY)
            )
            view.visibility = originalVisibility
            Pair(
                if (width > 0) width.toFloat() else view.measuredWidth.toFloat(),
                if (height > 0) height.toFloat() else view.measuredHeight.toFloat()
            )
        }

        val (oMinVPw, oMinVPh) = run {
            Pair(
                toPx(context, slideParams.offsetX).toFloat(),
                toPx(context, slideParams.offsetY).toFloat(),
            )
        }

        // Without a parent View, the element size is used as the parent size.
        val parentWidth = parent?.measuredWidth?.toFloat() ?: elemWidth
        val parentHeight = parent?.measuredHeight?.toFloat() ?: elemHeight
        // The first non-null of the three X anchors decides horizontal placement; if none is set,
        // x stays at offsetX.
        val alignment = (slideParams.anchorX1 ?: slideParams.anchorX2 ?: slideParams.anchorX3)?.anchor
        // Only Left and Right move x, and only Top and Bottom move y, so the other axis keeps its
        // offset rather than the current translation.
        var x = oMinVPw
        var y = oMinVPh
        when (side) {
            Side.Left -> {
                x = when (alignment) {
                    Anchor.Left -> parentWidth - marginLeft
                    Anchor.Right -> elemWidth - marginRight
                    // Example: parent 1000 and element 200 give x = 600.
                    Anchor.Center -> (parentWidth + elemWidth) / 2f
                    else -> x
                }
            }

            Side.Right -> {
                x = when (alignment) {
                    // Example: element 200 and marginLeft 16 give x = -216.
                    Anchor.Left -> -elemWidth - marginLeft
                    Anchor.Right -> -parentWidth - marginRight
                    Anchor.Center -> -(parentWidth + elemWidth) / 2f
                    else -> x
                }
            }

            else -> {}
        }

        val alignmentY = (slideParams.anchorY1 ?: slideParams.anchorY2 ?: slideParams.anchorY3)?.anchor
        when (side) {
            Side.Top -> {
                y = when (alignmentY) {
                    Anchor.Top -> parentHeight - marginTop
                    Anchor.Bottom -> elemHeight - marginBottom
                    // Example: parent 800 and element 100 give y = 450.
                    Anchor.Middle -> (parentHeight + elemHeight) / 2f
                    else -> y
                }
            }

            Side.Bottom -> {
                y = when (alignmentY) {
                    Anchor.Top -> -elemHeight - marginTop
                    Anchor.Bottom -> -parentHeight - marginBottom
                    Anchor.Middle -> -(parentHeight + elemHeight) / 2f
                    else -> y
                }
            }

            else -> {}
        }

        // The current alpha is kept, so a slide never fades.
        return TransitionTransform(view.alpha, x, y)
    }
}
