/*
 * Forwards every global focus change in the view tree to the owner's onViewTreeChanged, ignoring
 * which views lost or gained focus.
 */
package app.web.view;

import android.view.View;
import android.view.ViewTreeObserver;

public final class FocusListener implements ViewTreeObserver.OnGlobalFocusChangeListener {
    public final ViewStateTracker owner;

    public FocusListener(ViewStateTracker owner) {
        this.owner = owner;
    }

    @Override
    public final void onGlobalFocusChanged(View view, View view2) {
        owner.onViewTreeChanged();
    }
}
