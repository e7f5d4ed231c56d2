/*
 * Builds the countdown view for a ProgressStyle and feeds it remaining-time updates. A type of
 * "text" yields a CountdownTextView and gets the text preset; anything else gets the graphic
 * CountdownView and the default preset. updateRemaining dispatches on whichever view type the
 * inherited view field holds.
 */
package oh;

import android.content.Context;
import android.view.View;

import th.CountdownTextView;
import th.CountdownView;

public final class CountdownFactory extends StyledViewFactory<View> {

    public CountdownFactory(View.OnClickListener clickListener) {
        super(clickListener);
    }

    @Override
    public final View createView(Context context, ProgressStyle style) {
        // Any other type, including a null type, yields the graphic CountdownView.
        if ("text".equals(style.type)) {
            return new CountdownTextView(context);
        } else {
            return new CountdownView(context);
        }
    }

    @Override
    public final ProgressStyle getStyle(Context context, ProgressStyle style) {
        // A null style, or one whose type is not "text", gets DEFAULT_STYLE; other style fields
        // are ignored.
        if (style != null && "text".equals(style.type)) {
            return ProgressStyles.TEXT_STYLE;
        } else {
            return ProgressStyles.DEFAULT_STYLE;
        }
    }

    public final void updateRemaining(int totalSec, int remainingSeconds) {
        if (view instanceof CountdownTextView) {
            CountdownTextView v = (CountdownTextView) view;
            // At zero the text view is cleared rather than showing 0; a view of neither type is
            // left untouched.
            if (remainingSeconds == 0) {
                v.setText("");
            } else {
                v.setRemaining(remainingSeconds);
            }
        } else if (view instanceof CountdownView) {
            CountdownView v = (CountdownView) view;
            v.update(totalSec, remainingSeconds);
        }
    }
}
