package com.lormetix.adn.loader;

import com.lormetix.adn.ads.LormeTixAdError;

/** A load failure, carrying the error handed to the app. */
public class AdLoadError {
    private final LormeTixAdError error;

    public AdLoadError(LormeTixAdError error) {
        this.error = error;
    }

    public LormeTixAdError getError() {
        return error;
    }
}
