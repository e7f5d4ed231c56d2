/*
 * Sends the hint view's current window position to the tracker on every scroll of the view tree,
 * since scrolling can move the view without any layout change.
 */
package androidx.activity;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import lp.t_2;

public final class n_2 implements ViewTreeObserver.OnScrollChangedListener {
    public final t_2 b;
    public final View c;

    public n_2(t_2 hintTracker, View hintView) {
        this.b = hintTracker;
        this.c = hintView;
    }

    @Override // android.view.ViewTreeObserver.OnScrollChangedListener
    public final void onScrollChanged() {
        // No check compares against the last position, so every scroll event sends a report, even
        // an unchanged one.
        Rect position = PipHintTrackerKt._access$trackPipAnimationHintView$positionInWindow(this.c);
        this.b.m(position);
    }
}
