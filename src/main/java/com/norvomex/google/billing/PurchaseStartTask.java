/*
 * Lets the worker's static runStart be posted as a Runnable; run() passes the stored worker
 * through and adds no logic of its own.
 */
package com.norvomex.google.billing;

public final class PurchaseStartTask implements Runnable {

    public final GoogleBillingPurchase.GoogleBillingPurchaseWorker worker;

    public PurchaseStartTask(GoogleBillingPurchase.GoogleBillingPurchaseWorker worker) {
        this.worker = worker;
    }

    @Override // java.lang.Runnable
    public final void run() {
        GoogleBillingPurchase.GoogleBillingPurchaseWorker.runStart(this.worker);
    }
}
