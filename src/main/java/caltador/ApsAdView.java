/*
 * Extends DTBAdView to hold a weak reference to its ApsAd. The reference is set through setApsAd
 * and read through getApsAd, which returns null when unset or collected.
 */
package caltador;

import com.amazon.device.ads.DTBAdView;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

public final class ApsAdView extends DTBAdView {

    public WeakReference<ApsAd> apsAdRef;

    protected ApsAdView() {
        super(null);
    }

    private ApsAd getApsAd() {
        Reference ref = this.apsAdRef;
        return ref != null ? (ApsAd) ref.get() : null;
    }

    public void setApsAd(ApsAd apsAd) {
        this.apsAdRef = new WeakReference<>(apsAd);
    }
}
