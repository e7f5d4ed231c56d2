package com.lormetix.adn.display;

import android.content.res.Resources;

public class DensityUtil {
    /** dp in pixels on this screen, rounded. */
    public static int toPx(double dp) {
        return (int) Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }
}
