package com.lormetix.adn.ads;

/**
 * The user's privacy choices, sent with every ad request: age-restricted (child-directed), do not
 * sell, and consent. Unset choices are not sent.
 */
public class LormeTixPrivacyConfiguration {
    private static volatile Boolean ageRestrictedUser;
    private static volatile Boolean doNotSell;
    private static volatile Boolean userConsent;

    public static void setAgeRestrictedUser(boolean restricted) {
        ageRestrictedUser = restricted;
    }

    public static void setDoNotSell(boolean value) {
        doNotSell = value;
    }

    public static void setUserConsent(boolean consent) {
        userConsent = consent;
    }

    public static Boolean getAgeRestrictedUser() {
        return ageRestrictedUser;
    }

    public static Boolean getDoNotSell() {
        return doNotSell;
    }

    public static Boolean getUserConsent() {
        return userConsent;
    }
}
