/*
 * Creates a typeface from the default family with the given weight and italic flag.
 */
package androidx.media3.exoplayer.drm;

import android.graphics.Typeface;

public final class k_2 {
    public static Typeface b(int weight, boolean italic) {
        return Typeface.create(Typeface.DEFAULT, weight, italic);
    }
}
