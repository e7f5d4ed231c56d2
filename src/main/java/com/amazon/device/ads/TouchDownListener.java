/*
 * Forwards touch-down events on a view to a target and consumes only those events. Any other
 * action returns false, so the view's normal handling still sees it.
 */
package com.amazon.device.ads;

import android.view.MotionEvent;
import android.view.View;

public final class TouchDownListener implements View.OnTouchListener {
    public final TouchTarget touchTarget;

    public TouchDownListener(final TouchTarget touchTarget) {
        this.touchTarget = touchTarget;
    }

    @Override
    public final boolean onTouch(final View v, final MotionEvent event) {
        boolean ignoreTouch = false;

        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // The target is notified before true is returned, so the view sees the down event as
            // already handled.
            touchTarget.onTouchDown();
            ignoreTouch = true;
        }

        return ignoreTouch;
    }
}
