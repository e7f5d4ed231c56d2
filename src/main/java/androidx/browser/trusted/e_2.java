/*
 * Helpers for a media encryption pattern, a pixel read from the GL framebuffer origin, and a test
 * for the number-format grouping-separator field.
 */
package androidx.browser.trusted;

import android.icu.text.NumberFormat;
import android.media.MediaCodec;
import android.opengl.GLES30;

public final class e_2 {
    public static MediaCodec.CryptoInfo.Pattern b(int i, int i2) {
        return new MediaCodec.CryptoInfo.Pattern(i, i2);
    }

    public static void c(int i, int i2) {
        // Uses the overload whose last argument is an offset into the buffer bound for pixel
        // packing, here offset 0.
        GLES30.glReadPixels(0, 0, i, i2, 6408, 5121, 0);
    }

    public static boolean d(NumberFormat.Field field) {
        return field.equals(NumberFormat.Field.GROUPING_SEPARATOR);
    }
}
