/*
 * Shows a splash over a parent view and later fades it out, keeping two views in static fields. A
 * plain cover in the window background color appears at once. Then the layout named by the caller
 * is inflated, fades and scales in over 250 ms, and removes the cover when done. loadAndAddSplash
 * first clears earlier views synchronously and touches views directly, so it must run on the main
 * thread. removeSplash instead posts hideSplash to the main looper, which drops the cover and
 * fades the splash out over 220 ms. Every removal checks the view's parent against the given
 * container.
 */
package com.android.client;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import adapters.ExceptionFormat;

import com.norvomex.base.util.AppLogger;

public class SplashImageLoader {
    /**
     * Bound to the main looper, so removeSplash can be called from any thread while hideSplash
     * still runs on the UI thread.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Opaque full-size view shown before the layout inflates, so nothing shows through while the
     * splash starts at alpha 0. It is cleared when the fade-in ends, on hide, or on the next load.
     */
    @Nullable private static volatile View fastCoverView = null;
    /**
     * The splash added by the latest load. hideSplash reads it, and it is nulled once the splash
     * is removed or found under another parent.
     */
    @Nullable private static volatile View currentSplashView = null;
    /**
     * True only while hideSplash's fade-out runs, and a repeat hide in that window returns early.
     * A cancelled animation skips its end action, so this flag is also reset on every load.
     */
    private static volatile boolean isRemoving = false;

    /**
     * Resolves the theme's windowBackground and keeps it only if it is an inline color. A drawable
     * reference or a missing attribute gives white.
     */
    private static int getWindowBackgroundColor(Context context) {
        TypedValue tv = new TypedValue();
        context.getTheme().resolveAttribute(android.R.attr.windowBackground, tv, true);
        if (tv.type >= TypedValue.TYPE_FIRST_COLOR_INT
                && tv.type <= TypedValue.TYPE_LAST_COLOR_INT) {
            return tv.data;
        }
        return Color.WHITE;
    }

