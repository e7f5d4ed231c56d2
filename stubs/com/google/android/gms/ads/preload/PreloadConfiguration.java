/* Stand-in for Google Mobile Ads (com.google.android.gms.ads, play-services-ads), not served in the
 * version the code calls: only the members the project calls. No ad server is reachable here, so
 * every ad request fails with the SDK's own reasons (no fill, or network error when offline). */
package com.google.android.gms.ads.preload;

public final class PreloadConfiguration {
    private final String adUnitId;
    private final int bufferSize;

    private PreloadConfiguration(String adUnitId, int bufferSize) {
        this.adUnitId = adUnitId;
        this.bufferSize = bufferSize;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public int getBufferSize() {
        return bufferSize;
    }

    public static final class Builder {
        private final String adUnitId;
        private int bufferSize;

        public Builder(String adUnitId) {
            this.adUnitId = adUnitId;
        }

        public Builder setBufferSize(int bufferSize) {
            this.bufferSize = bufferSize;
            return this;
        }

        public PreloadConfiguration build() {
            return new PreloadConfiguration(adUnitId, bufferSize);
        }
    }
}
