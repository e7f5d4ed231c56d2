/*
 * Serves a view ad that the loader has already bound to the network ad unit. loadAd checks the
 * required parameters, looks up the bound ad, attaches an event forwarder and reports the ad as
 * loaded. show and dispose act on the stored controller, and because dispose clears it, a later
 * show does nothing.
 */
package gam;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.proto.ErrorResult;
import common.Logger2;
import common.VisibilitySource;
import io.bidmachine.ContextProvider;
import io.bidmachine.NetworkAdUnit;
import unified.AdRenderer;
import unified.LoadCallback;
import unified.LoadParams;
import unified.UnifiedParams;
import unified.ViewCallback;
import unified.ViewParams;

import java.lang.ref.WeakReference;

public final class PrivoBex extends AdRenderer {

    public final @NonNull GamNetwork network;
    /**
     * Set only when loadAd succeeds; it is null before that and after dispose.
     */
    public @Nullable AdUnitController loadedAd;

    public PrivoBex(@NonNull GamNetwork network) {
        this.network = network;
    }

    @Override
    public final void loadAd(@NonNull ContextProvider contextProvider,
                             @NonNull LoadCallback callback,
                             @NonNull LoadParams loadParams,
                             @NonNull UnifiedParams unifiedParams,
                             @NonNull NetworkAdUnit networkAdUnit) throws Throwable {

        final ViewCallback callbackTyped = (ViewCallback) callback;
        final ViewParams loadParamsTyped = (ViewParams) loadParams;

        final String adUnitId = unifiedParams.getString("ad_unit_id");
        final String score = unifiedParams.getString("score");
        final String price = unifiedParams.getString("price");

        // The parameters are checked in order, so when several are missing only the first is
        // reported, with ad_unit_id checked before score and score before price.
        if (TextUtils.isEmpty(adUnitId)) {
            callbackTyped.onAdLoadFailed(ErrorResult.missingParameter("ad_unit_id"));
            return;
        }
        if (TextUtils.isEmpty(score)) {
            callbackTyped.onAdLoadFailed(ErrorResult.missingParameter("score"));
            return;
        }
        if (TextUtils.isEmpty(price)) {
            callbackTyped.onAdLoadFailed(ErrorResult.missingParameter("price"));
            return;
        }

        if (!network.biddingEnabled) {
            callbackTyped.setVisibilitySource(VisibilitySource.BidMachine);
        }

        final GamAdCallback gamCallback = new GamAdCallback(callbackTyped);

        // The ad must already be bound to this unit through the loader's putAd; this lookup never
        // starts a load.
        final @Nullable GamAd gamAd = network.loader.getAd(networkAdUnit);
        if (gamAd == null) {
            final androidx.compose.ui.graphics.colorspace.h_2 action = new androidx.compose.ui.graphics.colorspace.h_2(networkAdUnit, 11);
            Logger2.log(network.logger, action);
            GamNetwork.failLoad(gamCallback, null, ErrorResult.fromMessage("Can't find reserved GAMAd by NetworkAdUnit"));
            return;
        }

        // Only controller ads are accepted. The forwarder is stored in the ad as a weak reference,
        // so the ad does not keep it reachable.
        if (gamAd instanceof AdUnitController) {
            gamAd.timeoutMs = new WeakReference<InitCallback>(gamCallback);
            loadedAd = ((AdUnitController) gamAd);
            callbackTyped.onAdLoaded(loadedAd.getAdObject());
        } else {
            // Passing the ad makes failLoad destroy it before reporting the error.
            GamNetwork.failLoad(gamCallback, gamAd, ErrorResult.fromMessage("InternalGAM object has an incompatible ad type"));
        }
    }

    @Override
    public final void dispose() {
        if (loadedAd != null) {
            // Uses the same flag rule as failLoad: true once the state ordinal is 4 or more.
            loadedAd.destroy(loadedAd.state.ordinal() >= 4);
            loadedAd = null;
        }
    }

    @Override
    public final void show() {
        if (loadedAd != null) {
            loadedAd.show();
        }
    }

    /**
     * Fixes the forwarder's callback type to ViewCallback; the constructor's cast throws if
     * another kind of callback is passed.
     */
    public static final class GamAdCallback extends GamAdEventForwarder<AdUnitController, ViewCallback> {

        public GamAdCallback(LoadCallback callback) {
            super((ViewCallback) callback);
        }
    }
}
