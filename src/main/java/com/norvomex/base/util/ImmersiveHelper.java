/*
 * Makes an activity's window draw edge to edge behind transparent system bars and, on API 28 and
 * up, lets content extend into the display cutout on the short edges. It then hides the status
 * bar, the navigation bar or both, or shows all system bars again when neither is requested.
 */
package com.norvomex.base.util;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;

public class ImmersiveHelper {
    public static void applyImmersive(Activity activity,
                                      boolean hideStatusBar,
                                      boolean hideNavigationBar,
                                      boolean forCompose) {
        if (activity == null) return;
        final Window window = activity.getWindow();
        // Turning off decor fitting lets content lay out behind the bars, so the views must handle
        // the insets themselves.
        WindowCompat.setDecorFitsSystemWindows(window, false);
        window.setStatusBarColor(Color.TRANSPARENT);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            window.setNavigationBarColor(Color.TRANSPARENT);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = window.getAttributes();
            if (forCompose) {
                lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            } else {
                lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            }
            window.setAttributes(lp);
        }
        WindowInsetsControllerCompat insetsController = new WindowInsetsControllerCompat(window, window.getDecorView());
        // Hidden bars come back for a while on an edge swipe and then hide again, so the user can
        // still reach them.
        insetsController.setSystemBarsBehavior(WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
        // Bit mask of the bar types to hide. For example, with both flags true it ORs statusBars
        // and navigationBars so that one hide call covers both.
        int type = 0;
        if (hideStatusBar) {
            type |= WindowInsetsCompat.Type.statusBars();
        }
        if (hideNavigationBar) {
            type |= WindowInsetsCompat.Type.navigationBars();
        }
        // With both flags false the mask stays zero, and every system bar is shown, which undoes
        // an earlier hide.
        if (type != 0) {
            insetsController.hide(type);
        } else {
            insetsController.show(WindowInsetsCompat.Type.systemBars());
        }
    }
}
