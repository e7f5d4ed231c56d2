/*
 * Runnable wrapper that calls the worker's static runStop with the stored worker when run, adding
 * nothing else.
 */
package com.norvomex.google.billing;

public final class PurchaseStopTask implements Runnable {

    public final GoogleBillingPurchase.GoogleBillingPurchaseWorker worker;

    public PurchaseStopTask(GoogleBillingPurchase.GoogleBillingPurchaseWorker worker) {
        this.worker = worker;
    }

    @Override // java.lang.Runnable
    public final void run() {
        GoogleBillingPurchase.GoogleBillingPurchaseWorker.runStop(this.worker);
    }
}
