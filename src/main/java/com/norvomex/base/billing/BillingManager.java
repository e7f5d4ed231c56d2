/*
 * Adds a pending-purchase count and setup through init to the billing callbacks.
 */
package com.norvomex.base.billing;

public interface BillingManager extends BillingCallback {

    int getPendingCount();

    void init(String publicKey, String merchant, String signature, boolean sandbox, BillingListener listener);
}
