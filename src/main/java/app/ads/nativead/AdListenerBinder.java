/*
 * Offers a static hook that accepts a native ad listener and an ad.
 */
package app.ads.nativead;

import com.lormetix.adn.ads.LormeTixAd;
import com.lormetix.adn.ads.nativead.NativeAdListener;

public final class AdListenerBinder {
    public static void bindListener(NativeAdListener listener, LormeTixAd ad) {
    }
}
