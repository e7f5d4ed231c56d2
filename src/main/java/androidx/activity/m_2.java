/*
 * Reports a view's window position to the tracker each time a layout pass moves or resizes it.
 */
package androidx.activity;

import android.graphics.Rect;
import android.view.View;

import lp.t_2;

public final class m_2 implements View.OnLayoutChangeListener {
    public final t_2 b;

    public m_2(t_2 hintTracker) {
        this.b = hintTracker;
    }

    @Override // android.view.View.OnLayoutChangeListener
    public final void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Layout passes that leave all four edges unchanged are skipped, so the tracker only hears
        // of real moves.
        if (left == oldLeft && right == oldRight && top == oldTop && bottom == oldBottom) {
            return;
        }
        // The position is read afresh from the view in window coordinates rather than built from
        // the new edge values.
        Rect position = PipHintTrackerKt._access$trackPipAnimationHintView$positionInWindow(view);
        this.b.m(position);
    }
}
