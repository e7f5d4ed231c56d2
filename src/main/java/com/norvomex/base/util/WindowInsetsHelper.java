/*
 * Tracks the system bar, gesture and display cutout insets of an activity's decor view, and
 * reports them to an InsetsListener only when they change. registerInsetsListener installs a
 * window insets listener whose calls pass through onApplyInsets and dispatchInsets to
 * dispatchInsetChanges. That method reads the insets, asks isNavBarHidden whether the navigation
 * bar counts as hidden, and compares the result with the last values. Those values are static, so
 * every activity and listener shares them. registerInsetsListener and refreshInsets reset them so
 * that the next dispatch reaches the callback.
 */
package com.norvomex.base.util;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.DisplayCutout;
import android.view.View;
import android.view.WindowInsets;

import androidx.annotation.NonNull;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

public class WindowInsetsHelper {

    public interface InsetsListener
    {
        /**
         * All values are pixels. navBarHeight is already zero when navBarHidden is true, and
         * cutoutHeight is zero when no cutout is reported.
         */
        void onInsetsChanged(int statusBarHeight, int navBarHeight, int gestureHeight, int cutoutHeight, boolean navBarHidden, boolean hasDisplayCutout);
    }

    // Last dispatched inset values; -1 / null until the first dispatch
    private static int lastStatusInset = -1, lastNavBarInset = -1, lastCutoutTop = -1, lastGestureBottom = -1;
    /**
     * These stay null, not false, until the first dispatch, which lets dispatchInsetChanges tell
     * that nothing has been sent yet.
     */
    private static Boolean navBarHidden = null, hasDisplayCutout = null;

    public static WindowInsetsCompat onApplyInsets(Activity activity, View view, InsetsListener listener, View view1, WindowInsetsCompat insets) {
        // Returns the insets unchanged, so they are not consumed and child views still receive
        // them.
        return dispatchInsets(activity, view, listener, view1, insets);
    }

    /**
     * The checks run in order and the first match wins: vendor settings, a density check for one
     * brand on API 28, gesture checks on API 29 and up, the screen ratio, and finally a zero
     * height. A settings read that throws skips only the settings checks left after it.
     */
    private static boolean isNavBarHidden(Context context, int navBarHeight, int gestureBottom) {
        // Vendor settings that report a hidden or gesture-based navigation bar
        try {
            if (Settings.Global.getInt(context.getContentResolver(), "force_fsg_nav", 0) != 0) return true;
            if (Settings.Global.getInt(context.getContentResolver(), "navigationbar_is_min", 0) != 0) return true;
            if (Settings.Secure.getInt(context.getContentResolver(), "navigation_gesture_on", 0) != 0) return true;
            if (Settings.Secure.getInt(context.getContentResolver(), "hide_navigationbar_enable", 0) != 0) return true;
        } catch (Exception ignored) {}

        // Samsung devices low-height check
        if (Build.BRAND.toLowerCase().contains("samsung") && Build.VERSION.SDK_INT == Build.VERSION_CODES.P) {
            float density = context.getResources().getDisplayMetrics().density;
            // Converts pixels to dp. At density 2.75 a 66 px bar is 24 dp, which is under 30, so
            // the bar counts as hidden.
            if (navBarHeight > 0 && (navBarHeight / (density != 0 ? density : 1)) < 30) return true;
        }

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
            // A gesture inset with no bar, or a bar within 5 px of the gesture inset (132 against
            // 130, say), is treated as gesture navigation.
            if (navBarHeight == 0 && gestureBottom > 0) return true;
            if (navBarHeight > 0 && gestureBottom > 0 && Math.abs(navBarHeight - gestureBottom) <= 5) return true;
        }

        // On tall screens, a bottom inset below 5% of the long side counts as hidden
        try {
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            int longSide = Math.max(metrics.widthPixels, metrics.heightPixels);
            int shortSide = Math.min(metrics.widthPixels, metrics.heightPixels);

            // On a 1080x1920 screen the ratio is about 1.78, so this check is skipped and only a
            // zero height counts as hidden.
            float ratio = (float) longSide / (float) shortSide;

            if (ratio > 1.85f) {
                // For a 1080x2400 screen the ratio is about 2.22 and 5% is 120 px, so a 126 px
                // inset is not treated as hidden.
                if (navBarHeight < longSide * 0.05f) {
                    return true;
                }
            }
        } catch (Exception ignored) {}

