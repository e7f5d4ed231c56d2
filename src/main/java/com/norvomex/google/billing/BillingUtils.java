package com.norvomex.google.billing;

/**
 * Static holder; the private constructor blocks instantiation.
 */
public final class BillingUtils {

    private BillingUtils() {}
}
