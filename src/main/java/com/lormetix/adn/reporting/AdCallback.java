/*
 * Names the ad an event concerns; create copies the placement, the format's type and the ad id
 * from a loaded AdInstance, and the two setters return this for chaining.
 */
package com.lormetix.adn.reporting;

import com.lormetix.adn.model.AdInstance;

/** Which ad an event is about: placement, format and ad id. */
public class AdCallback {
    public String placement;
    public String format;
    public String adId;

    public static AdCallback create(AdInstance ad) {
        AdCallback callback = new AdCallback()
                .placement(ad.surgeAd.placementId)
                .format(ad.surgeAd.format.type);
        // adId has no chaining setter, so it is assigned directly.
        callback.adId = ad.adId;
        return callback;
    }

    public AdCallback placement(String placement) {
        this.placement = placement;
        return this;
    }

    public AdCallback format(String format) {
        this.format = format;
        return this;
    }
}
