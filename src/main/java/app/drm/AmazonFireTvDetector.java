/*
 * Computed once at class initialization: true only for Amazon devices whose model is AFTM or AFTB.
 */
package app.drm;

import android.os.Build;

import crypto.CryptoConfig;

public final class AmazonFireTvDetector implements CryptoConfig {
    public static final boolean isAmazonFireTv = "Amazon".equals(Build.MANUFACTURER) && ("AFTM".equals(Build.MODEL) || "AFTB".equals(Build.MODEL));
}
