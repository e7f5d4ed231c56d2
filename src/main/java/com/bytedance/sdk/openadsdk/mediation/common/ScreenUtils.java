/*
 * Reports screen size and density for Android contexts and caches the last read width, height and
 * dpi in static fields. The static initializer fills the cache from the app context when the class
 * loads, and each size getter refreshes it from the given context before returning, so the values
 * follow the latest call. The dp helpers read the context's density directly and bypass the cache.
 */
package com.bytedance.sdk.openadsdk.mediation.common;

import android.content.Context;
import android.util.DisplayMetrics;

import com.bytedance.sdk.openadsdk.mediation.config.SdkContext;

public class ScreenUtils {
    /**
     * Stays -1 until a refresh finds a non-null context; if both the given and the app context are
     * null, the cache keeps its old values.
     */
    private static int screenHeight = -1;
    private static int densityDpi = -1;
    private static int screenWidth = -1;

    static {
        updateScreenMetrics(SdkContext.getAppContext());
    }

    public static int getScreenHeight(Context context) {
        updateScreenMetrics(context);
        return screenHeight;
    }

    /**
     * Width in dp plus 0.5, still returned as a float; a density of zero or less counts as 1.
     * Example: 1080 px at density 2.75 gives about 392.73, returned as about 393.23.
     */
    public static float getScreenWidthDp(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        return context.getResources().getDisplayMetrics().widthPixels / (density <= 0.0f ? 1.0f : density) + 0.5f;
    }

    /**
     * A null context falls back to the app context, but then the orientation swap is skipped
     * because it checks the original argument.
     */
    public static void updateScreenMetrics(Context context) {
        Context targetContext = context;
        if (context == null) {
            targetContext = SdkContext.getAppContext();
        }
        if (targetContext != null) {
            DisplayMetrics dm = targetContext.getResources().getDisplayMetrics();
            densityDpi = dm.densityDpi;
            screenWidth = dm.widthPixels;
            screenHeight = dm.heightPixels;
            if (context != null && context.getResources() != null && context.getResources().getConfiguration() != null) {
                // Orientation 1 is Configuration.ORIENTATION_PORTRAIT: portrait forces width <=
                // height, and any other orientation makes the larger side the width. Example:
                // landscape with 1080x2340 swaps to 2340x1080.
                if (context.getResources().getConfiguration().orientation == 1) {
                    if (screenWidth > screenHeight) {
                        int temp = screenWidth;
                        screenWidth = screenHeight;
                        screenHeight = temp;
                    }
                } else if (screenWidth < screenHeight) {
                    int temp = screenWidth;
                    screenWidth = screenHeight;
                    screenHeight = temp;
                }
            }
        }
    }

    public static int getDensityDpi(Context context) {
        updateScreenMetrics(context);
        return densityDpi;
    }

    public static int getScreenWidth(Context context) {
        updateScreenMetrics(context);
        return screenWidth;
    }

    /**
     * Rounds dp to pixels by adding 0.5 before truncating. Example: 16 dp at density 2.75 is 44.0
     * + 0.5, which becomes 44.
     */
    public static int dpToPx(Context context, float dipValue) {
        return (int) (dipValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
