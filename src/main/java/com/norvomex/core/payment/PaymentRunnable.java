/*
 * A Runnable that carries generic arguments plus a kind, and run() uses the kind to choose a
 * static entry point. Kind 0 calls PaymentManager.startEnjoyPay, which PaymentManager posts to
 * reach its private payWithEnjoy; any other kind calls GamesPlatformManager.applyPlayGamesLoginOf.
 */
package com.norvomex.core.payment;

import com.norvomex.base.billing.BillingListener;
import com.norvomex.games.GamesPlatformManager;

import org.json.JSONObject;

import auth.PlatformsInitListener;

public final class PaymentRunnable implements Runnable {
    /**
     * Typed as Object and cast in run; a mismatch throws ClassCastException on the thread that
     * runs it.
     */
    public final Object owner;
    public final String text;
    public final Object extra;
    public final boolean flag;
    public final Object callback;
    public final int kind;

    public PaymentRunnable(Object owner, String text, Object extra, boolean flag, Object callback, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.text = text;
        this.extra = extra;
        this.flag = flag;
        this.callback = callback;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                // For kind 0, owner must be a PaymentManager, extra a String and callback a
                // BillingListener.
                PaymentManager.startEnjoyPay((PaymentManager) owner, text, (String) extra,
                        flag, (BillingListener) callback);
                break;
            default:
                // Every non-zero kind lands here and needs a GamesPlatformManager, a JSONObject
                // and a PlatformsInitListener.
                GamesPlatformManager.applyPlayGamesLoginOf((GamesPlatformManager) owner, text,
                        (JSONObject) extra, flag, (PlatformsInitListener) callback);
                break;
        }
    }
}
