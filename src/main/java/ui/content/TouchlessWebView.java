package ui.content;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

/**
 * A {@link WebView} that still passes touches and clicks to the base class
 * but always reports them as not handled ({@code false}).
 */
public final class TouchlessWebView extends WebView {

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        // The base class still processes the touch, but returning false reports it to the caller
        // as unconsumed.
        super.onTouchEvent(event);
        return false;
    }

    @Override
    public final boolean performClick() {
        // The base click handling runs, but the click is reported as not handled.
        super.performClick();
        return false;
    }

    public TouchlessWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
