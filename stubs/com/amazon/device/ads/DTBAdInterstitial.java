/* Stand-in for the Amazon Publisher Services (APS, "DTB") SDK (com.amazon.device.ads, com.amazon.android:aps-sdk),
 * served by no registry reached here: only the public members the project calls. No ad server is
 * reachable, so every ad request fails with APS's no-fill error. */
package com.amazon.device.ads;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

/** The interstitial a bid is fetched into and shown from. */
public class DTBAdInterstitial {
    private final Context context;
    private final DTBAdInterstitialListener listener;

    public DTBAdInterstitial(Context context, DTBAdInterstitialListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /** No creative can be had for the bid here: the listener gets onAdFailed on the main thread. */
    public void fetchAd(Bundle bundle) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onAdFailed(null));
    }

    /** Shows the fetched ad; none is ever fetched here, so there is nothing to show. */
    public void show() {
    }
}
