package app.zenvitra;

import android.app.Activity;
import android.content.res.Configuration;

import factory.ObjectFactory;

import java.util.LinkedHashSet;

/**
 * Helper class with layout utilities.
 */
public final class UiHelper implements ObjectFactory {

    /**
     * Converts dps to pixels.
     *
     * @param activity the activity to convert the value in.
     * @param dpValue  the value in dps.
     * @return the value in pixels.
     */
    public static int dpToPx(Activity activity, int dpValue) {
        // Adding 0.5 before truncating rounds non-negative values to the nearest pixel, e.g. 3dp
        // at density 2.625 gives 7.875 + 0.5 = 8.375, which becomes 8.
        float density = activity.getResources().getDisplayMetrics().density;
        return (int) (dpValue * density + 0.5f);
    }

    /**
     * Returns the total available screen height excluding decorations like toolbars, etc.
     */
    public static int getScreenHeightPx(Activity activity) {
        Configuration config = activity.getResources().getConfiguration();
        return dpToPx(activity, config.screenHeightDp);
    }

    /**
     * Null-safe; two nulls are equal.
     */
    public static boolean objectsEqual(Object o1, Object o2) {
        return o1 == o2 || (o1 != null && o1.equals(o2));
    }

    /**
     * Each call returns a new, empty, insertion-ordered set.
     */
    @Override
    public Object create() {
        return new LinkedHashSet<>();
    }
}