    /**
     * Load splash layout and add to parent view, for landscape mode the logo image will be smaller
     *
     * @param context Context
     * @param splashLayoutName layout name
     * @param splashParent parent view
     */
    public static void loadAndAddSplash(Context context, String splashLayoutName, ViewGroup splashParent) {
        // A null argument makes the call a no-op and leaves any current splash untouched.
        if (context == null || splashParent == null || splashLayoutName == null) {
            return;
        }
        try {
            // Removes the previous cover and splash from this parent first, so repeated loads
            // never stack views. Views found under another parent are only forgotten.
            removeSplashImmediate(splashParent);
            isRemoving = false;
            int color = getWindowBackgroundColor(context);

            View coverView = new View(context);
            try {
                if (color == Color.WHITE) {
                    coverView.setBackgroundColor(Color.WHITE);
                } else {
                    coverView.setBackgroundColor(color);
                }
            } catch (Exception e) {
            }
            // A clickable view consumes touches, so the cover keeps them from reaching the views
            // beneath it.
            coverView.setClickable(true);
            coverView.setFocusable(true);
            coverView.setAlpha(1f);
            // Stored before it is added, so the fade-in end action can tell whether a later load
            // has replaced it.
            fastCoverView = coverView;
            // -1 is MATCH_PARENT for both width and height, so the cover fills the parent.
            splashParent.addView(coverView, -1, -1);

            @SuppressLint("DiscouragedApi") int layoutResId =
                    context.getResources()
                            .getIdentifier(
                                    splashLayoutName, "layout", context.getPackageName());
            // An unknown layout name yields 0, which leaves only the cover showing. A later
            // hideSplash still removes that cover, then logs that splashView is null.
            if (layoutResId == 0) {
                return;
            }
            View splashView = LayoutInflater.from(context).inflate(layoutResId, splashParent, false);
            splashView.setClickable(true);
            splashView.setClickable(true);
            try {
                if (color == Color.WHITE) {
                    splashView.setBackgroundColor(Color.WHITE);
                } else {
                    splashView.setBackgroundColor(color);
                }
            } catch (Exception e) {
            }
            currentSplashView = splashView;
            // Added after the cover, so it draws above it.
            splashParent.addView(splashView, -1, -1);

            // Initial state: keep visible area stable
            splashView.setAlpha(0f);
            splashView.setScaleX(1.02f);
            splashView.setScaleY(1.02f);

            // Finds any view tagged "logo" in the inflated tree. Its layout params must be
            // ConstraintLayout's, or the cast below throws and the outer catch only prints the
            // error.
            ImageView logo = splashView.findViewWithTag("logo");
            if (logo != null) {
                // Stops any running logo animation so that the starting alpha 0 and scale 0.92
                // take effect.
                logo.animate().cancel();
                logo.setAlpha(0f);
                logo.setScaleX(0.92f);
                logo.setScaleY(0.92f);

                // Landscape
                Configuration config = context.getResources().getConfiguration();
                boolean isLandscape = config.orientation == Configuration.ORIENTATION_LANDSCAPE;
                ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) logo.getLayoutParams();
                // The fraction of the logo's constraint width to use. For example, in portrait
                // with constraints spanning a 1080 px parent, the logo is 0.70 × 1080 = 756 px
                // wide.
                float widthPercent = isLandscape ? 0.25f : 0.70f;
                layoutParams.matchConstraintPercentWidth = widthPercent;
                logo.setLayoutParams(layoutParams);
            }
            // Slightly rise the foreground layer to cover the gap after removing fastCoverView
            splashView
                    .animate()
                    .alpha(1f)
                    .scaleX(1.0f)
                    .scaleY(1.0f)
                    .setDuration(250)
                    // Removes the cover once the fade-in ends, but only if it is still the one this
                    // call created; a newer loadAndAddSplash may have replaced it.
                    .withEndAction(() -> {
                try {
                    if (fastCoverView != null && fastCoverView == coverView) {
                        if (fastCoverView.getParent() == splashParent) {
                            splashParent.removeView(fastCoverView);
                        }
                        fastCoverView = null;
                    }
                } catch (Exception e) {
                }
            }).start();

            // Focus on the logo.
            if(logo != null){
                // The logo animates over 450 ms, so it finishes 200 ms after the 250 ms splash
                // fade-in.
                logo.animate().cancel();
                logo.animate()
                        .alpha(1f)
                        .scaleX(1.0f)
                        .scaleY(1.0f)
                        .setDuration(450)
                        .start();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void removeSplash(ViewGroup splashHolder) {
        // Posted rather than run directly, so the hide runs on the UI thread after any work
        // already queued there.
        mainHandler.post(() -> hideSplash(splashHolder));
    }

    /**
     * Removes views without animation and cancels any running splash animation. A cancelled
     * animation never runs its end action, which is why isRemoving is cleared at the end.
     */
    private static void removeSplashImmediate(ViewGroup splashParent) {
        try {
            if (fastCoverView != null) {
                if(fastCoverView.getParent() == splashParent) {
                    splashParent.removeView(fastCoverView);
                }
                fastCoverView = null;
            }
        } catch (Exception e) {
        }

        try {
            if (currentSplashView != null) {
                currentSplashView.animate().cancel();
                if (currentSplashView.getParent() == splashParent) {
                    splashParent.removeView(currentSplashView);
                }
                currentSplashView = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        isRemoving = false;
    }

    private static void hideSplash(ViewGroup splashParent) {
        try {
            // A fade-out already in progress handles removal, so a repeat call changes nothing.
            if (isRemoving) {
                AppLogger.logDebugTagged("unity", "call hide splash: isRemoving");
                return;
            }

            // The cover is removed at once, even if the splash fade-in has not finished.
            try {
                if (fastCoverView != null) {
                    if(fastCoverView.getParent() == splashParent) {
                        splashParent.removeView(fastCoverView);
                    }
                    fastCoverView = null;
                }
            } catch (Exception e) {
            }

            View view = currentSplashView;
            if (view == null) {
                AppLogger.logDebugTagged("unity", "call hide splash: splashView is null");
                return;
            }

            // A splash under a different parent is forgotten but left attached there.
            if (view.getParent() != splashParent) {
                currentSplashView = null;
                AppLogger.logDebugTagged("unity", "call hide splash: splashView parent error");
                return;
            }

            // Set before the fade starts and cleared only in its end action, about 220 ms later.
            isRemoving = true;
            view.animate().cancel();
            view.animate()
                    .alpha(0f)
                    .setDuration(220)
                    .withEndAction(() -> {
                        try {
                            if (view.getParent() == splashParent) {
                                splashParent.removeView(view);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Clears the field only if no newer load replaced the splash during the
                        // fade, so a fresh splash is not forgotten.
                        if (currentSplashView == view) {
                            currentSplashView = null;
                        }
                        isRemoving = false;
                        AppLogger.logDebugTagged("unity", "call hide splash: splashView remove animation end");
                    })
                    .start();
        } catch (Exception e) {
            AppLogger.logDebugTagged("unity", ExceptionFormat.format(e, new StringBuilder("call hide splash: splashView remove error:")));
            e.printStackTrace();
        }
    }
}
