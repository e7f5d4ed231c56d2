/*
 * Adapts OnBackInvokedCallback for WebViewActivity: each back gesture calls handleBackInvoked on
 * the activity it was given.
 */
package com.norvomex.base.activities;

import android.window.OnBackInvokedCallback;

public final class BackInvokedHandler implements OnBackInvokedCallback {
    public final WebViewActivity activity;

    public BackInvokedHandler(WebViewActivity activity) {
        this.activity = activity;
    }

    public final void onBackInvoked() {
        WebViewActivity.handleBackInvoked(this.activity);
    }
}
