package com.lormetix.adn.ads;

/** The ad formats; type is the name used in requests and reports. */
public enum LormeTixAdFormat {
    BANNER("banner"), INTERSTITIAL("interstitial"), REWARDED("rewarded"), NATIVE("native"), APP_OPEN("app_open");

    public final String type;

    LormeTixAdFormat(String type) {
        this.type = type;
    }
}
