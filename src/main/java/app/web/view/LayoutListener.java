/*
 * Calls the owner's onViewTreeChanged on each global layout pass of the view tree it is registered
 * with.
 */
package app.web.view;

import android.view.ViewTreeObserver;

public final class LayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final ViewStateTracker owner;

    public LayoutListener(ViewStateTracker owner) {
        this.owner = owner;
    }

    @Override
    public final void onGlobalLayout() {
        owner.onViewTreeChanged();
    }
}
