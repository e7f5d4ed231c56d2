/*
 * Controls a loading view shown through the activity's WindowManager. hideLoading captures the
 * current view and hands its removal to LoadingPanelTask on the UI thread, and that task clears
 * loadingView afterwards. isDarkMode reads the activity's current night-mode setting.
 */
package app.zenvitra;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

public final class HsdpLoadingPanel {

    public final Activity activity;

    public final WindowManager windowManager;

    @VisibleForTesting
    @Nullable
    public View loadingView = null;

    public HsdpLoadingPanel(Activity activity) {
        this.activity = activity;
        this.windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
    }

    /** Returns true if the device is in dark mode, false otherwise. */
    public final boolean isDarkMode() {
        int darkModeFlag = Configuration.UI_MODE_NIGHT_YES;
        Configuration config = activity.getResources().getConfiguration();
        // Masking keeps only the night bits of uiMode. An undefined or "no" night mode counts as
        // not dark.
        int currentNightMode = config.uiMode & Configuration.UI_MODE_NIGHT_MASK;

        return currentNightMode == darkModeFlag;
    }

    /** Hides the loading view if it exists. */
    public final void hideLoading() {
        Log.i("HsdpLoadingPanel", "try to hideLoading");
        View v = loadingView;
        if (v == null) {
            return;
        }
        LoadingPanelTask task = new LoadingPanelTask(this, v);
        // runOnUiThread runs the task at once when called on the UI thread, and otherwise posts
        // it.
        activity.runOnUiThread(task);
    }

}
