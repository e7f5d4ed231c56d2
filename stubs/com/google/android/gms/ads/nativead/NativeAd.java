/* Stand-in for Google Mobile Ads (com.google.android.gms.ads.nativead, play-services-ads), not
 * rebuilt: only the native ad image type that a mediation native ad mapper hands over. */
package com.google.android.gms.ads.nativead;

import android.graphics.drawable.Drawable;
import android.net.Uri;

public abstract class NativeAd {
    /** An image asset of a native ad. */
    public abstract static class Image {
        public abstract Drawable getDrawable();

        public abstract Uri getUri();

        public abstract double getScale();
    }
}
