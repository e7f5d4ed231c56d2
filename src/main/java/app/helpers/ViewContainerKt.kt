/*
 * Swaps a container's children for one view through attachView, ignoring failures in
 * removeAllViews. Also builds match-parent layout params for both dimensions.
 */
package app.helpers

import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout

fun ViewGroup.replaceAllViews(view: View, params: RelativeLayout.LayoutParams?) {
    runCatching { removeAllViews() }
    attachView(view, params)
}

fun createMatchParentLayoutParams(): ViewGroup.LayoutParams {
    return ViewGroup.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.MATCH_PARENT
    )
}
