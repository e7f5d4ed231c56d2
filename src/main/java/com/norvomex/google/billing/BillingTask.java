package com.norvomex.google.billing;

import java.util.ArrayList;

/**
 * Runs GoogleBillingPurchase.runPurchaseTask on whatever thread it is posted to. The fields are
 * cast for taskType 0, the only type; the constructor arguments must match.
 */
public final class BillingTask implements Runnable {

    public final Object data;

    public final Object mode;

    public final Object onSuccess;

    public final int taskType;

    public final Object target;

    public BillingTask(Object mode, Object target, Object data, Object onSuccess, int taskType) {
        this.taskType = taskType;
        this.mode = mode;
        this.target = target;
        this.data = data;
        this.onSuccess = onSuccess;
    }

    @Override
    public final void run() {
        switch (this.taskType) {
            // Type 0: mode is a GoogleBillingPurchase, target an ArrayList, data and onSuccess
            // Runnables.
            case 0:
                {
                    GoogleBillingPurchase.runPurchaseTask(
                            (GoogleBillingPurchase) this.mode,
                            (ArrayList) this.target,
                            (Runnable) this.data,
                            (Runnable) this.onSuccess);
                    break;
                }
        }
    }
}
