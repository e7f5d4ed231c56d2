/* Stand-in for the Amazon Publisher Services (APS, "DTB") SDK (com.amazon.device.ads, com.amazon.android:aps-sdk),
 * served by no registry reached here: only the public members the project calls. No ad server is
 * reachable, so every ad request fails with APS's no-fill error. */
package com.amazon.device.ads;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** A bid request for the slots set on it. */
public class DTBAdRequest {
    private final DTBAdNetworkInfo adNetworkInfo;
    private final List<DTBAdSize> sizes = new ArrayList<>();

    public DTBAdRequest(DTBAdNetworkInfo adNetworkInfo) {
        this.adNetworkInfo = adNetworkInfo;
    }

    public void setSizes(DTBAdSize... sizes) {
        this.sizes.clear();
        this.sizes.addAll(Arrays.asList(sizes));
    }

    /** No ad server is reachable: the callback gets the no-fill error on the main thread. */
    public void loadAd(DTBAdCallback callback) {
        AdError error = new AdError(AdError.ErrorCode.NO_FILL, "Server returned no bid");
        new Handler(Looper.getMainLooper()).post(() -> callback.onFailure(error));
    }
}
