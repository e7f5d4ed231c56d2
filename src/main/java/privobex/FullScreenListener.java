/*
 * Forwards the Mobile Ads full-screen events of a shown ad to GAM scoped events, casting the
 * listener to GamAdEventForwarder on each call.
 */
package privobex;

import app.proto.ErrorResult;

import callbacks.ApsInit;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

import gam.GamAdEventForwarder;
import gam.GamScopedAdEvents;

public final class FullScreenListener extends FullScreenContentCallback {

    public final GamScopedAdEvents listener;

    public FullScreenListener(GamScopedAdEvents gamScopedAdEvents) {
        this.listener = gamScopedAdEvents;
    }

    @Override
    public final void onAdClicked() {
        ((GamAdEventForwarder) listener).onAdClicked();
    }

    @Override
    public final void onAdDismissedFullScreenContent() {
        // A dismissal is reported as two events on the forwarder's callback, dismissed and then
        // closed, and that callback is cast to ApsInit.
        GamAdEventForwarder gamAdEventForwarder = (GamAdEventForwarder) listener;
        ((ApsInit) gamAdEventForwarder.callback).onAdDismissed();
        ((ApsInit) gamAdEventForwarder.callback).onAdClosed();
    }

    @Override
    public final void onAdFailedToShowFullScreenContent(AdError adError) {
        ((GamAdEventForwarder) this.listener).onAdShowFailed(new ErrorResult(ErrorResult.SHOW_FAILED, adError.getCode(), adError.getMessage()));
    }

    @Override
    public final void onAdImpression() {
        ((GamAdEventForwarder) listener).onAdShown();
    }
}
