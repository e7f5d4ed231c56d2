/* Stand-in for the Yandex Mobile Ads SDK (com.yandex.mobile.ads), served by no registry reached here:
 * only the members the project calls. No ad server is reachable, so every ad request fails with the
 * SDK's own reason (no fill, or network error when offline). */
package com.yandex.mobile.ads.banner;

import android.content.Context;

public final class BannerAdSize {
    private final int width;
    private final int height;

    private BannerAdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /** A sticky banner: the given width in dp, a height of 50 dp (90 dp from 728 dp up). */
    public static BannerAdSize sticky(Context context, int width) {
        return new BannerAdSize(width, width >= 728 ? 90 : 50);
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
