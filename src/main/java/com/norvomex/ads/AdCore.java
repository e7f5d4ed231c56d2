/*
 * Keeps every configured ad instance in three static lists, one per format, and drives their
 * loading, showing, reloading and banner placement on the main thread. init parses the JSON config
 * into instances through createAd and instantiateAd, registers one event tracker per format and
 * starts the periodic expiry check, so it must run before anything that needs the activity. show
 * and showBannerAt pick the highest-revenue ready instance through getBestAd. The shared
 * showCallback, loadCallback and revenueListener turn ad events into tracker calls, eCPM records
 * and delayed reloads posted on mainHandler. When a scheduler bridge is set, most automatic
 * reloads stop and banners can be suspended and resumed.
 */
package com.norvomex.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.android.client.ActionRunnable;

import prefs.AppPrefs;
import adformat.AdFormat2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdCore {
    /**
     * Set by init and used to build the banner container, convert dp and configure new instances,
     * so init must run before any of those.
     */
    private static Activity activity;
    private static final List<AbstractAd> interstitialAds = new ArrayList<>();
    private static final List<AbstractAd> rewardedAds = new ArrayList<>();
    private static final List<AbstractAd> bannerAds = new ArrayList<>();
    /**
     * One tracker per format, filled by init; the callbacks below look a tracker up with get and
     * call it directly, so a format with no entry here would throw inside those callbacks.
     */
    private static final Map<AdFormat2, AdEventTracker> adListeners = new HashMap<>();
    /**
     * The banner now attached to bannerContainer, or null; hideBanner destroys it and clears it.
     */
    private static AbstractAd currentBanner;
    /**
     * Created by the first showBanner and added to the activity content view; destroyAll detaches
     * it and sets it back to null.
     */
    private static FrameLayout bannerContainer;

    /**
     * All delayed work, meaning expiry checks, banner refreshes and per-instance reloads, goes
     * through this main-looper handler, which is why destroyAll can cancel all of it with one
     * call.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    private static final int EXPIRY_CHECK_MS = 600_000; // 10 分钟

    /**
     * How many past sessions of eCPM records rollSessionStats keeps; init overwrites it from the
     * config key keepEcpmSessions.
     */
    private static int keepEcpmSessions = 1;
    /**
     * True while a scheduler bridge is set; it stops the expiry checker and makes shouldSkipReload
     * drop non-banner reloads.
     */
    private static boolean schedulerEnabled;
    private static AlnoLixBridge schedulerListener;

    /**
     * Asks each interstitial and rewarded instance whether it is ready, schedules a reload for
     * those that are not, then reposts itself; it keeps running until setScheduler enables
     * scheduler mode or destroyAll clears the handler.
     */
    private static final Runnable expiryChecker = new Runnable() {
        @Override
        public void run() {
            Log.d(TAG, "check expired ads");
            // 检查插屏广告
            for (AbstractAd ad : (List<AbstractAd>) getInterstitialAds()) {
                if (!ad.isReady()) {
                    scheduleReload(ad);
                }
            }
            // 检查激励广告
            for (AbstractAd ad : (List<AbstractAd>) getRewardedAds()) {
                if (!ad.isReady()) {
                    scheduleReload(ad);
                }
            }
            // 下次检查
            mainHandler.postDelayed(expiryChecker, EXPIRY_CHECK_MS);
        }
    };
    private static final String TAG = "hoho";
    /**
     * Position last passed to showBanner, -1 until a banner has been shown; suspendBanner saves it
     * and refreshBanner reuses it.
     */
    private static int bannerPosition = -1;
    /**
     * elapsedRealtime of the last showBanner; the -1 start makes isBannerRefreshDue true for the
     * first banner.
     */
    private static long lastBannerShownAt = -1;
    /**
     * Refresh interval of the current banner in seconds; with 0, any later call counts as due.
     */
    private static int bannerRefreshSeconds = 0;
    /**
     * Set by show just before a full-screen ad is shown; onShowFailed tries a fallback only within
     * 5000 ms of it.
     */
    private static long lastShowTime = 0;
    
    // 横幅展示只上报一次
    private static final AtomicBoolean bannerShownFlag = new AtomicBoolean(false);
    
    /**
     * Shared by every show call, the fallback path included; each event is logged, forwarded to
     * the scheduler bridge where one applies, and, except for banners, reported to the format's
     * tracker.
     */
    private static final AbstractAd.StatusListener showCallback = new AbstractAd.StatusListener() {
        @Override
        public void onShown(AbstractAd abstractAdInstance) {
            AdFormat2 type = abstractAdInstance.getAdType();
            String unit = abstractAdInstance.getAdUnit();
            Log.d("hoho", "show " + type + " " + unit + " success");
            notifyRevenue(abstractAdInstance);
            // Banners are reported once from showBanner.
            if (abstractAdInstance.getAdType() != AdFormat2.BANNER) {
                getAdListeners().get(abstractAdInstance.getAdType())
                        .trackShown(abstractAdInstance.getAdUnit(), abstractAdInstance.getPlatform(),
                                abstractAdInstance.getPrecision(), abstractAdInstance.getExtraInfo());
            }
            // Instances with a refresh interval reload after each show; a promotion banner is left
            // in place instead, since refreshBanner replaces it once a non-promotion banner is
            // ready.
            if (abstractAdInstance.getRefreshSeconds() > 0 && (abstractAdInstance.getAdType() != AdFormat2.BANNER || !isPromotionAd(abstractAdInstance))) {
                scheduleReload(abstractAdInstance);
            }
        }

        @Override
        public void onShowFailed(AbstractAd abstractAdInstance, int code, String extra) {
            AdFormat2 type = abstractAdInstance.getAdType();
            String unit = abstractAdInstance.getAdUnit();
            Log.d("hoho", "show " + type + " " + unit + " failed");
            // The failed instance is closed for the scheduler and queued for reload before any
            // fallback is tried.
            notifyClosed(abstractAdInstance);
            scheduleReload(abstractAdInstance);
            if (abstractAdInstance.getAdType() != AdFormat2.BANNER) {
                // fallback to next ad
                boolean fallbackShown = false;
                // Fallback only when the failure comes soon after show: show at 100000 ms and
                // failure at 103000 ms gives 3000 < 5000, so the next ad is tried. A fallback's
                // own failure re-enters here with the same lastShowTime, so chains stop once 5
                // seconds have passed.
                if (SystemClock.elapsedRealtime() - lastShowTime < 5000) {
                    // Any other ready instance of the same format, fallback-flagged ones included,
                    // highest revenue first.
                    AbstractAd fallback = getFallbackAd(abstractAdInstance.getAdType(), abstractAdInstance);
                    if (fallback != null) {
                        Log.d(TAG, String.format("fallback to next ad %s %s (price=%.4f)",
                                fallback.getAdType(), fallback.getAdUnit(),
                                fallback.getRevenue()));
                        fallback.show(showCallback);
                        fallbackShown = true;
                    }
                }
                // Reported after the fallback attempt so fallbackShown tells the tracker whether a
                // replacement appeared.
                getAdListeners().get(abstractAdInstance.getAdType())
                        .trackShowFailed(abstractAdInstance.getAdUnit(), abstractAdInstance.getPlatform(), extra,
                                abstractAdInstance.getPrecision(), abstractAdInstance.getExtraInfo(), fallbackShown);
            }
        }

        @Override
        public void onClicked(AbstractAd abstractAdInstance) {
            AdFormat2 type = abstractAdInstance.getAdType();
            String unit = abstractAdInstance.getAdUnit();
            Log.d("hoho", "click " + type + " " + unit);
            if (abstractAdInstance.getAdType() != AdFormat2.BANNER) {
                getAdListeners().get(abstractAdInstance.getAdType())
                        .trackClickWithSegment(abstractAdInstance.getAdUnit(), abstractAdInstance.getPlatform(),
                                abstractAdInstance.getPrecision(), abstractAdInstance.getExtraInfo());
            }
        }

        @Override
        public void onClosed(AbstractAd abstractAdInstance, boolean rewarded) {
            AdFormat2 type = abstractAdInstance.getAdType();
            String unit = abstractAdInstance.getAdUnit();
            Log.d("hoho", "close " + type + " " + unit + " with rewarded " + rewarded);
            // Closing frees the instance, so it is queued for reload right away, subject to
            // shouldSkipReload and pendingRefresh.
            notifyClosed(abstractAdInstance);
            scheduleReload(abstractAdInstance);
            if (abstractAdInstance.getAdType() != AdFormat2.BANNER) {
                getAdListeners().get(abstractAdInstance.getAdType())
                        .trackClosed(rewarded, abstractAdInstance.getPlatform(),
                                abstractAdInstance.getAdUnit(),
                                abstractAdInstance.getPrecision(), abstractAdInstance.getExtraInfo());
            }
        }
    };

    /**
     * One listener shared by every load; loadAds and getLoadCallback hand out this same instance.
     */
    private static final AbstractAd.AdListener2 loadCallback = new AdLoadListener();
    
    /**
     * Passed to every instance by createAd; each paid impression is added to the session eCPM sums
     * and reported to the format's tracker.
     */
    private static final AbstractAd.LoadCallback revenueListener = new AbstractAd.LoadCallback() {
        // ********************************************************************************************
        // ** Emitted when the ad impression is considered as paid                                  **
        // ********************************************************************************************
        @Override
        public void onRevenuePaid(AbstractAd instance) {
            Log.d(TAG, "onAdRevenuePaid: " + instance.getAdType() + " " + instance.getAdUnit() + " " + instance.getRevenue() + " " + instance.getPrecision() + " " + instance.getCurrency());

            // Adds revenue × 1000 to this session's eCPM sum; revenue 0.0025 adds 2.5.
            recordRevenue(instance);
            
            if (instance.getAdType() == AdFormat2.INTERSTITIAL) {
                // Only interstitials from this one platform feed AdValueTracker here, as revenue ×
                // 1000; the other platform checked in AdLoadListener.onLoaded feeds it at load
                // time instead.
                if (instance.platform.equals("admob")) {
                    // 通知 AdValueTracker 收益数据
                    AdValueTracker.getInstance().onAdLoaded(instance.revenue * 1000.0); // 转换成 ECPM
                }
            }
            
            // 回调给具体的广告类型监听器
            getAdListeners().get(instance.getAdType()).trackRevenue(instance.getRevenue(),
                    instance.getAdUnit(), instance.getPlatform(), instance.getCurrency(), 
                    instance.getPrecision(), instance.getExtraInfo());
        }
    };

    /**
     * Tears everything down: clearing all callbacks and messages from mainHandler stops the expiry
     * checker, banner refreshes and every pending reload. Marking the banner suspended with saved
     * position -1 makes a later resumeScheduler return without showing anything.
     */
    public static void destroyAll(String reason) {
        Log.d(TAG, "destroy all ads reason=" + reason);
        mainHandler.removeCallbacksAndMessages(null);
        bannerPending = false;
        bannerSuspended = true;
        savedBannerPos = -1;
        // false keeps the suspended state just set; hideBanner still destroys the current banner
        // and empties the container.
        hideBanner(false);
        if (bannerContainer != null && bannerContainer.getParent() instanceof ViewGroup) {
            ((ViewGroup) bannerContainer.getParent()).removeView(bannerContainer);
        }
        bannerContainer = null;
        // Each list is destroyed and cleared, so later show or load calls find no instances.
        destroyAds(bannerAds);
        destroyAds(interstitialAds);
        destroyAds(rewardedAds);
    }

    /**
     * Replaces any current banner with ad at pos: the old one is hidden with its suspension
     * cleared, the refresh timer is armed unless ad is a promotion banner, and lastBannerShownAt
     * starts the refresh interval.
     */
    private static void showBanner(AbstractAd ad, int pos) {
        if (currentBanner != null)
            hideBanner(true);
        bannerPending = false;
        bannerPosition = pos;
        bannerRefreshSeconds = ad.getRefreshSeconds();
        if (bannerRefreshSeconds > 0 && !isPromotion(ad)) {
            // Posts an ActionRunnable after the interval, 30 seconds giving 30000 ms; this timer
            // is separate from the per-instance reloads of scheduleReload.
            scheduleBannerRefresh(bannerRefreshSeconds);
        }
        lastBannerShownAt = SystemClock.elapsedRealtime();
        // The container is created once, full width and 60 dp high; later calls only change the
        // gravity on its existing layout params.
        if (bannerContainer == null) {
            // Height is fixed at 60 dp.
            FrameLayout.LayoutParams prm = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, dpToPx(60),
                    gravityForPosition(pos));
            bannerContainer = new FrameLayout(activity);
            activity.addContentView(bannerContainer, prm);
        }
        currentBanner = ad;
        FrameLayout.LayoutParams prm = (FrameLayout.LayoutParams) bannerContainer.getLayoutParams();
        prm.gravity = gravityForPosition(pos);
        // Any leftover view is removed before the new ad's view is added with the container's own
        // layout params.
        bannerContainer.removeAllViews();
        ad.show(showCallback);
        bannerContainer.addView(ad.getView(), bannerContainer.getLayoutParams());
        try {
            // Only the first banner after start or resetBanner is reported; any exception from the
            // tracker lookup or call is swallowed so the banner stays shown.
            if (bannerShownFlag.compareAndSet(false, true)) {
                adListeners.get(AdFormat2.BANNER).trackShown(ad.getAdUnit(), ad.getPlatform(), ad.getPrecision(), ad.getExtraInfo());
            }
        } catch (Throwable ignored) {
        }
    }

    /**
     * Rounds to the nearest pixel: 60 dp at density 2.75 gives 165 + 0.5 = 165.5, cast to 165.
     */
    private static int dpToPx(float dp) {
        float density = activity.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }

    public static AbstractAd.AdListener2 getLoadCallback() {
        return loadCallback;
    }

    /**
     * Unknown formats get a fresh empty list, so anything added to that result is not stored here.
     */
    public static List<AbstractAd> getAds(AdFormat2 format) {
        switch (format) {
            case INTERSTITIAL:
                return interstitialAds;
            case REWARDED:
                return rewardedAds;
            case BANNER:
                return bannerAds;
            default:
                return new ArrayList<>();
        }
    }

    /**
     * Returns the ready instance with the highest revenue, or null when none is ready. Instances
     * not marked as fallback are preferred; fallback ones count only when no other is ready. With
     * ready revenues 0.002 and 0.005, the 0.005 instance wins.
     */
    public static AbstractAd getBestAd(AdFormat2 format) {
        List<AbstractAd> ads = getAds(format);
        List<AbstractAd> readyAds = new ArrayList<>();

        for (AbstractAd ad : ads) {
            if (ad.isReady() && !ad.isFallback()) {
                readyAds.add(ad);
            }
        }

        if (readyAds.isEmpty()) {
            for (AbstractAd ad : ads) {
                if (ad.isReady() && ad.isFallback()) {
                    readyAds.add(ad);
                }
            }
        }

        if (!readyAds.isEmpty()) {
            // Sorted descending because b is compared with a, so the largest revenue ends up at
            // index 0; ties keep list order since Collections.sort is stable.
            Collections.sort(readyAds, new Comparator<AbstractAd>() {
                @Override
                public int compare(AbstractAd a, AbstractAd b) {
                    return Double.compare(b.getRevenue(), a.getRevenue());
                }
            });

            AbstractAd best = readyAds.get(0);
            // Every other instance of the format, ready or not and fallback ones included, is told
            // the winner's precision and revenue through onBid.
            for (int i = 0; i < ads.size(); i++) {
                AbstractAd ad = ads.get(i);
                if (ad != best)
                    ad.onBid(best.precision, (float) best.revenue);
            }

            return best;
        }

        return null;
    }

    /**
     * Used after a show failure: any ready instance except the failed one, ignoring the fallback
     * flag, highest revenue first; null when nothing else is ready.
     */
    public static AbstractAd getFallbackAd(AdFormat2 format, AbstractAd ad) {
        List<AbstractAd> ads = getAds(format);
        List<AbstractAd> readyAds = new ArrayList<>();
        for (AbstractAd candidate : ads) {
            if (candidate.isReady() && candidate != ad)
                readyAds.add(candidate);
        }
        if (!readyAds.isEmpty()) {
            Collections.sort(readyAds, new Comparator<AbstractAd>() {
                @Override
                public int compare(AbstractAd a, AbstractAd b) {
                    return Double.compare(b.getRevenue(), a.getRevenue());
                }
            });
            return readyAds.get(0);
        }
        return null;
    }

    /**
     * Adds the platform names, plus "aps" when any instance has an Amazon slot.
     */
    private static void collectPlatforms(List<AbstractAd> ads, Set<String> platforms) {
        // The set keeps each platform name once however many instances use it.
        for (AbstractAd ad : ads) {
            // 采集广告平台名称
            platforms.add(ad.getPlatform());
            
            // 有 Amazon 广告位时加入 aps
            if (ad.getAmazonSlotId() != null) {
                platforms.add("aps");
            }
        }
    }

    /**
     * Starts a new session: the stored count is incremented, then, once the old count exceeds
     * keepEcpmSessions, the eCPM sum and counter of one older session are deleted per format. With
     * keep 1 and a stored count of 5, the count becomes 6 and the keys of session 4 are removed,
     * while recordEcpm writes under session 6.
     */
    private static void rollSessionStats() {
        int sessionCount = AppPrefs.prefs.getInt("ivy_session_count", 0);
        AppPrefs.prefs.putInt("ivy_session_count", sessionCount + 1);
        if (sessionCount <= keepEcpmSessions)
            return;
        int expired = sessionCount - keepEcpmSessions;
        for (String type : new String[]{AdFormat2.INTERSTITIAL.getLabel(), AdFormat2.REWARDED.getLabel(), AdFormat2.BANNER.getLabel()}) {
            AppPrefs.prefs.remove("ivy_session_" + expired + "_ecpm_" + type);
            AppPrefs.prefs.remove("ivy_session_" + expired + "_counter_" + type);
        }
    }

    /**
     * rollSessionStats runs before any instance is built, so all revenue of this run is recorded
     * under the new session count. Returns the platform names in use, or an empty set when
     * something throws; fields set before the exception keep their values.
     */
    public static Set<String> init(Activity activity, JSONObject config,
                                   AdEventTracker banner, AdEventTracker inter, AdEventTracker reward) {
        try {
            AdCore.activity = activity;
            keepEcpmSessions = config.optInt("keepEcpmSessions", 1);
            rollSessionStats();
            adListeners.put(AdFormat2.BANNER, banner);
            adListeners.put(AdFormat2.INTERSTITIAL, inter);
            adListeners.put(AdFormat2.REWARDED, reward);
            // Each array is optional; a missing key leaves that format with no instances.
            if (config.has("banner")) {
                parseAds(config.getJSONArray("banner"), AdFormat2.BANNER, bannerAds);
            }
            if (config.has("inter")) {
                parseAds(config.getJSONArray("inter"), AdFormat2.INTERSTITIAL, interstitialAds);
            }
            if (config.has("reward")) {
                parseAds(config.getJSONArray("reward"), AdFormat2.REWARDED, rewardedAds);
            }
            Log.d(TAG, String.format("AdCore initialized with %d banner, %d inter, %d reward ads", bannerAds.size(), interstitialAds.size(), rewardedAds.size()));

            Set<String> platforms = new HashSet<>();
            collectPlatforms(bannerAds, platforms);
            collectPlatforms(interstitialAds, platforms);
            collectPlatforms(rewardedAds, platforms);
            // In scheduler mode the expiry checker is not started.
            if (!schedulerEnabled) {
                mainHandler.postDelayed(expiryChecker, EXPIRY_CHECK_MS);
            }

            return platforms;
        } catch (Exception e) {
            Log.e(TAG, "Failed to parse ad config", e);
        }
        return new HashSet<>();
    }

    /**
     * Set when a banner is requested while none is ready; pendingBannerPos holds where it should
     * appear.
     */
    private static boolean bannerPending;
    private static int pendingBannerPos = -1;
    /**
     * True between suspendBanner or destroyAll and resumeScheduler; savedBannerPos holds the
     * position to restore, -1 for none.
     */
    private static boolean bannerSuspended;
    private static int savedBannerPos = -1;

    /**
     * True once bannerRefreshSeconds have passed since the last showBanner; with 30 seconds and
     * the last show at 100000 ms, it turns true at 130000 ms.
     */
    private static boolean isBannerRefreshDue() {
        return SystemClock.elapsedRealtime() - lastBannerShownAt >= bannerRefreshSeconds * 1000L;
    }

    private static boolean isPromotion(AbstractAd ad) {
        return ad != null && "promotion".equals(ad.getPlatform());
    }

    /**
     * Counts fallback-flagged instances too, unlike the first pass of getBestAd.
     */
    public static boolean hasReadyAd(AdFormat2 format) {
        for (AbstractAd ad : getAds(format)) {
            if (ad.isReady())
                return true;
        }
        return false;
    }

    public static boolean isSchedulerEnabled() {
        return schedulerEnabled;
    }

    /**
     * Called from onResume to show a banner that was requested while none was ready.
     */
    private static void restorePendingBanner() {
        if (bannerPending) {
            showBannerAt(pendingBannerPos);
        }
    }

    /**
     * A null specifyPlatform loads every instance of the format; otherwise only those whose
     * platform equals it.
     */
    public static void loadAds(AdFormat2 format, String specifyPlatform) {
        for (AbstractAd ad : getAds(format)) {
            if (specifyPlatform != null && !ad.platform.equals(specifyPlatform))
                continue;
            ad.load(loadCallback);
        }
    }

    private static void notifySchedulerLoadFailed(AbstractAd instance, String reason) {
        // Read once so the null check and the call use the same reference even if setScheduler
        // changes the field in between.
        AlnoLixBridge listener = schedulerListener;
        if (listener != null)
            listener.notifyLoadFailed(instance, reason);
    }

    private static void notifySchedulerLoaded(AbstractAd instance) {
        AlnoLixBridge listener = schedulerListener;
        if (listener != null)
            listener.notifyLoaded(instance);
    }

    private static void notifySchedulerShown(AbstractAd instance) {
        AlnoLixBridge listener = schedulerListener;
        if (listener != null)
            listener.notifyShown(instance);
    }

    private static void notifySchedulerClosed(AbstractAd instance) {
        AlnoLixBridge listener = schedulerListener;
        if (listener != null)
            listener.notifyClosed(instance);
    }

    private static void notifySchedulerRevenue(AbstractAd instance) {
        AlnoLixBridge listener = schedulerListener;
        if (listener != null)
            listener.notifyReady(instance);
    }

    /**
     * Instances that createAd cannot build are skipped; an exception here stops the rest of the
     * array but keeps instances already added.
     */
    private static void parseAds(JSONArray arr, AdFormat2 type, List<AbstractAd> list) {
        try {
            for (int i = 0; i < arr.length(); i++) {
                AbstractAd ad = createAd(type, arr.getJSONObject(i));
                if (ad != null)
                    list.add(ad);
            }
        } catch (Exception e) {
            Log.e(TAG, "Failed to parse " + type.toString() + " ads", e);
        }
    }

    // 位置 3 为顶部，其余为底部
    private static int gravityForPosition(int pos) {
        return pos == 3
                ? (Gravity.TOP | Gravity.CENTER_HORIZONTAL)
                : (Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
    }

    /**
     * Only replaces a promotion banner: when a position is known and the best ready banner is not
     * a promotion one, it is shown in the same place.
     */
    private static void refreshBanner() {
        if (isPromotion(currentBanner)) {
            if (bannerPosition >= 0) {
                AbstractAd next = getBestAd(AdFormat2.BANNER);
                if (next != null && !isPromotion(next))
                    showBanner(next, bannerPosition);
            }
        }
    }

    /**
     * Undoes suspendBanner and does nothing unless suspended with a saved position of 0 or more,
     * so it is a no-op after destroyAll. A ready banner is shown at once; otherwise one is marked
     * pending and a banner load is started.
     */
    public static void resumeScheduler() {
        if (!bannerSuspended)
            return;
        int pos = savedBannerPos;
        if (pos < 0)
            return;
        bannerSuspended = false;
        savedBannerPos = -1;
        Log.d(TAG, "scheduler restore banner pos=" + pos);
        if (hasReadyAd(AdFormat2.BANNER))
            showBanner(getBestAd(AdFormat2.BANNER), pos);
        else {
            // Nothing is on screen after the suspension, so the banner that loads shows at once,
            // even inside the refresh interval.
            lastBannerShownAt = -1;
            bannerPending = true;
            pendingBannerPos = pos;
            loadAds(AdFormat2.BANNER, null);
        }
    }

    /**
     * Adds one eCPM sample to the current session's running sum and counter for the format, so the
     * average is sum / counter: revenue 0.0025 then 0.0015 gives sum 4.0 and counter 2. Failures
     * are printed and ignored.
     */
    private static void recordEcpm(AbstractAd instance) {
        try {
            String type = instance.getAdType().getLabel();
            // The count already incremented by rollSessionStats names the current session.
            int count = AppPrefs.prefs.getInt("ivy_session_count", 0);
            String sumEcpmKey = "ivy_session_" + count + "_ecpm_" + type;
            String counterKey = "ivy_session_" + count + "_counter_" + type;
            float sumEcpm = AppPrefs.prefs.getFloat(sumEcpmKey, 0f);
            int counter = AppPrefs.prefs.getInt(counterKey, 0);
            sumEcpm += (float) (instance.getRevenue() * 1000);
            counter++;

            AppPrefs.prefs
                    .putFloat(sumEcpmKey, sumEcpm);
            AppPrefs.prefs.putInt(counterKey, counter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void onResume() {
        restorePendingBanner();
    }

    /**
     * Queues ad itself as a Runnable on mainHandler after the refresh interval if it has one,
     * otherwise after the backoff multiplier, both in seconds; refresh 0 with backoff 8 gives 8000
     * ms. pendingRefresh blocks a second queue entry until something resets it, such as
     * cancelBannerReloads.
     */
    public static void scheduleReload(AbstractAd ad) {
        if (ad == null)
            return;
        if (shouldSkipReload(ad)) {
            Log.i(TAG, "scheduler mode skip schedule reload " + ad.getAdType() + " " + ad.getAdUnit());
            return;
        }
        if (ad.pendingRefresh) {
            Log.i(TAG, "skip schedule reload " + ad.getAdType() + " " + ad.getAdUnit());
            return;
        }
        int refreshSeconds = ad.getRefreshSeconds();
        long delay = (refreshSeconds == 0 ? ad.getBackoffMultiplier() : refreshSeconds) * 1000L;
        Log.i(TAG, String.format("delayed %d %s %s", delay, ad.getAdType(), ad.getAdUnit()));
        ad.pendingRefresh = true;
        mainHandler.postDelayed(ad, delay);
    }

    public static Map<AdFormat2, AdEventTracker> getAdListeners() {
        return adListeners;
    }

    /**
     * A non-null listener turns on scheduler mode and stops the expiry checker; null clears the
     * listener but does not repost the checker, which init posts only when no listener is set at
     * that point.
     */
    public static void setScheduler(AlnoLixBridge listener) {
        schedulerListener = listener;
        schedulerEnabled = listener != null;
        if (schedulerEnabled) {
            mainHandler.removeCallbacks(expiryChecker);
        }
    }

    public static AbstractAd.StatusListener getShowCallback() {
        return showCallback;
    }

    /**
     * In scheduler mode every non-banner reload is skipped; banner reloads are skipped only while
     * the banner is suspended.
     */
    private static boolean shouldSkipReload(AbstractAd ad) {
        if (!schedulerEnabled || ad == null)
            return false;
        if (ad.getAdType() != AdFormat2.BANNER)
            return true;
        return bannerSuspended;
    }

    public static Runnable getExpiryChecker() {
        return expiryChecker;
    }

    /**
     * Shows the best ready instance of the format, or only logs when none is ready; lastShowTime
     * is set first so a show failure can fall back.
     */
    public static void show(AdFormat2 format) {
        AbstractAd ad = getBestAd(format);
        if (ad == null) {
            Log.d(TAG, "show ad " + format + " not ready");
        } else {
            lastShowTime = SystemClock.elapsedRealtime();
            ad.show(showCallback);
        }
    }

    public static Handler getMainHandler() {
        return mainHandler;
    }

    /**
     * With a ready banner it shows only when the refresh interval has passed and otherwise drops
     * the request; with none ready it records pos as pending, to be shown by
     * AdLoadListener.onLoaded or onResume.
     */
    public static void showBannerAt(int pos) {
        AbstractAd ad = getBestAd(AdFormat2.BANNER);
        if (ad != null)
            if (isBannerRefreshDue())
                showBanner(ad, pos);
            else
                return;
        else {
            bannerPending = true;
            pendingBannerPos = pos;
        }
    }

    public static List getInterstitialAds() {
        return interstitialAds;
    }

    /**
     * Cancels queued banner reloads, remembers the pending position or else the shown one, and
     * hides the banner while keeping the suspended state. With neither a pending nor a current
     * banner, the suspended flag and saved position keep their previous values.
     */
    public static void suspendBanner() {
        cancelBannerReloads();
        if (bannerPending) {
            bannerSuspended = true;
            savedBannerPos = pendingBannerPos;
        } else if (currentBanner != null) {
            bannerSuspended = true;
            savedBannerPos = bannerPosition;
        }
        Log.d(TAG, "scheduler suspend banner pos=" + savedBannerPos);
        hideBanner(false);
    }

    public static boolean isBannerPending() {
        return bannerPending;
    }

    private static void scheduleBannerRefresh(int seconds) {
        mainHandler.postDelayed(new ActionRunnable(1), seconds * 1000L);
    }

    public static int getPendingBannerPos() {
        return pendingBannerPos;
    }

    public static List getRewardedAds() {
        return rewardedAds;
    }

    public static AbstractAd getCurrentBanner() {
        return currentBanner;
    }

    public static long getLastShowTime() {
        return lastShowTime;
    }

    public static void clearBannerPending() {
        bannerPending = false;
    }

    public static boolean isPromotionAd(AbstractAd ad) {
        return isPromotion(ad);
    }

    public static void notifyLoadFailed(AbstractAd adInstance, String reason) {
        notifySchedulerLoadFailed(adInstance, reason);
    }

    public static void notifyLoaded(AbstractAd ad) {
        notifySchedulerLoaded(ad);
    }

    public static void notifyShown(AbstractAd adInstance) {
        notifySchedulerShown(adInstance);
    }

    public static void notifyClosed(AbstractAd adInstance) {
        notifySchedulerClosed(adInstance);
    }

    public static void notifyRevenue(AbstractAd adInstance) {
        notifySchedulerRevenue(adInstance);
    }

    public static void refreshBannerNow() {
        refreshBanner();
    }

    public static void recordRevenue(AbstractAd ad) {
        recordEcpm(ad);
    }

    /**
     * Removes each banner's queued reload from mainHandler and clears pendingRefresh so
     * scheduleReload can queue it again later.
     */
    private static void cancelBannerReloads() {
        Iterator<AbstractAd> it = bannerAds.iterator();
        while (it.hasNext()) {
            AbstractAd ad = it.next();
            if (ad == null)
                continue;
            mainHandler.removeCallbacks(ad);
            ad.pendingRefresh = false;
        }
    }

    /**
     * Lets the next banner shown be reported again, then hides the current banner and clears any
     * suspension.
     */
    public static void resetBanner() {
        bannerShownFlag.set(false);
        hideBanner(true);
    }

    /**
     * clearSuspend true also drops the suspended state and saved position; false keeps them for
     * resumeScheduler, and pending is cleared either way. Children are removed from last to first
     * so the indices stay valid, and view or destroy errors are swallowed so currentBanner is
     * still cleared.
     */
    private static void hideBanner(boolean clearSuspend) {
        if (clearSuspend) {
            bannerSuspended = false;
            savedBannerPos = -1;
        }
        bannerPending = false;

        try {
            if (bannerContainer != null) {
                for (int i = bannerContainer.getChildCount() - 1; i >= 0; i--) {
                    View child = bannerContainer.getChildAt(i);
                    if (child != null) {
                        bannerContainer.removeView(child);
                    }
                }
            }
        } catch (Throwable ignored) {
        }

        if (currentBanner != null) {
            try {
                currentBanner.onDestroy();
            } catch (Throwable ignored) {
            }
            currentBanner = null;
        }
    }

    /**
     * platform is required, so a missing key ends in null, while adUnit is optional. configure
     * receives revenueListener and the activity, so init must set the activity before parsing.
     */
    private static AbstractAd createAd(AdFormat2 format, JSONObject cfg) {
        try {
            String platform = cfg.getString("platform");
            String adUnit = cfg.optString("adUnit");
            AbstractAd impl = instantiateAd(platform, format);
            if (impl == null) {
                Log.d(TAG, "unsupported ad " + platform + " " + adUnit);
                return null;
            }
            impl.configure(format, cfg, revenueListener, activity);
            Log.d(TAG, "Created ad instance: " + impl.getClass() + " for platform: " + platform + ", adUnit: " + adUnit);
            return impl;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private static AbstractAd instantiateAd(String platform, AdFormat2 format) throws Exception {
        switch (platform) {
            case "cloudx": {
                switch (format) {
                    case INTERSTITIAL:
                        return (AbstractAd) Class.forName("com.norvomex.ads.CloudXInterstitialAd").newInstance();
                    case REWARDED:
                        return (AbstractAd) Class.forName("com.norvomex.ads.CloudXRewardedAd").newInstance();
                    case BANNER:
                    default:
                        return (AbstractAd) Class.forName("com.norvomex.ads.CloudXBannerAd").newInstance();
                }
            }

            case "pangle": {
                switch (format) {
                    case INTERSTITIAL:
                        return PangleInterstitialAd.class.newInstance();
                    case REWARDED:
                        return PangleRewardedAd.class.newInstance();
                    default:
                        // The banner format of this platform is served by the promotion banner
                        // class.
                        return (AbstractAd) Class.forName("com.norvomex.ads.PromotionBannerAd").newInstance();
                }
            }

            case "promotion": {
                switch (format) {
                    case INTERSTITIAL:
                        return (AbstractAd) Class.forName("com.norvomex.ads.PromotionInterstitialAd").newInstance();
                    case REWARDED:
                        return (AbstractAd) Class.forName("com.norvomex.ads.PromotionRewardedAd").newInstance();
                    default:
                        return (AbstractAd) Class.forName("com.norvomex.ads.PromotionBannerAd").newInstance();
                }
            }

            case "xiaomi": {
                switch (format) {
                    case INTERSTITIAL:
                        return (AbstractAd) Class.forName("com.norvomex.ads.XiaomiInterstitialAd").newInstance();
                    case REWARDED:
                        return (AbstractAd) Class.forName("com.norvomex.ads.XiaomiRewardedAd").newInstance();
                    default:
                        return (AbstractAd) Class.forName("com.norvomex.ads.XiaomiBannerAd").newInstance();
                }
            }

            case "yandex": {
                switch (format) {
                    case INTERSTITIAL:
                        return InterstitialController.class.newInstance();
                    case REWARDED:
                        return RewardedController.class.newInstance();
                }
                return YandexBannerAd.class.newInstance();
            }

            case "admob": {
                switch (format) {
                    case INTERSTITIAL:
                        return AdmobInterstitial.class.newInstance();
                    case REWARDED:
                        return AdmobRewarded.class.newInstance();
                }
                return BannerAd.class.newInstance();
            }

            case "max": {
                switch (format) {
                    case INTERSTITIAL:
                        return (AbstractAd) Class.forName("com.norvomex.ads.MaxInterstitialAd").newInstance();
                    case REWARDED:
                        return (AbstractAd) Class.forName("com.norvomex.ads.MaxRewardedAd").newInstance();
                    default:
                        return (AbstractAd) Class.forName("com.norvomex.ads.MaxBannerAd").newInstance();
                }
            }

            case "facebook": {
                switch (format) {
                    case INTERSTITIAL:
                        return (AbstractAd) Class.forName("com.norvomex.ads.FacebookInterstitialAd").newInstance();
                }
            }
            case "facebook_bk3": {
                switch (format) {
                    case INTERSTITIAL:
                        return (AbstractAd) Class.forName("com.norvomex.ads.FacebookBK3InterstitialAd").newInstance();
                    case REWARDED:
                        return (AbstractAd) Class.forName("com.norvomex.ads.FacebookBK3RewardedAd").newInstance();
                    default:
                        return (AbstractAd) Class.forName("com.norvomex.ads.PromotionBannerAd").newInstance();
                }
            }

            case "msp": {
                switch (format) {
                    case INTERSTITIAL:
                        return (AbstractAd) Class.forName("com.norvomex.ads.MspInterstitialAd").newInstance();
                    case REWARDED:
                        return (AbstractAd) Class.forName("com.norvomex.ads.MspRewardedAd").newInstance();
                    default:
                        return (AbstractAd) Class.forName("com.norvomex.ads.MspBannerAd").newInstance();
                }
            }
        }
        return null;
    }

    /**
     * Destroys each instance, logging and continuing past any failure, then empties the list.
     */
    private static void destroyAds(List<AbstractAd> ads) {
        for (AbstractAd ad : ads) {
            try {
                ad.destroy();
            } catch (Throwable e) {
                Log.w(TAG, "destroy ad failed " + ad.getAdType() + " " + ad.getAdUnit(), e);
            }
        }
        ads.clear();
    }
}
