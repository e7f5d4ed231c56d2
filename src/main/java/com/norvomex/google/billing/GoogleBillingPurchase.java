/*
 * Turns a game's bill ids into Play purchases and keeps each bought purchase until the game
 * confirms shipping. onPurchaseSuccess finds the product and posts a BillingTask with a launch and
 * a failure runnable; loadProductDetails fetches Play details, and then launchPurchase opens the
 * Play screen. The outcome returns in onPurchasesUpdated, which hands each bought purchase to
 * deliver; deliver stores it in unshipped and reports it. queryProduct later consumes or
 * acknowledges that purchase, and shipped removes it on success. onConsumeResult redelivers
 * earlier purchases that are not in unshipped. Connection, shipping and purchase-query answers are
 * posted to the main-thread handler before they touch this state.
 */
package com.norvomex.google.billing;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.PendingPurchasesParams;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.norvomex.base.billing.BaseBillingManager;
import com.norvomex.base.billing.BillingListener;
import com.norvomex.base.billing.BillingProduct;
import com.norvomex.base.billing.BillingStatus;
import com.norvomex.base.billing.ProductTypes;
import com.norvomex.base.util.AppLogger;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import common.ActivityTracker;
import common.AppContext;

/**
 * Google Play purchases over the Play Billing library. The config maps each bill id to a product
 * ({"1": {"feename": "coins_100", "usd": 0.99, ...}}, read by BillingProduct.parseJson), feename
 * being the Play product id. A bought purchase goes to payResult and waits, unshipped, until the
 * game ships the goods by its order id (queryProduct); then it is consumed, or acknowledged for a
 * subscription. Without a Play Store the connection fails: isConnected stays false and every
 * purchase answers failed.
 */
