/* Stand-in for the Amazon Publisher Services (APS, "DTB") SDK (com.amazon.device.ads, com.amazon.android:aps-sdk),
 * served by no registry reached here: only the public members the project calls. No ad server is
 * reachable, so every ad request fails with APS's no-fill error. */
package com.amazon.device.ads;

public interface DTBAdBannerListener extends DTBAdListener {
}
