/*
 * Base class for a single ad unit that runs its load cycle and tracks its failures. configure
 * reads per-unit settings from JSON. load checks readiness and the nofill block, marks the ad as
 * loading and hands off to the subclass's doLoad. Subclasses report errors through onFailure,
 * which raises the backoff factor and, when handleFailure counts the error as a nofill, can start
 * a timed block that isNofillBlocked later lifts. destroy clears every listener and marks the ad
 * so later loads do nothing, and as a Runnable the ad can be posted to reload on the UI thread.
 */
package com.norvomex.ads;

import android.app.Activity;
import android.os.SystemClock;
import android.view.View;

import org.json.JSONObject;

import adformat.AdFormat2;

public abstract class AbstractAd implements Runnable {

    protected final static String DEFAULT_CURRENCY = "USD";

    protected int backoffMultiplier = 0;
    protected String extraInfo = null;
    protected String precision = "max";
    /**
     * Set from the elapsed-realtime clock when a load starts, unlike nofillBlockTime, which uses
     * wall-clock milliseconds.
     */
    private long nofillBlockStart;
    protected double revenue = 0f;
    protected String currency = DEFAULT_CURRENCY;
    protected int blockDuration = 0;
    protected int maxNofillCount = 0;
    protected String amazonSlotId;
    protected boolean disableAutoRetry = false;
    protected Activity activity;
    protected LoadCallback callback;
    protected String adUnit;
    protected String platform;
    protected AdFormat2 adType;
    protected int nofillCount = 0;
    protected long nofillBlockTime = 0;
    protected AdListener2 listener;
    protected StatusListener statusListener;
    protected boolean loading = false;
    protected boolean destroyed = false;
    protected boolean fallback = false;
    protected int failureCount = 0;
    public boolean pendingRefresh = false;
    private int refreshSeconds = 0;

    /**
     * The base answer is always true, so unless a subclass overrides it, load returns early
     * whenever refreshSeconds is 0.
     */
    public boolean isReady(){
        return true;
    }

    public boolean isFallback() {
        return this.fallback;
    }

    public void load(AdListener2 listener) {
        this.listener = listener;
        if (!this.loading && !destroyed) {
            // An ad that needs no refresh and already has content is not loaded again, though the
            // stored listener has still been replaced.
            if (refreshSeconds == 0 && isReady()) {
                return;
            }
            // A blocked ad reports failure code -1 synchronously and leaves loading false, so a
            // later call can go through once the block ends.
            if (isNofillBlocked()) {
                if (listener != null) {
                    listener.onLoadFailed(this, -1, "blocked by nofill limit");
                }
                return;
            } else {
                loading = true;
            }
            nofillBlockStart = SystemClock.elapsedRealtime();
            if (listener != null) {
                listener.onLoadStarted(this);
            }
            doLoad();
        }
    }

    public abstract void doLoad();

    public abstract void show(StatusListener statusListener);

    public void onBid(String currency, float price) {
    }

    public void onFailure(int code, String message) {
        // exponential backoff factor, capped at 2^5
        this.backoffMultiplier = (int) Math.pow(2, Math.min(failureCount, 5));
        this.failureCount++;
        // Only failures the subclass classifies as nofill count toward the block; reaching
        // maxNofillCount stamps the wall-clock start of the block.
        if (handleFailure(code, message)) {
            this.nofillCount++;
            if (this.nofillCount >= maxNofillCount) {
                this.nofillBlockTime = System.currentTimeMillis();
            }
        }
    }

    public abstract boolean handleFailure(int code, String message);

    public void resetNofill() {
        nofillCount = 0;
        nofillBlockTime = 0;
        failureCount = 0;
        // Unlike the reset inside isNofillBlocked, this also puts the backoff factor back to 1.
        backoffMultiplier = 1;
    }

    public void onDestroy() {
    }

    public void destroyInternal() {
        onDestroy();
    }

    public final void destroy() {
        // The finally block runs even if a subclass's onDestroy throws, so the ad always ends
        // destroyed, not loading and without listeners.
        try {
            destroyInternal();
        } finally {
            this.listener = null;
            this.statusListener = null;
            this.callback = null;
            this.loading = false;
            this.destroyed = true;
            this.pendingRefresh = false;
        }
    }

    public AdFormat2 getAdType() {
        return adType;
    }

    public String getAdUnit() {
        return adUnit;
    }

    public String getAmazonSlotId() {
        return amazonSlotId;
    }

    public int getBlockDuration() {
        return blockDuration;
    }

    public long getNofillBlockTime() {
        return nofillBlockTime;
    }

    public String getCurrency() {
        return currency;
    }

    public int getBackoffMultiplier() {
        return backoffMultiplier;
    }

    public int getFailureCount() {
        return failureCount;
    }

    public long getNofillBlockStart() {
        return nofillBlockStart;
    }

    public int getMaxNofillCount() {
        return maxNofillCount;
    }

    public String getPrecision() {
        return precision;
    }

    public int getNofillCount() {
        return nofillCount;
    }

    public String getPlatform() {
        return platform;
    }

    public double getRevenue() {
        return revenue;
    }

    /**
     * Clears pendingRefresh before reloading and needs the activity set by configure; load then
     * runs on the UI thread with the last listener passed to load.
     */
    public void run() {
        pendingRefresh = false;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AbstractAd.this.load(AbstractAd.this.listener);
            }
        });
    }

    public int getRefreshSeconds() {
        return this.refreshSeconds;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public View getView() { return null; }

    public void configure(AdFormat2 type, JSONObject config, final LoadCallback callback, Activity activity) {
        try {
            this.activity = activity;
            this.callback = callback;
            adType = type;
            adUnit = config.optString("adUnit");
            // getString throws when "platform" is missing and the catch below swallows it, so
            // every setting read after this line keeps its field default.
            this.platform = config.getString("platform");
            this.disableAutoRetry = config.optBoolean("disableAutoRetry", false);
            // By default a unit is blocked after 5 nofills for 3 minutes, and refreshSeconds 0
            // means no refresh.
            this.maxNofillCount = config.optInt("maxNofillCount", 5);
            this.blockDuration = config.optInt("blockDuration", 3);
            this.amazonSlotId = config.optString("amazonSlotId", null);
            this.refreshSeconds = config.optInt("refreshSeconds", 0);
            this.fallback = config.optBoolean("fallback", false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean isNofillBlocked() {
        if (nofillCount < maxNofillCount) {
            return false;
        }
        // blockDuration is in minutes: with the default of 3 the block lasts 180000 ms from
        // nofillBlockTime, with the boundary still blocked.
        if (System.currentTimeMillis() - nofillBlockTime <= blockDuration * 60000L) {
            return true;
        }
        // Once the block has expired the counters restart, so the next run of nofills is counted
        // from zero.
        nofillCount = 0;
        nofillBlockTime = 0;
        failureCount = 0;
        return false;
    }

    public boolean isAutoRetryDisabled() {
        return disableAutoRetry;
    }

    public interface AdListener2 {
        void onLoadFailed(AbstractAd ad, int errorCode, String message);

        void onLoaded(AbstractAd ad);

        void onLoadStarted(AbstractAd ad);

    }

    public interface LoadCallback {
        void onRevenuePaid(AbstractAd ad);
    }

    public interface StatusListener {
        void onShown(AbstractAd ad);

        void onClosed(AbstractAd ad, boolean impressed);

        void onClicked(AbstractAd ad);

        void onShowFailed(AbstractAd ad, int code, String error);
    }
}
