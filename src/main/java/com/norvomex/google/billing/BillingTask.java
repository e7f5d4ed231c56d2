package com.norvomex.google.billing;

import android.util.Pair;

import io.bidmachine.media3.exoplayer.i;

import java.util.ArrayList;

import ui.BillingErrorListener;
import ui.BillingListener;
import ui.BillingManager;
import ui.BillingRequest;

/**
 * One Runnable for two jobs chosen by taskType. The fields are cast per job, so constructor
 * arguments must match the chosen type.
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
            // Any other type: mode must be an i.a_2 and target a Pair of Integer and
            // BillingRequest.Type.
            default:
                {
                    BillingManager ecpmManager = ((i.a_2) this.mode).this$0.h;
                    Pair pair = (Pair) this.target;
                    ecpmManager.dispatch(
                            (Integer) pair.first,
                            (BillingRequest.Type) pair.second,
                            (BillingListener) this.data,
                            (BillingErrorListener) this.onSuccess);
                    break;
                }
        }
    }
}
