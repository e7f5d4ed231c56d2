package com.lormetix.adn.signature;

import com.lormetix.adn.config.RemoteConfig;

/** The app's signing hash as the ad server knows it (setting "app_sign"), or "" when it sent none. */
public class SignatureProvider {
    public static String getSignature() {
        return RemoteConfig.getString("app_sign", "", null, null);
    }
}
