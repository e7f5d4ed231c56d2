/*
 * Receives store events: whether the store initialized, the state and result of each payment, and
 * shipping outcomes.
 */
package com.norvomex.base.billing;

public interface PurchaseListener {
    /**
     * Payment states run from idle through pending to done as 0 to 2.
     */
    int STATE_IDLE = 0;
    int STATE_PENDING = 1;
    int STATE_DONE = 2;

    /**
     * callback for store initialization
     */
    void onStoreInitialized(boolean success);

    void payResult(int payState, int payResult, String orderId, String chargeLevel, String chargeLevelName);

    void onShippingResult(String message, boolean success);
}
