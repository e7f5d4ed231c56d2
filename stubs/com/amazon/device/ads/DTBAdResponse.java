/* Stand-in for the Amazon Publisher Services (APS, "DTB") SDK (com.amazon.device.ads, com.amazon.android:aps-sdk),
 * served by no registry reached here: only the public members the project calls. No ad server is
 * reachable, so every ad request fails with APS's no-fill error. */
package com.amazon.device.ads;

import android.os.Bundle;

/** A bid; its rendering bundle is what the ad view or interstitial fetches the ad with. */
public class DTBAdResponse {
    private final Bundle renderingBundle;

    DTBAdResponse(Bundle renderingBundle) {
        this.renderingBundle = renderingBundle;
    }

    public Bundle getRenderingBundle() {
        return renderingBundle;
    }
}
