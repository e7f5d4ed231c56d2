/* Stand-in for Google Mobile Ads mediation (com.google.android.gms.ads.mediation, play-services-ads),
 * not rebuilt: only the members the custom events call. The host (GMA mediation) that loads custom
 * events by name and hands them these objects is not here; a caller builds them directly. */
package com.google.android.gms.ads.mediation;

import com.google.android.gms.ads.AdError;

public interface MediationInterstitialAdCallback extends MediationAdCallback {
    void onAdFailedToShow(AdError error);

    void onAdLeftApplication();
}
