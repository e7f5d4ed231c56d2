package com.norvomex.google.billing;

/**
 * Static holder; the private constructor blocks instantiation.
 */
public final class BillingUtils {

    // The game's user id for payments (AndroidSdk.setPaymentUserId). Purchases started after it is
    // set carry it to Google Play as the obfuscated account id; empty sends none.
    private static volatile String paymentUserId = "";

    private BillingUtils() {}

    public static void setPaymentUserId(String userId) {
        paymentUserId = userId == null ? "" : userId;
    }

    public static String getPaymentUserId() {
        return paymentUserId;
    }
}
