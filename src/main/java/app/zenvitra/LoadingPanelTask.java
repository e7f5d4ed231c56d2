/*
 * Two-mode Runnable, with the mode chosen by the constructor used. Mode 0 removes a loading view
 * from its panel's WindowManager and clears the panel's reference, and is posted to the UI thread
 * by hideLoading. Mode 1 sends a protobuf message on a call's stream. The target and payload
 * fields swap types between the modes.
 */
package app.zenvitra;

import android.util.Log;
import android.view.View;

import com.google.protobuf.GeneratedMessageLite;

import channel.CallHandle;

public final class LoadingPanelTask implements Runnable {
    public final int mode;
    public final Object target;
    public final Object payload;

    public LoadingPanelTask(HsdpLoadingPanel owner, View view) {
        this.mode = 0;
        this.target = owner;
        this.payload = view;
    }

    public LoadingPanelTask(CallHandle clientCall, GeneratedMessageLite message) {
        this.mode = 1;
        this.payload = clientCall;
        this.target = message;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0 -> {
                HsdpLoadingPanel panel = (HsdpLoadingPanel) this.target;
                View view = (View) this.payload;
                Log.i("HsdpLoadingPanel", "hideLoading");
                try {
                    if (view.getParent() != null) {
                        panel.windowManager.removeView(view);
                    }
                } catch (RuntimeException e) {
                    // A removal failure is logged and swallowed, so the reference below is still
                    // cleared.
                    Log.e("HsdpLoadingPanel", "Error removing view from WindowManager", e);
                }
                // Cleared in every case, so a later hideLoading will not try this view again.
                panel.loadingView = null;
            }
            // The send happens on whatever thread runs this task.
            default -> ((CallHandle) this.payload).stream.send((GeneratedMessageLite) this.target);
        }
    }
}
