/*
 * Implements BillingManager by fronting two other BillingManager implementations: googleImpl,
 * built from its class, and enjoyImpl, loaded by class name. init builds both on a background
 * thread, and each is initialized on the main thread. Calls are routed by method or product id:
 * queryProduct picks by an "ENJOY" prefix, onPurchaseSuccess forwards to googleImpl and
 * onPurchaseError to enjoyImpl. Those two entry points share lastPayTime, refusing a new start
 * within 5000 ms of the last accepted one, and each shows a LoadingDialog kept in dialog until
 * dismissDialog closes it. Start failures call payResult with 2 on the listener from init.
 */
package com.norvomex.core.payment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import com.norvomex.base.billing.BillingListener;
import com.norvomex.base.billing.BillingManager;
import com.norvomex.base.billing.PurchaseListener;
import com.norvomex.base.test.EventReporter;
import com.norvomex.base.test.data.EventLevel;
import com.norvomex.base.util.AppLogger;
import com.norvomex.google.billing.GoogleBillingPurchase;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import adapters.ExceptionFormat;

import common.ActivityTracker;
import ui.LoadingDialog;

public class PaymentManager implements BillingManager {
    /**
     * Written on the executor thread and null until instantiation succeeds; every forwarding
     * method checks it for null first.
     */
    private BillingManager googleImpl;
    private BillingManager enjoyImpl;
    /**
     * Holds the BillingListener passed to init; the assignment compiles, so BillingListener is a
     * PurchaseListener.
     */
    private PurchaseListener payCallback;
    /**
     * One background thread does the reflective construction, so init returns at once.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final Handler handler = new Handler(Looper.getMainLooper());
    public static final String PAY_LOG_TAG = "pay";
    /**
     * Shared by both start paths: accepted at 10000 ms, a call at 13000 is refused (3000 < 5000)
     * and one at 15000 goes ahead; refused calls leave it unchanged.
     */
    private long lastPayTime = 0;

    /**
     * At most one loading dialog is kept; each accepted start replaces it.
     */
    private Dialog dialog;

    @Override
    public void init(String key, String data, String paramEnjoy, boolean isAd, BillingListener listener) {
        // Stored before the background work, so the start paths can report failure even if neither
        // implementation loads.
        this.payCallback = listener;
        executor.execute(() -> instantiateImpls(key, data, isAd, listener, paramEnjoy));
    }

    private void instantiateImpls(
            final String key,
            final String data,
            boolean isAd,
            BillingListener listener,
            String paramEnjoy) {
        // instantiate google billing implementation via reflect
        try {
            // Each implementation sits in its own try, so a failure in one never stops the other.
            if (!TextUtils.isEmpty(data)) {
                AppLogger.logDebugTagged(PAY_LOG_TAG, "start instantiate google billing impl");
                Object implObj = GoogleBillingPurchase.class.getDeclaredConstructor().newInstance();
                // An object that is not a BillingManager is dropped without any log.
                if (implObj instanceof BillingManager) {
                    googleImpl = (BillingManager) implObj;
                    // The implementation's init runs on the main thread through the handler.
                    handler.post(() -> payWithGoogle(key, data, isAd, listener));
                }
            } else {
                AppLogger.logWarnTagged(PAY_LOG_TAG, "instantiate google billing impl failed: no config data");
            }
        } catch (Exception e) {
            AppLogger.logErrorTagged(PAY_LOG_TAG, ExceptionFormat.format(e, new StringBuilder("instantiate google billing impl failed:")));
        }
        // instantiate enjoy pay implementation via reflect
        try {
            if (!TextUtils.isEmpty(paramEnjoy)) {
                AppLogger.logDebugTagged(PAY_LOG_TAG, "start instantiate enjoy pay impl");
                // Loaded by name, so a missing class ends in the catch below and enjoyImpl stays
                // null.
                Class<?> temp = Class.forName("com.norvomex.enjoypay.EnjoyPayPurchase");
                Object implObj = temp.getDeclaredConstructor().newInstance();
                if (implObj instanceof BillingManager) {
                    enjoyImpl = (BillingManager) implObj;
                    // Kind 0 makes PaymentRunnable call startEnjoyPay, which reaches the private
                    // payWithEnjoy.
                    handler.post(new PaymentRunnable(this, key, paramEnjoy, isAd, listener, 0));
                }
            } else {
                AppLogger.logWarnTagged(PAY_LOG_TAG, "instantiate enjoy pay impl failed: no config data");
            }
        } catch (Exception e) {
            AppLogger.logErrorTagged(PAY_LOG_TAG, ExceptionFormat.format(e, new StringBuilder("instantiate enjoy pay impl failed:")));
        }
    }

