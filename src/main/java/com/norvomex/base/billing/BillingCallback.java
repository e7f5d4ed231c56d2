/*
 * Declares what a store billing backend exposes: availability and connection checks, message
 * lookup by numeric code, product queries, and callbacks for consumption, activity results,
 * disconnection and purchase outcomes.
 */
package com.norvomex.base.billing;

import android.content.Intent;

public interface BillingCallback {

    boolean isAvailable();

    boolean isConnected();

    String getErrorMessage(int code);

    String getResultMessage(int code);

    void queryProduct(String key);

    void onConsumeResult(int code);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onDisconnected(int code);

    void onPurchaseSuccess(int requestCode, String orderId, String productId);

    void onPurchaseError(int requestCode, String orderId, String productId);
}
