/*
 * Gives billing managers shared default state and mostly empty callbacks. It keeps product and
 * message lookup maps, a connection flag, and the key, sandbox flag and listener passed to init.
 * Subclasses supply the remaining BillingManager methods.
 */
package com.norvomex.base.billing;

import android.content.Intent;

import java.util.HashMap;
import java.util.Map;

public abstract class BaseBillingManager<T> implements BillingManager {
    protected Map<String, T> productMap = new HashMap<>();
    protected Map<Integer, String> messageMap = new HashMap<>();
    /**
     * Starts false and nothing here sets it, so isConnected reports false until a subclass updates
     * it.
     */
    protected boolean connected = false;
    protected String publicKey = "";
    protected String merchantId;
    protected String signature;
    protected String payload;
    protected boolean sandbox = false;
    protected BillingListener listener;

    @Override
    public boolean isAvailable() {
        // Availability follows isConnected, so a subclass overriding isConnected changes both
        // answers.
        return isConnected();
    }

    @Override
    public boolean isConnected() {
        return connected;
    }

    @Override
    public void init(String publicKey, String merchant, String signature, boolean sandbox, BillingListener listener) {
        this.publicKey = publicKey;
        this.sandbox = sandbox;
        this.listener = listener;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onDisconnected(int code) {

    }

    @Override
    public String getResultMessage(int code) {
        return "";
    }

    @Override
    public void onPurchaseError(int code, String orderId, String productId) {

    }
}