        return navBarHeight == 0;
    }

    public static int getLastCutoutTop() { return lastCutoutTop; }
    public static int getLastGestureBottom() { return lastGestureBottom; }
    public static int getLastNavBarInset() { return lastNavBarInset; }
    public static int getLastStatusInset() { return lastStatusInset; }
    /**
     * These report false before the first dispatch, while the int getters report -1.
     */
    public static boolean getHasDisplayCutout() { return hasDisplayCutout != null ? hasDisplayCutout : false; }
    public static boolean getNavBarHidden() { return navBarHidden != null ? navBarHidden : false; }
    private static WindowInsetsCompat dispatchInsets(
            Activity activity, View view,
            InsetsListener callback, View decorView,
            WindowInsetsCompat insets
    ) {
        dispatchInsetChanges(activity, view, insets, callback);
        return insets;
    }

    /**
     * Clears the stored values first so that the callback fires even if nothing changed. If the
     * decor view has no root insets yet, the exception that follows is swallowed and no callback
     * is made.
     */
    public static void refreshInsets(@NonNull Activity activity, @NonNull InsetsListener callback) {
        try {
            lastStatusInset = -1; lastNavBarInset = -1; lastGestureBottom = -1; lastCutoutTop = -1;
            navBarHidden = null; hasDisplayCutout = null;

            View decorView = activity.getWindow().getDecorView();
            dispatchInsetChanges(activity, decorView, ViewCompat.getRootWindowInsets(decorView), callback);
        } catch (Exception ignored) {}
    }

    private static void dispatchInsetChanges(
            @NonNull Activity activity,
            @NonNull View decorView,
            @NonNull WindowInsetsCompat insets,
            @NonNull InsetsListener callback
    ) {
        // Raw status and navigation bar insets
        Insets status = insets.getInsets(WindowInsetsCompat.Type.statusBars());
        Insets nav = insets.getInsets(WindowInsetsCompat.Type.navigationBars());
        int currentStatus = status.top;
        int currentNavBottom = nav.bottom;

        // Ignore all-zero insets once values have been recorded
        if (currentStatus == 0 && currentNavBottom == 0 && lastStatusInset > 0) {
            // After a reset lastStatusInset is -1, so all-zero insets are still accepted the first
            // time.
            return;
        }

        int currentGesture = 0;
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
            currentGesture = insets.getInsets(WindowInsetsCompat.Type.systemGestures()).bottom;
        }

        int currentCutout = 0;
        boolean hasCutout = false;
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P) {
            WindowInsets fw = insets.toWindowInsets();
            if (fw != null) {
                DisplayCutout dc = fw.getDisplayCutout();
                if (dc != null) {
                    // The cutout height is never below the status bar height, so a 0 px safe inset
                    // with an 80 px status bar gives 80. hasCutout is true whenever a
                    // DisplayCutout object exists.
                    currentCutout = dc.getSafeInsetTop();
                    currentCutout = Math.max(currentCutout, currentStatus);
                    hasCutout = true;
                }
            }
        }

        boolean isHidden = isNavBarHidden(activity, currentNavBottom, currentGesture);
        int effectiveNavBar = isHidden ? 0 : currentNavBottom;

        // The gesture inset is not compared, so a change in it alone fires nothing; it is stored
        // only when another value changes. After a reset, a null navBarHidden makes this condition
        // true whatever the values are.
        if (currentStatus != lastStatusInset ||
                effectiveNavBar != lastNavBarInset ||
                currentCutout != lastCutoutTop ||
                (navBarHidden == null || isHidden != navBarHidden)) {

            // snapshot
            lastStatusInset = currentStatus;
            lastNavBarInset = effectiveNavBar;
            lastCutoutTop = currentCutout;
            navBarHidden = isHidden;
            lastGestureBottom = currentGesture;
            hasDisplayCutout = hasCutout;

            callback.onInsetsChanged(
                    currentStatus, effectiveNavBar,  currentGesture,
                    currentCutout, isHidden,  hasCutout
            );
        }
    }

    /**
     * Resets the stored values before installing the listener, so the first insets delivered
     * afterwards always reach the callback. The listener replaces any earlier one on this decor
     * view. Insets are requested right away only when the view is already attached.
     */
    public static void registerInsetsListener(@NonNull Activity activity, @NonNull InsetsListener callback) {
        View decorView = activity.getWindow().getDecorView();

        lastStatusInset = -1;
        lastNavBarInset = -1;

        lastGestureBottom = -1;
        lastCutoutTop = -1;

        navBarHidden = null;
        hasDisplayCutout = null;

        ViewCompat.setOnApplyWindowInsetsListener(decorView, (v, windowInsets) -> onApplyInsets(activity, decorView, callback, v, windowInsets));

        if (decorView.isAttachedToWindow()) {
            decorView.requestApplyInsets();
        }
    }
}
