package com.lormetix.adn.player;

import com.lormetix.adn.config.RemoteConfig;

/** The video player's switchable features, from the ad server's settings (1 on, 0 off; all on by default). */
public class PlayerFeatures {
    public static boolean isPoolEnabled() {
        return RemoteConfig.getInt("eepool", 1, null, null) == 1;
    }

    public static boolean isPrewarmEnabled() {
        return RemoteConfig.getInt("eeprew", 1, null, null) == 1;
    }

    public static boolean isPreloadCancelEnabled() {
        return RemoteConfig.getInt("eeprcl", 1, null, null) == 1;
    }

    public static boolean isFragmentedFillEnabled() {
        return RemoteConfig.getInt("eefrag", 1, null, null) == 1;
    }
}
