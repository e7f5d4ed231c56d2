/*
 * Connects the SDK's ad objects to the AlnoLix scheduler. The constructor registers every
 * rewarded, interstitial and banner ad from AdCore as a scheduler slot. The scheduler then pulls
 * slot states through getInventory and pushes actions through execute, which runs them on the main
 * thread, while AlnoLix events are passed on to the event logger. The notify methods feed ad
 * lifecycle changes back to the scheduler by slot key. Loads only go through for platforms
 * reported to onPlatformInitialized, shutdownWith destroys all ads once, and start must be called
 * after construction for the scheduler to run.
 */
package com.norvomex.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import ad.cache.AdResult;
import ad.cache.AdSlotConfig;
import ad.cache.AdState;
import adformat.AdFormat2;
import events.AdEvent;
import events.AdEventListener;
import alnolix.AlnoLix;
import alnolix.StrategyConfig;
import com.norvomex.alnolix.gate.PlatformInitializationGate;
import com.norvomex.alnolix.scheduler.ActionExecutor;
import com.norvomex.alnolix.scheduler.AdScheduler;
import com.norvomex.alnolix.scheduler.InventoryProvider;
import com.norvomex.alnolix.scheduler.ScheduleAction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

class AlnoLixBridge
        implements InventoryProvider, ActionExecutor, AdEventListener {
    private static final String TAG = "hoho";

    /**
     * execute and shutdownWith post through this main-looper handler, so ad calls and AdCore
     * teardown run on the UI thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Filled only in addSlots; keysByAd also decides whether an ad counts as registered for the
     * notify methods.
     */
    private final Map<String, AbstractAd> slotsByKey = new HashMap<>();
    private final Map<AbstractAd, String> keysByAd = new HashMap<>();
    private final AlnoLix alnoLixManager;
    /**
     * Platforms whose SDK has reported initialization; LOAD actions for ads on any other platform
     * are skipped.
     */
    private final Set<String> initializedPlatforms = new HashSet<>();
    private final ads.AdEventListener eventLogger;
    private AdScheduler scheduler;
    /**
     * Set once by shutdownWith; after that getInventory reports nothing and later shutdown calls
     * return at once.
     */
    private volatile boolean released;
    private boolean started;

    public AlnoLixBridge(Activity activity, ads.AdEventListener eventLogger, StrategyConfig config) {
        this.eventLogger = eventLogger;
        // The bridge itself is passed as the event listener, so AlnoLix events reach onEvent from
        // here on.
        this.alnoLixManager = AlnoLix.initializeWithListener(activity, config, this);
        this.alnoLixManager.trackActivity(activity);
        List<AdSlotConfig> slots = buildSlots();
        Log.d(TAG, "BlastAlnoLixBridge create slots=" + slots.size());
        // Slots must be registered before this call, because the bridge, passed as both inventory
        // provider and executor, answers from the maps that buildSlots fills.
        this.scheduler = alnoLixManager.createScheduler(slots, this, this);
    }

    private void addPreloadableSlots(List<AdSlotConfig> slots, List<AbstractAd> ads,
                                     int priority, int maxCacheCount,
                                     int refillDelaySeconds) {
        addSlots(slots, ads, priority, maxCacheCount, refillDelaySeconds, true);
    }

    private void addSlots(List<AdSlotConfig> slots, List<AbstractAd> ads, int priority,
                          int maxCacheCount, int refillDelaySeconds,
                          boolean preloadable) {
        for (AbstractAd ad : ads) {
            String slotId = slotKey(ad);
            // Ads that yield the same key overwrite each other in slotsByKey, so only the last one
            // receives actions, while both stay registered in keysByAd.
            slotsByKey.put(slotId, ad);
            keysByAd.put(ad, slotId);
            Log.d(TAG, "BlastAlnoLixBridge register slot=" + slotId
                    + ", type=" + ad.getAdType()
                    + ", platform=" + ad.getPlatform()
                    + ", adUnit=" + ad.getAdUnit()
                    + ", preloadable=" + preloadable);
            slots.add(new AdSlotConfig(
                    slotId,
                    toStrategyType(ad.getAdType()),
                    priority,
                    maxCacheCount,
                    refillDelaySeconds,
                    preloadable
            ));
        }
    }

    private List<AdSlotConfig> buildSlots() {
        List<AdSlotConfig> slots = new ArrayList<>();
        // The arguments are priority, max cache count and refill delay in seconds: rewarded
        // 100/80/30, interstitial 80/70/35, and banners 20/20/50 registered as not preloadable.
        addPreloadableSlots(slots, AdCore.getAds(AdFormat2.REWARDED), 100, 80, 30);
        addPreloadableSlots(slots, AdCore.getAds(AdFormat2.INTERSTITIAL), 80, 70, 35);
        addSlots(slots, AdCore.getAds(AdFormat2.BANNER), 20, 20, 50, false);
        return slots;
    }

    private boolean isRegistered(AbstractAd ad) {
        return ad != null && keysByAd.containsKey(ad);
    }

    private boolean isNotBanner(AbstractAd ad) {
        return ad != null && ad.getAdType() != AdFormat2.BANNER;
    }

    private String slotKey(AbstractAd ad) {
        // Returns the key stored at registration, or else builds "typeName:platform:adUnit", so an
        // unregistered ad still gets a key but has no slot.
        String cached = keysByAd.get(ad);
        if (cached != null) {
            return cached;
        }

        return ad.getAdType().getTypeName()
                + ":" + ad.getPlatform()
                + ":" + ad.getAdUnit();
    }

    private alnolix.AdFormat2 toStrategyType(AdFormat2 adType) {
        if (adType == AdFormat2.BANNER) {
            return alnolix.AdFormat2.BANNER;
        }
        if (adType == AdFormat2.REWARDED) {
            return alnolix.AdFormat2.REWARDED;
        }
        // Every type other than banner or rewarded maps to interstitial.
        return alnolix.AdFormat2.INTERSTITIAL;
    }

    @Override
    public List<AdResult> getInventory() {
        List<AdResult> results = new ArrayList<>();
        if (released) {
            return results;
        }
        for (Map.Entry<String, AbstractAd> entry : slotsByKey.entrySet()) {
            AbstractAd ad = entry.getValue();
            boolean cachedReady = ad.isReady();
            boolean loading = ad.loading;
            AdState state;
            // Ready takes precedence over loading, which takes precedence over idle; ready and
            // loading are reported as 0 or 1 counts, and both timestamps as 0.
            if (cachedReady) {
                state = AdState.READY;
            } else if (loading) {
                state = AdState.LOADING;
            } else {
                state = AdState.IDLE;
            }
            results.add(new AdResult(
                    entry.getKey(),
                    toStrategyType(ad.getAdType()),
                    cachedReady ? 1 : 0,
                    loading ? 1 : 0,
                    ad.getFailureCount(),
                    0L,
                    0L,
                    state
            ));
        }
        Log.d(TAG, "BlastAlnoLixBridge inventory size=" + results.size());
        return results;
    }

    @Override
    public void execute(ScheduleAction action) {
        if (action == null) {
            return;
        }
        // Runs later on the main thread, so the lookup uses the slot map as it is then; an unknown
        // slot id is logged and dropped.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                AbstractAd ad = slotsByKey.get(action.getSlotId());
                if (ad == null) {
                    Log.w(TAG, "missing slot ad " + action.getSlotId());
                    return;
                }
                if (action.getAction() != com.norvomex.alnolix.scheduler.ActionType.KEEP) {
                    Log.d(TAG, "BlastAlnoLixBridge execute action=" + action.getAction()
                            + ", slot=" + action.getSlotId()
                            + ", adType=" + action.getAdType()
                            + ", reason=" + action.getReason()
                            + ", score=" + action.getScore());
                }
                switch (action.getAction()) {
                    case LOAD:
                        // A LOAD that arrives before the ad's platform has reported initialization
                        // is dropped, not queued, so the scheduler has to issue it again later.
                        if (!initializedPlatforms.contains(ad.getPlatform())) {
                            Log.d(TAG, "skip load before platform initialized " + ad.getPlatform() + " " + ad.getAdUnit());
                            return;
                        }
                        // AdCore's shared load callback becomes the ad's listener.
                        ad.load(AdCore.getLoadCallback());
                        break;
                    case RELEASE:
                        if (ad.getAdType() == AdFormat2.BANNER) {
                            AdCore.suspendBanner();
                        } else {
                            // Calls onDestroy rather than destroy, so the ad's destroyed flag
                            // stays false and later LOAD actions can still load it.
                            ad.onDestroy();
                        }
                        break;
                    case DISABLE:
                        if (ad.getAdType() == AdFormat2.BANNER) {
                            AdCore.suspendBanner();
                        } else {
                            String reason = action.getReason();
                            // For non-banner ads only low available memory acts, tearing down
                            // every ad through shutdownWith; any other reason is ignored.
                            if ("available_memory_below_limit".equals(reason)) {
                                shutdownWith(reason);
                            }
                        }
                        break;
                    case KEEP:
                        // A banner kept with the reason not_preloadable resumes AdCore's
                        // scheduler.
                        if (ad.getAdType() == AdFormat2.BANNER
                                && "not_preloadable".equals(action.getReason())) {
                            AdCore.resumeScheduler();
                        }
                        break;
                    default:
                        break;
                }
            }
        });
    }

    @Override
    public void onEvent(AdEvent event) {
        if (event != null) {
            Log.d(TAG, "BlastAlnoLixBridge event=" + event.getName()
                    + ", adType=" + event.getAdType()
                    + ", params=" + event.getParams());
        }
        if (eventLogger == null || event == null) {
            return;
        }
        // Copied so that adding ad_type leaves the event's own map unchanged; the type is logged
        // by its enum name.
        Map<String, Object> params = new HashMap<>(event.getParams());
        if (event.getAdType() != null) {
            params.put("ad_type", event.getAdType().name());
        }
        eventLogger.logEvent(event.getName(), "common", "sdk", params, false);
    }

    public void pause() {
        if (scheduler != null) {
            scheduler.onAppBackground();
        }
    }

    public void resume() {
        if (scheduler != null) {
            scheduler.onAppForeground();
        }
    }

    /**
     * Each notify method forwards only for registered ads, under the ad's slot key; this one
     * reports to the scheduler's onLoadStartedDetailed with the ad unit.
     */
    public void notifyLoaded(AbstractAd ad) {
        if (scheduler != null && isRegistered(ad)) {
            scheduler.onLoadStartedDetailed(slotKey(ad), ad.getAdUnit());
        }
    }

    /**
     * Forwards to onLoadSuccessDetailed with the ad unit.
     */
    public void notifyShown(AbstractAd ad) {
        if (scheduler != null && isRegistered(ad)) {
            scheduler.onLoadSuccessDetailed(slotKey(ad), ad.getAdUnit());
        }
    }

    /**
     * Banners are left out here and in notifyClosed; this one forwards to onShowStarted.
     */
    public void notifyReady(AbstractAd ad) {
        if (scheduler != null && isRegistered(ad) && isNotBanner(ad)) {
            scheduler.onShowStarted(slotKey(ad));
        }
    }

    /**
     * Forwards to onShowFinished.
     */
    public void notifyClosed(AbstractAd ad) {
        if (scheduler != null && isRegistered(ad) && isNotBanner(ad)) {
            scheduler.onShowFinished(slotKey(ad));
        }
    }

    public void notifyLoadFailed(AbstractAd ad, String reason) {
        if (scheduler != null && isRegistered(ad)) {
            scheduler.onLoadFailedDetailed(slotKey(ad), ad.getAdUnit(), reason);
        }
    }

    public void invalidatePlatform(String platform) {
        if (scheduler != null) {
            scheduler.releaseAllAsync(platform);
        }
    }

    public void cancelAll() {
        if (scheduler != null) {
            scheduler.onManualMemoryPressure();
        }
    }

    public void onPlatformInitialized(String platform) {
        if (platform == null) {
            return;
        }
        // The platform is recorded before the memory check, so it counts as initialized even when
        // this call shuts everything down instead of loading banners.
        initializedPlatforms.add(platform);
        Log.d(TAG, "BlastAlnoLixBridge platform initialized " + platform);
        if (alnoLixManager.getRuntimeState().isCriticalMemory()) {
            shutdownWith("available_memory_below_limit");
            return;
        }
        // Banner loading for this platform starts at once, without waiting for a scheduler action.
        AdCore.loadAds(AdFormat2.BANNER, platform);
    }

    public void initPlatform(Activity activity, String platform, JSONObject initConfig, boolean publicTesting,
                             PlatformInitializer initializer, InitCallback callback) {
        if (initializer == null) {
            return;
        }

        // The gate decides whether to run the initializer; on a drop the initializer is not called
        // and the callback gets an empty experiment name with the platform.
        this.alnoLixManager.createGate(null).start(activity, new PlatformInitializationGate.InitGateCallback() {
            @Override
            public void onAllow() {
                // Throwable is caught, so a failing SDK initializer is only logged and does not
                // escape the gate callback.
                try {
                    Log.d(TAG, "BlastAlnoLixBridge gate ALLOW: initializing platform " + platform);
                    initializer.initialize(activity, initConfig, publicTesting, callback);
                } catch (Throwable error) {
                    Log.e(TAG, "BlastAlnoLixBridge platform init error " + platform, error);
                }
            }

            @Override
            public void onDrop(String reason) {
                Log.w(TAG, "BlastAlnoLixBridge gate DROP: platform " + platform + ", reason=" + reason);
                if (callback != null) {
                    callback.onInitDropped("", platform);
                }
            }
        });
    }

    public void shutdownWith(final String reason) {
        if (released) {
            return;
        }
        // The flag is set before posting, so getInventory goes empty right away while
        // AdCore.destroyAll runs later on the main thread with the given reason.
        released = true;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                AdCore.destroyAll(reason);
            }
        });
    }

    public void start() {
        // start only has an effect once until stop clears the flag again.
        if (started) {
            return;
        }
        Log.d(TAG, "BlastAlnoLixBridge start");
        started = true;
        scheduler.start();
    }

    public void stop() {
        Log.d(TAG, "BlastAlnoLixBridge stop");
        started = false;
        if (scheduler != null) {
            scheduler.stop();
        }
    }
}
