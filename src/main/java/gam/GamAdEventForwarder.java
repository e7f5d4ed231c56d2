/*
 * Relays ad lifecycle events to one wrapped load callback. Subclasses fix the callback type, while
 * show-failed, click, expiry and shown events always pass straight through to it.
 */
package gam;

import androidx.annotation.NonNull;

import app.proto.ErrorResult;
import unified.LoadCallback;

public abstract class GamAdEventForwarder<GAMAdType extends GamAd, UnifiedAdCallbackType extends LoadCallback>
        implements InitCallback {

    /**
     * Public so static helpers, such as the network's load-failure path, can reach the callback
     * directly.
     */
    public final @NonNull UnifiedAdCallbackType callback;

    public GamAdEventForwarder(@NonNull UnifiedAdCallbackType callback) {
        this.callback = callback;
    }

    public final void onAdShowFailed(@NonNull ErrorResult error) {
        callback.onAdShowFailed(error);
    }

    @Override
    public final void onAdClicked() {
        callback.onAdClicked();
    }

    @Override
    public final void onAdExpired() {
        callback.onAdExpired();
    }

    @Override
    public final void onAdShown() {
        callback.onAdShown();
    }
}
