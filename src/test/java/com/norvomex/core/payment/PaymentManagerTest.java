/*
 * Robolectric tests of PaymentManager driven through CoreSdk on a device with no Play Store. setUp
 * makes CoreSdk with a proxy listener that writes each PurchaseListener callback into `results` as
 * "name [args]". It then attaches a new PaymentManager with one bill and waits until the store
 * answers its set-up, which is always results[0]. The tests then call pay, shipping and EnjoyPay
 * methods, or feed a purchase straight into the Google listener, and compare the entries after
 * index 0.
 */
package com.norvomex.core.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.norvomex.base.billing.PurchaseListener;
import com.norvomex.base.track.TrackKeys;
import com.norvomex.core.CoreSdk;
import com.norvomex.core.StatusListener;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import prefs.AppPrefs;

@RunWith(RobolectricTestRunner.class)
public class PaymentManagerTest {

    /**
     * Holds entries in the order the callbacks arrive, for example "payResult [1, 2, coins_100,
     * null, null]" from Arrays.toString of the arguments.
     */
    private final List<String> results = new ArrayList<>();
    private CoreSdk sdk;
    private PaymentManager manager;

    @Before
    public void setUp() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        sdk = CoreSdk.getInstance();
        // The game's listener; its purchase callbacks are recorded.
        sdk.onCreate(activity, (StatusListener) Proxy.newProxyInstance(StatusListener.class.getClassLoader(),
                new Class<?>[]{StatusListener.class}, (proxy, method, args) -> {
                    // Only methods declared by PurchaseListener are recorded; every other listener
                    // call is dropped.
                    if (method.getDeclaringClass() == PurchaseListener.class) {
                        results.add(method.getName() + " " + Arrays.toString(args));
                    }
                    // Null is returned for every method, so a listener method with a primitive
                    // return type would throw NullPointerException.
                    return null;
                }));
        sdk.onStart();
        manager = new PaymentManager();
        // The manager is attached to the SDK before init, so that the SDK's calls reach this
        // instance.
        CoreSdk.setPaymentManager(sdk, manager);
        // The bill JSON maps bill id 1 to the product coins_100, which is why getPurchaseInfo(1)
        // and pay(1, ...) refer to coins_100.
        manager.init("app", "{\"1\": {\"feename\": \"coins_100\", \"usd\": 0.99}}", "{\"merchant\": \"m1\"}", true,
                CoreSdk.getBillingListener(sdk));
        // The Google store is set up off the main thread, then connects; here no Play Store answers.
        for (int i = 0; i < 500 && results.isEmpty(); i++) {
            // The loop runs up to 500 rounds of idling and a 10 ms sleep, about 5 s in all, and
            // stops as soon as the first callback is recorded.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // Past PaymentManager's 5 s gate between purchase starts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
    }

    @Test
    public void withoutAPlayStoreAPurchaseAnswersFailedAndNothingIsPaid() {
        // The store set-up answers false because no Play Store is present.
        assertEquals("onStoreInitialized [false]", results.get(0));
        assertFalse(sdk.isPaymentValid());
        assertTrue(sdk.getPurchaseInfo(1).contains("coins_100"));

        sdk.pay(1, "coins_100", "");
        shadowOf(Looper.getMainLooper()).idle();

        // Index 1 because index 0 is the store set-up answer.
        assertEquals("payResult [1, 2, coins_100, null, null]", results.get(1));
        // A progress dialog may have been shown during the purchase, but none is left on screen.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void shippingGoesToGooglePlayUnlessTheOrderIsAnEnjoyPayOne() {
        // One order id has the ENJOY- prefix and one has a Play order form; both answer false
        // here, in the order they were called.
        sdk.shippingGoods("ENJOY-42");
        sdk.shippingGoods("GPA.3301-0000-1111");
        shadowOf(Looper.getMainLooper()).idle();

        // subList(1, ...) skips the store set-up entry.
        assertEquals(List.of("onShippingResult [ENJOY-42, false]", "onShippingResult [GPA.3301-0000-1111, false]"),
                results.subList(1, results.size()));
    }

    @Test
    public void enjoyPayAndItsQueryAnswerUnpaid() {
        assertFalse(sdk.isEnjoyPayValid());
        sdk.enjoyPay(3, "ENJOY_gems", "");
        sdk.queryEnjoyPurchase(3);
        shadowOf(Looper.getMainLooper()).idle();

        // The EnjoyPay purchase answers first with its product, and the query answers second with
        // null in that place.
        assertEquals(List.of("payResult [3, 2, ENJOY_gems, null, null]", "payResult [3, 2, null, null, null]"),
                results.subList(1, results.size()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aPurchasePlayDeliversMarksThePayingUser() throws Exception {
        // The store's side, played here: Play hands the app a bought purchase.
        Field google = PaymentManager.class.getDeclaredField("googleImpl");
        // googleImpl is private, so reflection is used to reach the PurchasesUpdatedListener that
        // Play would call.
        google.setAccessible(true);
        ((PurchasesUpdatedListener) google.get(manager)).onPurchasesUpdated(
                BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build(),
                List.of(new Purchase("{\"orderId\": \"GPA.1\", \"productId\": \"coins_100\", \"purchaseToken\": \"t1\"}", "")));
        // Delivery is posted to the main thread, so the looper must run before the results are
        // read.
        shadowOf(Looper.getMainLooper()).idle();

        // Only the prefix is compared because the later fields of the callback are not fixed by
        // this test.
        assertTrue(results.get(1), results.get(1).startsWith("payResult [1, 1, GPA.1, coins_100"));
        // A delivered purchase sets the PAYING_USER preference to "1".
        assertEquals("1", AppPrefs.prefs.getString(TrackKeys.PAYING_USER, "0"));
    }
}
