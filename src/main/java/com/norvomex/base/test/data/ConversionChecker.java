/*
 * Tracks which expected (channel, event) pairs have been seen. matchRecord tests each record from
 * the reporter against every rule, stores the record on any rule it matches, then reports through
 * onComplete whether every rule has a match. Once started, a main-thread poller repeats the same
 * check every three seconds and also passes the rule list to a callback, so a screen can show
 * progress. onComplete is an empty hook for subclasses to override, as the reporter does.
 */
package com.norvomex.base.test.data;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class ConversionChecker {

    private Callback2 callback = null;
    private Handler handler = new Handler(Looper.getMainLooper());
    private List<ConversionRule> rules = new ArrayList<>();
    /**
     * First run comes one second after start, then every three seconds while a callback is set;
     * stop() breaks the cycle.
     */
    private Runnable poller = new Runnable() {
        @Override
        public void run() {
            if (callback != null) {
                // Starts true and turns false on any unmatched rule; with an empty list it would
                // stay true.
                boolean hasChecked = true;
                for (ConversionRule rule : rules) {
                    if (rule.matched == null) {
                        hasChecked = false;
                    }
                }
                onComplete(hasChecked);
                callback.onChecked(rules, hasChecked);
                handler.postDelayed(this, 3000);
            }
        }
    };

    public ConversionChecker() {
        // Expected events per channel
        rules.add(new ConversionRule("Facebook", "fb_mobile_purchase"));
        rules.add(new ConversionRule("Facebook", "AdImpression"));
        rules.add(new ConversionRule("Firebase", "\u4e8b\u4ef6:sdk_iap_purchased"));
        rules.add(new ConversionRule("Firebase", "\u4e8b\u4ef6:gms_ad_paid_event"));
        rules.add(new ConversionRule("Firebase", "\u4e8b\u4ef6:ad_purchase_0_1"));
        rules.add(new ConversionRule("Firebase", "\u4e8b\u4ef6:ad_purchase_0_2"));
        rules.add(new ConversionRule("Firebase", "\u4e8b\u4ef6:ad_purchase_0_3"));
        rules.add(new ConversionRule("Firebase", "\u4e8b\u4ef6:ad_purchase_0_4"));
        rules.add(new ConversionRule("Firebase", "\u4e8b\u4ef6:ad_purchase_0_5"));
        rules.add(new ConversionRule("Firebase", "\u4e8b\u4ef6:ad_purchase_0_6"));
        rules.add(new ConversionRule("Firebase", "\u4e8b\u4ef6:ad_purchase_0_7"));
        rules.add(new ConversionRule("Firebase", "\u4e8b\u4ef6:ad_purchase_0_8"));
        rules.add(new ConversionRule("Firebase", "\u4e8b\u4ef6:ad_purchase_0_9"));
        rules.add(new ConversionRule("Firebase", "ad_impression"));
        rules.add(new ConversionRule("Firebase", "ad_impression_revenue"));
        rules.add(new ConversionRule("Appsflyer", "af_ad_revenue"));
        rules.add(new ConversionRule("Appsflyer", "af_purchase"));
        rules.add(new ConversionRule("Appsflyer", "\u4e8b\u4ef6:ad_purchase_0_1"));
        rules.add(new ConversionRule("Appsflyer", "\u4e8b\u4ef6:ad_purchase_0_2"));
        rules.add(new ConversionRule("Appsflyer", "\u4e8b\u4ef6:ad_purchase_0_3"));
        rules.add(new ConversionRule("Appsflyer", "\u4e8b\u4ef6:ad_purchase_0_4"));
        rules.add(new ConversionRule("Appsflyer", "\u4e8b\u4ef6:ad_purchase_0_5"));
        rules.add(new ConversionRule("Appsflyer", "\u4e8b\u4ef6:ad_purchase_0_6"));
        rules.add(new ConversionRule("Appsflyer", "\u4e8b\u4ef6:ad_purchase_0_7"));
        rules.add(new ConversionRule("Appsflyer", "\u4e8b\u4ef6:ad_purchase_0_8"));
        rules.add(new ConversionRule("Appsflyer", "\u4e8b\u4ef6:ad_purchase_0_9"));
        // IVY
        rules.add(new ConversionRule("IVY", "af_ad_revenue"));
        rules.add(new ConversionRule("IVY", "af_purchase"));
    }

    public void onComplete(boolean result) {
    }

    public void matchRecord(EventRecord r) {
        boolean hasChecked = true;
        for (ConversionRule rule : rules) {
            // A rule matches when the record's name equals the rule's name and the record's
            // category equals the rule's value. A later match replaces the stored record, and
            // nothing in this class clears it.
            if (rule.name.equals(r.name) && r.category.equals(rule.value)) {
                rule.matched = r;
            }
            if (rule.matched == null) {
                hasChecked = false;
            }
        }
        // Runs on every record, so the hook sees the result at once, not only on poll ticks.
        onComplete(hasChecked);
    }

    public void stop() {
        this.callback = null;
        handler.removeCallbacks(poller);
    }

    public void start(Callback2 result) {
        this.callback = result;
        // Removing any pending run first stops repeated start calls from running two loops; a null
        // callback just stops polling.
        handler.removeCallbacks(poller);
        if (result != null) {
            handler.postDelayed(poller, 1000);
        }
    }

    public interface Callback2 {
        void onChecked(List<ConversionRule> rules, boolean hasChecked);
    }

    /**
     * matched stays null until a record matches the rule.
     */
    public static class ConversionRule {
        public String name;
        public String value;
        public EventRecord matched;

        public ConversionRule(String name, String value) {
            this.name = name;
            this.value = value;
        }
    }
}
