/*
 * Stand-in for the enjoy pay billing service, which is not in this build and is not rebuilt.
 * PaymentManager loads it by name for the "enjoyPay" config section. No enjoy pay store is reached
 * here, so it answers unpaid: never connected, a purchase answers failed, a query finds nothing
 * paid and no order can be shipped.
 */
package com.norvomex.enjoypay;

import com.norvomex.base.billing.BaseBillingManager;

public class EnjoyPayPurchase extends BaseBillingManager<Object> {
    // payResult status 2: failed, as the Google store answers when it is not connected.
    private static final int PAY_FAILED = 2;

    @Override
    public void onPurchaseSuccess(int billId, String productId, String purchaseOrderId) {
        listener.payResult(billId, PAY_FAILED, productId, null, null);
    }

    @Override
    public void onConsumeResult(int billId) {
        listener.payResult(billId, PAY_FAILED, null, null, null);
    }

    @Override
    public void queryProduct(String orderId) {
        listener.onShippingResult(orderId, false);
    }

    @Override
    public String getErrorMessage(int billId) {
        return "{}";
    }

    @Override
    public int getPendingCount() {
        return 0;
    }
}