    /**
     * Static entry point that lets PaymentRunnable call the private payWithEnjoy on a given
     * instance.
     */
    public static void startEnjoyPay(PaymentManager owner, String key, String paramEnjoy, boolean isAd, BillingListener listener) {
        owner.payWithEnjoy(key, paramEnjoy, isAd, listener);
    }

    private void payWithGoogle(final String key, final String data, boolean isAd, BillingListener listener) {
        if (googleImpl != null) {
            // The config goes in the second argument slot, with null in the third.
            googleImpl.init(key, data, null, isAd, listener);
        } else {
            AppLogger.logWarnTagged(PAY_LOG_TAG, "google billing impl setup failed");
        }
    }

    private void payWithEnjoy(final String key, final String data, boolean isAd, BillingListener listener) {
        if (enjoyImpl != null) {
            // The config goes in the third argument slot here, with null in the second.
            enjoyImpl.init(key, null, data, isAd, listener);
        } else {
            AppLogger.logWarnTagged(PAY_LOG_TAG, "enjoy pay impl setup failed");
        }
    }

    @Override
    public String getErrorMessage(int billId) {
        if (googleImpl != null) {
            return googleImpl.getErrorMessage(billId);
        }
        // "{}" is returned when googleImpl has not loaded.
        return "{}";
    }

    @Override
    public String getResultMessage(int billId) {
        if (enjoyImpl != null) {
            // Answers from enjoyImpl's getErrorMessage, or "{}" if it has not loaded.
            return enjoyImpl.getErrorMessage(billId);
        }
        return "{}";
    }

    @Override
    public void queryProduct(String productId) {
        // The prefix test is case-sensitive and needs a non-null id: "ENJOY_gems" goes to
        // enjoyImpl and "gems" to googleImpl; a missing implementation means the call is dropped.
        if (productId.startsWith("ENJOY")) {
            if (enjoyImpl != null) {
                enjoyImpl.queryProduct(productId);
            }
        } else {
            if (googleImpl != null) {
                googleImpl.queryProduct(productId);
            }
        }
    }

    @Override
    public void onPurchaseSuccess(int billId, String productId, String purchaseOrderId) {
        if (SystemClock.elapsedRealtime() - lastPayTime < 5000) {
            EventReporter.getInstance().reportText("Payment", "当前正在付费，无法开始新的付费任务", EventLevel.ERROR, "billId=" + billId);
            return;
        }
        // Stamped before anything can fail, so even a failed start blocks new starts for 5000 ms.
        lastPayTime = SystemClock.elapsedRealtime();
        try {
            // A dialog is shown only when ActivityTracker has a current activity; the purchase is
            // forwarded either way.
            if (ActivityTracker.getInstance().getActivity() != null) {
                try {
                    // Any earlier dialog is closed first, and errors while closing are ignored.
                    if (dialog != null) {
                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        dialog = null;
                    }
                } catch (Throwable t) {
                    //ignore
                }
                dialog = new LoadingDialog(ActivityTracker.getInstance().getActivity());
                dialog.show();
            }
            if (googleImpl != null) {
                EventReporter.getInstance().reportText("Payment", "开始付费任务", EventLevel.NORMAL, "billId=" + billId);
                // The dialog stays open after forwarding; closing it is left to dismissDialog.
                googleImpl.onPurchaseSuccess(billId, productId, purchaseOrderId);
            } else {
                EventReporter.getInstance().reportText("Payment", "付费平台未初始化", EventLevel.ERROR, "billId=" + billId);
                if (payCallback != null) {
                    payCallback.payResult(billId, 2, productId, null, null);
                }
            }
        } catch (Exception e) {
            EventReporter.getInstance().reportText("Payment", "付费出错", EventLevel.ERROR, e.getMessage());
            // A thrown exception closes the dialog and reports 2 to payCallback.
            dismissDialog();
            if (payCallback != null) {
                payCallback.payResult(billId, 2, productId, null, null);
            }
        }
    }

