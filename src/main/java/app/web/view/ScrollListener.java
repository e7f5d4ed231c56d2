/*
 * Calls the owner's onViewTreeChanged whenever anything in the view tree it is registered with
 * scrolls.
 */
package app.web.view;

import android.view.ViewTreeObserver;

public final class ScrollListener implements ViewTreeObserver.OnScrollChangedListener {
    public final ViewStateTracker owner;

    public ScrollListener(ViewStateTracker owner) {
        this.owner = owner;
    }

    @Override
    public final void onScrollChanged() {
        owner.onViewTreeChanged();
    }
}