public class GoogleBillingPurchase extends BaseBillingManager<GoogleBillingPurchase.GoogleProduct>
        implements PurchasesUpdatedListener {
    private static final String TAG = "pay";
    // payResult status: 1 bought; 2 failed, as PaymentManager sends when no store is set up.
    private static final int PAY_SUCCESS = BillingStatus.STATE_ONE;
    private static final int PAY_FAILED = 2;

    /**
     * Bound to the main looper. Library answers are re-posted through it, and both runnables from
     * loadProductDetails run on it.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Built and connected in init; every Play call goes through it.
     */
    private BillingClient client;
    // Bought and not shipped yet, by order id.
    private final Map<String, Purchase> unshipped = new HashMap<>();
    // The purchase in the Play purchase screen; its result arrives in onPurchasesUpdated.
    private int payingBillId = -1;
    /**
     * Only the latest launch is remembered here; onPurchasesUpdated reports failures against these
     * two values.
     */
    private String payingProductId;

    @Override
    public void init(String publicKey, String merchant, String signature, boolean sandbox, BillingListener listener) {
        super.init(publicKey, merchant, signature, sandbox, listener);
        // PaymentManager hands the Google config in the second argument.
        try {
            // Keys that are not all digits, or whose value is not an object, are skipped, so
            // {"1":{...},"note":"x"} keeps only bill 1. Products are keyed by feename, so two bill
            // ids that share a feename leave only one entry.
            JSONObject products = new JSONObject(merchant);
            Iterator<String> keys = products.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                JSONObject item = products.optJSONObject(key);
                if (item == null || !TextUtils.isDigitsOnly(key)) {
                    continue;
                }
                // A null from parseJson means the entry was rejected, and it is dropped.
                GoogleProduct product = (GoogleProduct) new GoogleProduct().parseJson(Integer.parseInt(key), item);
                if (product != null) {
                    productMap.put(product.getFeeName(), product);
                }
            }
        } catch (JSONException e) {
            // A bad config keeps the products read so far, and the client below is still built and
            // connected.
            AppLogger.logErrorTagged(TAG, "google billing config invalid: " + e.getMessage());
        }
        // With pending one-time purchases enabled, a purchase can come back pending; deliver skips
        // it until a later update shows it bought.
        client = BillingClient.newBuilder(AppContext.getContext())
                .setListener(this)
                .enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build())
                .build();
        // The connection is asynchronous, so connected stays false until the worker handles the
        // setup answer.
        client.startConnection(new GoogleBillingPurchaseWorker());
    }

    private GoogleProduct productOf(int billId) {
        // Linear search by bill id over the feename-keyed map. It returns the first match, or null
        // when none matches.
        for (GoogleProduct product : productMap.values()) {
            if (product.getIndex() == billId) {
                return product;
            }
        }
        return null;
    }

    /**
     * Starts the Play purchase of the product configured for billId.
     */
    @Override
    public void onPurchaseSuccess(int billId, String productId, String purchaseOrderId) {
        GoogleProduct product = productOf(billId);
        if (!connected || product == null) {
            AppLogger.logWarnTagged(TAG, "pay " + billId + " failed: " + (connected ? "no such product" : "store not connected"));
            listener.payResult(billId, PAY_FAILED, productId, null, null);
            return;
        }
        ArrayList<GoogleProduct> products = new ArrayList<>();
        products.add(product);
        // The two endings for the posted BillingTask, which also gets the one-product list.
        // runPurchaseTask hands the same list and runnables to loadProductDetails.
        Runnable failed = () -> listener.payResult(billId, PAY_FAILED, productId, null, null);
        Runnable launch = () -> launchPurchase(billId, productId, product);
        handler.post(new BillingTask(this, products, failed, launch, 0));
    }

    /**
     * Static entry into the private loading step, taking the same products and runnables.
     */
    public static void runPurchaseTask(GoogleBillingPurchase self, ArrayList<GoogleProduct> products, Runnable onFailed, Runnable onLoaded) {
        self.loadProductDetails(products, onFailed, onLoaded);
    }

    /**
     * Loads the Play details of products (all of one type), then runs onLoaded, or onFailed when
     * one of them has none.
     */
    private void loadProductDetails(ArrayList<GoogleProduct> products, Runnable onFailed, Runnable onLoaded) {
        // One query asks for each product by feename and type. Details in the answer are stored on
        // the shared product objects by Play product id, so later purchases of those products see
        // them.
        List<QueryProductDetailsParams.Product> query = new ArrayList<>();
        for (GoogleProduct product : products) {
            query.add(QueryProductDetailsParams.Product.newBuilder()
                    .setProductId(product.getFeeName()).setProductType(product.getType()).build());
        }
        client.queryProductDetailsAsync(QueryProductDetailsParams.newBuilder().setProductList(query).build(),
                (result, detailsList) -> {
                    for (ProductDetails details : detailsList) {
                        GoogleProduct product = productMap.get(details.getProductId());
                        if (product != null) {
                            product.details = details;
                        }
                    }
                    // Loaded only when the response is OK and every requested product now has
                    // details; details kept from an earlier load count too. Asking for two
                    // products and finding one runs onFailed.
                    boolean loaded = result.getResponseCode() == BillingClient.BillingResponseCode.OK;
                    for (GoogleProduct product : products) {
                        loaded = loaded && product.details != null;
                    }
                    handler.post(loaded ? onLoaded : onFailed);
                });
    }

    private void launchPurchase(int billId, String productId, GoogleProduct product) {
        Activity activity = ActivityTracker.getInstance().getActivity();
        BillingFlowParams.ProductDetailsParams.Builder params =
                BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(product.details);
        // Only subscriptions carry offers, and the first offer's token is used; one-time products
        // have no offers and get no token.
        List<ProductDetails.SubscriptionOfferDetails> offers = product.details.getSubscriptionOfferDetails();
        if (offers != null && !offers.isEmpty()) {
            params.setOfferToken(offers.get(0).getOfferToken());
        }
        BillingFlowParams.Builder flow = BillingFlowParams.newBuilder()
                .setProductDetailsParamsList(Collections.singletonList(params.build()));
        // Attaches the payment user id, when there is one, as the account id of the purchase.
        if (!TextUtils.isEmpty(BillingUtils.getPaymentUserId())) {
            flow.setObfuscatedAccountId(BillingUtils.getPaymentUserId());
        }
        // Stored before launching, so onPurchasesUpdated can name this bill if the purchase fails.
        payingBillId = billId;
        payingProductId = productId;
        // With no activity the code is ERROR. Any code other than OK reports the failure at once.
        int code = activity == null ? BillingClient.BillingResponseCode.ERROR
                : client.launchBillingFlow(activity, flow.build()).getResponseCode();
        if (code != BillingClient.BillingResponseCode.OK) {
            AppLogger.logWarnTagged(TAG, "pay " + billId + " failed to start: " + code);
            listener.payResult(billId, PAY_FAILED, productId, null, null);
        }
    }

    @Override
    public void onPurchasesUpdated(BillingResult result, List<Purchase> purchases) {
        // Any non-OK code, including a user cancel, or a null list reports failure for the last
        // launched bill.
        if (result.getResponseCode() != BillingClient.BillingResponseCode.OK || purchases == null) {
            AppLogger.logWarnTagged(TAG, "pay " + payingBillId + " failed: " + result.getResponseCode() + " " + result.getDebugMessage());
            listener.payResult(payingBillId, PAY_FAILED, payingProductId, null, null);
            return;
        }
        for (Purchase purchase : purchases) {
            deliver(purchase);
        }
    }

    /**
     * A bought purchase is reported and kept until shipped; a pending one waits for its own update.
     */
    private void deliver(Purchase purchase) {
        // Only the first product id is used. Purchases that are not yet purchased, or whose
        // product is not configured, are only logged.
        GoogleProduct product = productMap.get(purchase.getProducts().get(0));
        if (purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED || product == null) {
            AppLogger.logInfoTagged(TAG, "purchase not delivered: " + purchase.getOrderId() + " state " + purchase.getPurchaseState());
            return;
        }
        // Kept by order id until queryProduct ships it; a second delivery of the same order
        // replaces the entry.
        unshipped.put(purchase.getOrderId(), purchase);
        product.setPurchased(true);
        // The success carries the order id, which the game later passes to queryProduct.
        listener.payResult(product.getIndex(), PAY_SUCCESS, purchase.getOrderId(), product.getFeeName(), product.getTitle());
        Map<String, Object> params = new HashMap<>();
        params.put("price", product.getDisplayPrice());
        params.put("currency", product.getCurrency());
        // Prices are sent as text, so a raw price of 0.99 becomes "0.99".
        params.put("price_amount", String.valueOf(product.getRawPrice()));
        params.put("conf_price", String.valueOf(product.getNetPrice()));
        listener.trackEvent("sdk_iap_purchased", "purchase", "SDK", params);
    }

    /**
     * Ships the goods of a delivered purchase: consumes it (acknowledges a subscription) and
     * reports the result with its order id.
     */
    @Override
    public void queryProduct(String orderId) {
        // An unknown order id, or a lost connection, answers false without calling Play. In the
        // second case the purchase stays in unshipped.
        Purchase purchase = unshipped.get(orderId);
        GoogleProduct product = purchase == null ? null : productMap.get(purchase.getProducts().get(0));
        if (purchase == null || !connected) {
            listener.onShippingResult(orderId, false);
            return;
        }
        // Only subscriptions are acknowledged. Other types, and a purchase whose product is no
        // longer configured, are consumed.
        if (product != null && ProductTypes.TYPE_SUBS.equals(product.getType())) {
            client.acknowledgePurchase(AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build(),
                    result -> handler.post(() -> shipped(orderId, result)));
        } else {
            client.consumeAsync(ConsumeParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build(),
                    (result, token) -> handler.post(() -> shipped(orderId, result)));
        }
    }

    private void shipped(String orderId, BillingResult result) {
        // Only an OK answer removes the order, so a failed consume or acknowledge can be retried
        // with the same order id.
        boolean success = result.getResponseCode() == BillingClient.BillingResponseCode.OK;
        if (success) {
            unshipped.remove(orderId);
        }
        listener.onShippingResult(orderId, success);
    }

    /**
     * Asks Play for the bought purchases of the product of billId; each one not shipped yet is
     * delivered again.
     */
    @Override
    public void onConsumeResult(int billId) {
        // Recovers purchases that Play still holds, for example ones bought before a restart. Play
        // is asked for every purchase of the product's type.
        GoogleProduct product = productOf(billId);
        if (!connected || product == null) {
            AppLogger.logWarnTagged(TAG, "query " + billId + " skipped: " + (connected ? "no such product" : "store not connected"));
            return;
        }
        client.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType(product.getType()).build(),
                (result, purchases) -> handler.post(() -> {
                    for (Purchase purchase : purchases) {
                        // Only purchases of this product that are not already waiting in unshipped
                        // are delivered again, so an order already kept is not reported twice.
                        if (purchase.getProducts().contains(product.getFeeName()) && !unshipped.containsKey(purchase.getOrderId())) {
                            deliver(purchase);
                        }
                    }
                }));
    }

    @Override
    public String getErrorMessage(int billId) {
        GoogleProduct product = productOf(billId);
        // The product's JSON, or {} for an unknown bill id.
        return product == null ? "{}" : product.toJson().toString();
    }

    @Override
    public int getPendingCount() {
        // Counts delivered purchases still waiting for queryProduct.
        return unshipped.size();
    }

    /**
     * The connection's state listener; the library's answers are handled on the main thread.
     */
    public class GoogleBillingPurchaseWorker implements BillingClientStateListener {
        /**
         * Kept from the setup answer so that start can read it after the post.
         */
        private BillingResult setupResult;

        @Override
        public void onBillingSetupFinished(BillingResult result) {
            setupResult = result;
            // runStart and runStop below are the static entries into start and stop.
            handler.post(new PurchaseStartTask(this));
        }

        @Override
        public void onBillingServiceDisconnected() {
            handler.post(new PurchaseStopTask(this));
        }

        public static void runStart(GoogleBillingPurchaseWorker worker) {
            worker.start();
        }

        public static void runStop(GoogleBillingPurchaseWorker worker) {
            worker.stop();
        }

        private void start() {
            // connected is true only for an OK setup. The game is told the result either way.
            connected = setupResult.getResponseCode() == BillingClient.BillingResponseCode.OK;
            AppLogger.logInfoTagged(TAG, "google billing setup: " + setupResult.getResponseCode() + " " + setupResult.getDebugMessage());
            listener.onStoreInitialized(connected);
        }

        private void stop() {
            // After a disconnect, purchase, shipping and query calls fail or are skipped; the
            // client is not restarted here.
            connected = false;
            AppLogger.logWarnTagged(TAG, "google billing disconnected");
        }
    }

    /**
     * A configured product; details are Play's, once loaded.
     */
    public static class GoogleProduct extends BillingProduct<Purchase> {
        /**
         * Filled in by loadProductDetails; null until then.
         */
        ProductDetails details;

        /**
         * The price of Play's offer, in the user's currency; the config's usd until details load.
         */
        @Override
        public double getRawPrice() {
            ProductDetails.OneTimePurchaseOfferDetails offer = details == null ? null : details.getOneTimePurchaseOfferDetails();
            // Converts micros to units, so 990000 micros gives 0.99. Subscriptions have no
            // one-time offer, so they keep the config price.
            return offer == null ? price : offer.getPriceAmountMicros() / 1_000_000d;
        }

        /**
         * The config's usd price.
         */
        @Override
        public double getNetPrice() {
            return price;
        }

        @Override
        public JSONObject toJson() {
            // The keys feename and usd match the config's. The display price, currency and
            // purchased flag are added.
            JSONObject json = new JSONObject();
            try {
                json.put("id", index);
                json.put("feename", feeName);
                json.put("title", title);
                json.put("desc", description);
                json.put("type", type);
                json.put("usd", price);
                json.put("price", displayPrice);
                json.put("currency", currency);
                json.put("purchased", purchased);
            } catch (JSONException e) {
                // put only fails on a non-finite number
            }
            return json;
        }
    }
}
