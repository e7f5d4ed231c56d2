package app.helpers;

import android.graphics.Color;
import android.os.Build;

import androidx.annotation.ColorInt;
import androidx.annotation.FloatRange;

import kotlin.ranges.RangesKt;

import org.jetbrains.annotations.Nullable;

/**
 * Static helpers converting between packed ARGB ints and normalized float channels.
 */
public final class ColorUtils
{
    /**
     * Blends two colors together based on the given fraction.
     *
     * <p>Each color argument is first decomposed into its red, green, blue, and
     * alpha components, normalized to floats in the range [0,1] before interpolation,
     * then converted back to an ARGB integer via {@link #makeColor(float, float, float, Float)}.</p>
     *
     * <p>When {@code allowAlphaBlending} is {@code true}, the alpha channel is also
     * interpolated; otherwise it is left null and the result is treated as fully opaque.</p>
     *
     * @param allowAlphaBlending whether to interpolate the alpha channel as well
     * @param color1             the start color (fraction 0)
     * @param fraction           the interpolation position between {@code color1} and
     *                           {@code color2}; 0.0 yields {@code color1}, 1.0 yields
     *                           {@code color2}
     * @param color2             the end color (fraction 1)
     * @return the blended ARGB color as an integer
     */
    @ColorInt
    public static int blendColors(boolean allowAlphaBlending, @ColorInt int color1, @FloatRange (
        from = 0.0, to = 1.0
        ) float fraction, @ColorInt int color2) {
        
        // Channels are normalized so interpolation works on floats; for example, red 255 becomes
        // 1.0 and red 51 becomes 0.2.
        var r1 = toNormalizedFloat(Color.red(color1));
        var r2 = toNormalizedFloat(Color.red(color2));
        var g1 = toNormalizedFloat(Color.green(color1));
        var g2 = toNormalizedFloat(Color.green(color2));
        var b1 = toNormalizedFloat(Color.blue(color1));
        var b2 = toNormalizedFloat(Color.blue(color2));
        // A null alpha makes makeColor emit a fully opaque color, so the inputs' own alpha values
        // are discarded.
        Float alpha;
        if (allowAlphaBlending) {
            var a1 = toNormalizedFloat(Color.alpha(color1));
            var a2 = toNormalizedFloat(Color.alpha(color2));
            alpha = lerp(a1, a2, fraction);
        } else {
            alpha = null;
        }
        
        var r = lerp(r1, r2, fraction);
        var g = lerp(g1, g2, fraction);
        var b = lerp(b1, b2, fraction);
        
        return makeColor(r, g, b, alpha);
    }
    
    /**
     * Converts a color byte value (0-255) to a normalized float in the range [0,1].
     *
     * @param value the color channel value as an integer byte in the range [0,255]
     * @return the corresponding floating-point value in the range [0,1]
     */
    @FloatRange (
        from = 0.0, to = 1.0
        )
    public static float toNormalizedFloat(@ColorInt int value) {
        // Coerced so any input still yields a value in [0,1]; for example, 128 gives about 0.502.
        return RangesKt.coerceIn(value/(255f), 0f, 1f);
    }
    
    /**
     * Creates an ARGB color integer from normalized floating-point color components.
     *
     * <p>Each component must be a float in the range [0,1], where 0 represents black
     * and 1 represents full intensity of the respective channel. If {@code alpha} is
     * null, the resulting color is treated as fully opaque.</p>
     *
     * <p>On API 26 and above the platform {@link Color#argb(float, float, float, float)}
     * implementation is used. On older APIs an equivalent integer is assembled manually.</p>
     *
     * @param red   the red component in the range [0,1]
     * @param green the green component in the range [0,1]
     * @param blue  the blue component in the range [0,1]
     * @param alpha the alpha component in the range [0,1], or null for fully opaque
     * @return the ARGB color as an integer
     */
    @ColorInt
    public static int makeColor(@FloatRange (
        from = 0.0, to = 1.0
        ) float red, @FloatRange (
        from = 0.0, to = 1.0
        ) float green, @FloatRange (
        from = 0.0, to = 1.0
        ) float blue, @Nullable @FloatRange (
        from = 0.0, to = 1.0
        ) Float alpha) {
        
        //If alpha was explicitly provided (even if 1.0), treat as a full ARGB write.
        //Otherwise, default to full opacity (0xFF) and write RGB only.
        if (alpha != null) {
            // The float overload of Color.argb exists only from API 26.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                return Color.argb(alpha, red, green, blue);
            }
            // Packs alpha into bits 24-31, red into 16-23, green into 8-15 and blue into 0-7.
            // toColorByte does not clamp, so components must already lie within [0,1].
            return (toColorByte(alpha) << 24) | (toColorByte(red) << 16) |
                     (toColorByte(green) << 8) | (toColorByte(blue));
            
        } else {
            // The float overload of Color.rgb is likewise API 26 and later.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                return Color.rgb(red, green, blue);
            }
            //Fully opaque: prefix with 0xFF alpha byte.
            return (0xFF << 24) | (toColorByte(red) << 16) |
                     (toColorByte(green) << 8) | (toColorByte(blue));
        }
    }
    
    /**
     * Converts a normalized float in the range [0,1] to an integer color byte in the range [0,255].
     *
     * <p>Uses rounding (add 0.5 before truncation) so that 0.5 maps to 128 rather than 127.</p>
     *
     * @param value the normalized color component in the range [0,1]
     * @return the corresponding integer byte value in the range [0,255]
     */
    public static int toColorByte(@FloatRange (
        from = 0.0, to = 1.0
        ) float value) {
        
        // Adding 0.5 and truncating rounds to the nearest byte. For example, 0.2 * 255 + 0.5 =
        // 51.5, which gives 51.
        return (int) (value * 255f + 0.5f);
    }

    private static float lerp(float a, float b, float t) {
        return a + (b - a) * t;
    }
}
