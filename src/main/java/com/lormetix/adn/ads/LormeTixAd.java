package com.lormetix.adn.ads;

/** The ad handed to the app's listeners: its format and placement. */
public class LormeTixAd {
    public final LormeTixAdFormat format;
    public final String placementId;

    public LormeTixAd(LormeTixAdFormat format, String placementId) {
        this.format = format;
        this.placementId = placementId;
    }

    public LormeTixAdFormat getFormat() {
        return format;
    }

    public String getPlacementId() {
        return placementId;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{" + format.type + ", " + placementId + "}";
    }

    /** Stands for an ad that is not there (not loaded, or gone) when a listener must be told of one. */
    public static class NoAd extends LormeTixAd {
        public NoAd(LormeTixAdFormat format, String placementId) {
            super(format, placementId);
        }
    }
}
