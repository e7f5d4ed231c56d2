/* Stand-in for the Amazon Publisher Services (APS, "DTB") SDK (com.amazon.device.ads, com.amazon.android:aps-sdk),
 * served by no registry reached here: only the public members the project calls. No ad server is
 * reachable, so every ad request fails with APS's no-fill error. */
package com.amazon.device.ads;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

/** The banner view a bid is fetched into. */
public class DTBAdView extends View {
    private final DTBAdBannerListener listener;

    public DTBAdView(Context context, DTBAdBannerListener listener) {
        super(context);
        this.listener = listener;
    }

    /** No creative can be had for the bid here: the listener gets onAdFailed on the main thread. */
    public void fetchAd(Bundle bundle) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onAdFailed(this));
    }
}
