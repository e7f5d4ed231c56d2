package ui.content;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.RelativeSizeSpan;

import text.TextLayoutHolder;

/**
 * Size helpers for {@link TextLayoutHolder.TextSpec}: clearing its size
 * values and embedded size spans, and resolving a size against the container.
 */
public final class SpanUtils {

    /**
     * Resets {@code maxWidth} / {@code maxLines} to their unset values and
     * removes absolute and relative size spans from the text.
     */
    public static void stripSizeSpans(TextLayoutHolder.TextSpec spec) {
        // The width becomes -Float.MAX_VALUE, the same "unset" sentinel that resolveDimension
        // passes through unchanged.
        spec.maxWidth = -3.4028235E38f;
        spec.maxLines = Integer.MIN_VALUE;
        CharSequence text = spec.text;
        if (text instanceof Spanned) {
            // A Spanned that is not Spannable cannot have spans removed, so it is first copied
            // into a SpannableString, and spec.text then refers to the copy.
            if (!(text instanceof Spannable)) {
                spec.text = SpannableString.valueOf(text);
            }
            CharSequence t = spec.text;
            t.getClass();
            Spannable sp = (Spannable) t;
            // getSpans returns an array, so removing spans inside the loop does not disturb the
            // iteration.
            for (Object span : sp.getSpans(0, sp.length(), Object.class)) {
                if (span instanceof AbsoluteSizeSpan || span instanceof RelativeSizeSpan) {
                    sp.removeSpan(span);
                }
            }
        }
    }

    /**
     * Resolves a dimension. {@code -3.4028235E38f} is the "unset" sentinel
     * and is returned unchanged. Otherwise {@code unitName} selects how the
     * value is used: {@code 0} scales it by {@code height}, {@code 1} by
     * {@code width}, {@code 2} returns it as-is, and any other unit yields
     * the sentinel.
     */
    public static float resolveDimension(int unitName, float value, int width, int height) {
        // Example: unit 1, value 0.5 and width 800 give 400.
        if (value != -3.4028235E38f) {
            if (unitName != 0) {
                if (unitName != 1) {
                    if (unitName != 2) return -3.4028235E38f;
                    return value;
                }
                return value * width;
            }
            return value * height;
        }
        return -3.4028235E38f;
    }
}
