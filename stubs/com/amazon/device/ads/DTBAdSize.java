/* Stand-in for the Amazon Publisher Services (APS, "DTB") SDK (com.amazon.device.ads, com.amazon.android:aps-sdk),
 * served by no registry reached here: only the public members the project calls. No ad server is
 * reachable, so every ad request fails with APS's no-fill error. */
package com.amazon.device.ads;

/** One slot of a request: its size and slot id. */
public class DTBAdSize {
    private final int width;
    private final int height;
    private final String slotUUID;

    public DTBAdSize(int width, int height, String slotUUID) {
        this.width = width;
        this.height = height;
        this.slotUUID = slotUUID;
    }

    /** A full-screen interstitial slot. */
    public static class DTBInterstitialAdSize extends DTBAdSize {
        public DTBInterstitialAdSize(String slotUUID) {
            super(9999, 9999, slotUUID);
        }
    }
}
