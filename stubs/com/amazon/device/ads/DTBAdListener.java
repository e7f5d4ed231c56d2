/* Stand-in for the Amazon Publisher Services (APS, "DTB") SDK (com.amazon.device.ads, com.amazon.android:aps-sdk),
 * served by no registry reached here: only the public members the project calls. No ad server is
 * reachable, so every ad request fails with APS's no-fill error. */
package com.amazon.device.ads;

import android.view.View;

/** Events of a fetched ad. */
public interface DTBAdListener {
    void onAdLoaded(View view);

    void onAdFailed(View view);

    void onAdClicked(View view);

    void onAdLeftApplication(View view);

    void onAdOpen(View view);

    void onAdClosed(View view);

    void onImpressionFired(View view);

    default void onAdError(View view) {
    }
}
