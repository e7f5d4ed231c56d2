/*
 * Draws an indeterminate circular spinner over an optional filled background circle. The
 * constructor sets 8 dp padding, a 4 dp stroke, a single red colour and round caps on a
 * SpinnerDrawable. onMeasure derives the arc radius from the measured content area. setStyle and
 * the setters later replace stroke, colours and background, invalidating the drawable after each
 * change to its state.
 */
package oh;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;

public final class CircularProgressBar extends ProgressBar implements StyleableProgress {
    /**
     * Transparent until setProgressBackgroundColor or setStyle gives it a colour, so by default
     * nothing shows behind the spinner.
     */
    public final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final SpinnerDrawable drawable;

    public CircularProgressBar(Context context) {
        super(context);
        backgroundPaint.setColor(Color.TRANSPARENT);
        final float density = getResources().getDisplayMetrics().density;

        int padding = Dimens.dpToPx(context, 8.0f);
        setPadding(padding, padding, padding, padding);

        drawable = new SpinnerDrawable(context);
        // 4 dp in pixels: at density 2.0 this is 8 px.
        float strokeWidth = density * 4.0f;
        SpinnerDrawable.DrawableState state = drawable.state;
        state.strokeWidth = strokeWidth;
        // Both copies are needed: the state value feeds the radius in onMeasure, and the paint
        // value is the stroke actually drawn.
        state.paint.setStrokeWidth(strokeWidth);
        drawable.invalidateSelf();
        int[] colors = {Color.RED};
        // The array, index and current colour are reset together so the colour cycle starts at the
        // first entry.
        state.colors = colors;
        state.colorIndex = 0;
        state.currentColor = colors[0];
        drawable.invalidateSelf();
        state.paint.setStrokeCap(Paint.Cap.ROUND);
        drawable.invalidateSelf();
        setIndeterminateDrawable(drawable);

        setIndeterminate(true);
    }

    @Override
    public final synchronized void onDraw(Canvas canvas) {
        // Uses the full view size, padding included, so the circle fills the area behind the
        // spinner and its padding.
        canvas.drawCircle(getWidth() / 2.0f, getHeight() / 2.0f, Math.min(getWidth(), getHeight()) / 2.0f, backgroundPaint);
        super.onDraw(canvas);
    }

    @Override
    public final synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // For a 100x100 view with 8 px padding on every side, the content is 84 px, giving 42 - 8
        // px stroke = 34 px radius.
        float radius = (Math.min(getMeasuredWidth() - getPaddingLeft() - getPaddingRight(),
                getMeasuredHeight() - getPaddingTop() - getPaddingBottom()) / 2.0f) - drawable.state.strokeWidth;
        drawable.state.radius = radius;
        drawable.invalidateSelf();
    }

    public void setColorSchemeColors(int... colors) {
        SpinnerDrawable.DrawableState state = drawable.state;
        state.colors = colors;
        state.colorIndex = 0;
        // The array must be non-empty; colors[0] throws on an empty array.
        state.currentColor = colors[0];
        drawable.invalidateSelf();
    }

    public void setProgressBackgroundColor(int color) {
        backgroundPaint.setColor(color);
    }

    @Override
    public void setStyle(@NonNull ProgressStyle style) {
        float strokeWidth = style.getBorderWidth(getContext());
        SpinnerDrawable.DrawableState state = drawable.state;
        state.strokeWidth = strokeWidth;
        state.paint.setStrokeWidth(strokeWidth);
        drawable.invalidateSelf();

        // A null style colour falls back to DEFAULT_COLOR, and any earlier multi-colour scheme is
        // replaced by this single colour.
        int[] colors = {style.color == null ? ProgressStyles.DEFAULT_COLOR : style.color};
        SpinnerDrawable.DrawableState colorState = drawable.state;
        colorState.colors = colors;
        colorState.colorIndex = 0;
        colorState.currentColor = colors[0];
        drawable.invalidateSelf();

        backgroundPaint.setColor(style.getBackgroundColor());
        // postInvalidate can be called off the UI thread.
        postInvalidate();
    }
}
