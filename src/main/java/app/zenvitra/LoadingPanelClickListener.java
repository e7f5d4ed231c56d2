/*
 * Click handler that hides the panel's loading view. hideLoading returns early when no view is
 * set, and otherwise hands the removal to the UI thread.
 */
package app.zenvitra;

import android.view.View;

import j$.util.Objects;

public final class LoadingPanelClickListener implements View.OnClickListener {

    public final HsdpLoadingPanel panel;

    public LoadingPanelClickListener(HsdpLoadingPanel panel) {
        // A null panel is rejected here rather than on the first click.
        Objects.requireNonNull(panel);
        this.panel = panel;
    }

    @Override
    public final void onClick(View v) {
        panel.hideLoading();
    }

}