    @Override
    public void onPurchaseError(int billId, String productId, String purchaseOrderId) {
        // Same gate, dialog and failure handling as onPurchaseSuccess, but routed to enjoyImpl.
        if (SystemClock.elapsedRealtime() - lastPayTime < 5000) {
            EventReporter.getInstance().reportText("Payment", "当前正在付费，无法开始新的付费任务--enjoypay", EventLevel.ERROR, "billId=" + billId);
            return;
        }
        lastPayTime = SystemClock.elapsedRealtime();
        try {
            if (ActivityTracker.getInstance().getActivity() != null) {
                try {
                    if (dialog != null) {
                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        dialog = null;
                    }
                } catch (Throwable t) {
                    //ignore
                }
                dialog = new LoadingDialog(ActivityTracker.getInstance().getActivity());
                dialog.show();
            }
            if (enjoyImpl != null) {
                EventReporter.getInstance().reportText("Payment", "开始付费任务--enjoypay", EventLevel.NORMAL, "billId=" + billId);
                // enjoyImpl receives the call as onPurchaseSuccess.
                enjoyImpl.onPurchaseSuccess(billId, productId, purchaseOrderId);
            } else {
                EventReporter.getInstance().reportText("Payment", "付费平台未初始化--enjoypay", EventLevel.ERROR, "billId=" + billId);
                if (payCallback != null) {
                    payCallback.payResult(billId, 2, productId, null, null);
                }
            }
        } catch (Exception e) {
            EventReporter.getInstance().reportText("Payment", "付费出错--enjoypay", EventLevel.ERROR, e.getMessage());
            dismissDialog();
            if (payCallback != null) {
                payCallback.payResult(billId, 2, productId, null, null);
            }
        }
    }

    @Override
    public void onConsumeResult(int billId) {
        // Consume results go to googleImpl only.
        if (googleImpl != null) {
            googleImpl.onConsumeResult(billId);
        }
    }

    @Override
    public int getPendingCount() {
        if (googleImpl != null) {
            return googleImpl.getPendingCount();
        }
        // -1 marks an absent googleImpl, apart from a real count of 0.
        return -1;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Activity results go to enjoyImpl only.
        if (enjoyImpl != null) {
            enjoyImpl.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onDisconnected(int billType) {
        if (enjoyImpl != null) {
            // billType is forwarded to enjoyImpl as the argument of onConsumeResult.
            enjoyImpl.onConsumeResult(billType);
        }
    }

    @Override
    public boolean isConnected() {
        return googleImpl != null && googleImpl.isConnected();
    }


    @Override
    public boolean isAvailable() {
        // Reports enjoyImpl's isConnected, and false when it is absent.
        return enjoyImpl != null && enjoyImpl.isConnected();
    }

    /**
     * Closes without checking isShowing; if dismiss throws, the exception is swallowed and dialog
     * keeps its reference.
     */
    public void dismissDialog() {
        try {
            if (dialog != null) {
                dialog.dismiss();
                dialog = null;
            }
        } catch (Exception e) {

        }
    }
}
