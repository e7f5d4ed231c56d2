package gam;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;
import androidx.media3.exoplayer.analytics.s_2;
import androidx.media3.exoplayer.analytics.t0_2;

import adfactory.GamAdFactory;
import ads.adapters.ForwardingHandler;
import app.proto.Logger;
import common.BackgroundExecutor;
import common.Logger2;
import io.appmetrica.analytics.impl.qp_2;
import io.bidmachine.AdsFormat;
import io.bidmachine.NetworkAdUnit;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/*
 * GAM (Google Ad Manager) Loader
 * Handles loading and management of GAM ads
 */
public final class GamLoader {

    // Constants
    public final long timeoutMs;
    public final @NonNull String networkName;

    // Instances
    public final @NonNull Context context;
    public final @NonNull GamAdFactory factory;
    /**
     * Lock order is adsLock before mapLock: findLoadedAd and removeAd take mapLock while holding
     * adsLock.
     */
    public final @NonNull Logger logger = new Logger("GAMLoader");

    public final @Nullable String appKey;
    public final @NonNull HashMap configsByFormat;
    public final @NonNull GamRequestSession requestSession;

    /*
     * All loaded ads, sorted by descending candidate score.
     */
    public final @NonNull @VisibleForTesting
    ArrayList<GamAd> loadedAds;

    /*
     * Binds network ad units to loaded ads.
     */
    public final @NonNull @VisibleForTesting
    WeakHashMap<NetworkAdUnit, GamAd> adUnitToAd;

    public final @NonNull Object adsLock;
    public final @NonNull Object mapLock;

    /**
     * Constructs GamLoader.
     */
    public GamLoader(@NonNull Context context,
                     @NonNull GamAdFactory factory,
                     @NonNull HashMap adFormatToParams,
                     @Nullable String appKey,
                     long timeoutMs) {
        this.context = context;
        this.factory = factory;
        this.networkName = "GAM";
        this.configsByFormat = new HashMap();
        this.appKey = appKey;
        this.timeoutMs = timeoutMs;
        this.requestSession = new GamRequestSession();
        this.loadedAds = new ArrayList();
        // Keys are weak, so a binding disappears once its NetworkAdUnit is no longer strongly
        // referenced elsewhere.
        this.adUnitToAd = new WeakHashMap();
        this.adsLock = new Object();
        this.mapLock = new Object();

        /*
         * Only formats with at least one candidate are kept; candidates are sorted by descending score
         */
        for (AdsFormat adsFormat : AdsFormat.values()) {
            NetworkConfig value = (NetworkConfig) adFormatToParams.get(adsFormat);
            if (value != null) {
                ArrayList<Candidate> items = value.candidates;
                if (!items.isEmpty()) {
                    // Sorts the caller's candidate list in place, highest score first.
                    Collections.sort(items, new GamRankComparator(0));
                    // Keyed by the format being iterated.
                    configsByFormat.put(adsFormat, value);
                }
            }
        }
    }

    /**
     * Finds a loaded ad by candidate id that is not bound to a network ad unit.
     *
     * @param score the id
     * @return the loaded ad or null
     */
    public final @Nullable @VisibleForTesting
    GamAd findLoadedAd(@NonNull String score) {
        GamAd ad = null;
        synchronized (adsLock) {
            Iterator<GamAd> iterator = this.loadedAds.iterator();
            // Returns the first ad with this candidate id that no unit has claimed. Because
            // loadedAds is score-ordered, that is the highest-scored match.
            while (true) {
                if (!iterator.hasNext()) return null;
                ad = iterator.next();
                if (ad.candidate.id.equals(score)) {
                    if (this.containsAd(ad)) {
                        continue;
                    } else break;
                }
            }
        }
        return ad;
    }

    /**
     * Gets ad by network ad unit.
     *
     * @param networkAdUnit the network ad unit
     * @return the ad or null
     */
    public final @Nullable
    GamAd getAd(@NonNull NetworkAdUnit networkAdUnit) {
        synchronized (mapLock) {
            // Returns null when the unit was never bound or its weak key has been collected.
            return adUnitToAd.get(networkAdUnit);
        }
    }

    /**
     * Checks if adUnitToAd contains ad.
     *
     * @param ad the ad
     * @return true if contains
     */
    @VisibleForTesting
    public final boolean containsAd(@NonNull GamAd ad) {
        synchronized (mapLock) {
            // Linear scan over all bindings.
            return adUnitToAd.containsValue(ad);
        }
    }

    /**
     * Requests load if under capacity.
     *
     * @param adsFormat the ad format
     * @return true if load requested
     */
    public final boolean requestLoad(@NonNull AdsFormat adsFormat) {
        NetworkConfig networkConfig = (NetworkConfig) configsByFormat.get(adsFormat);
        if (networkConfig != null) {
            int count;
            // Counts only ads of this config's network. For example, with maxCount 2 and two such
            // ads loaded, no load is requested.
            synchronized (adsLock) {
                count = 0;
                for (GamAd ad : loadedAds) {
                    if (ad.networkName == networkConfig.networkName) {
                        count++;
                    }
                }
            }
            if (count < networkConfig.maxCount) {
                GamLoadRequest gamLoadRequest = new GamLoadRequest(this, networkConfig);
                // Still returns true when submitLoad drops the request because one is already
                // pending for the format.
                GamRequestSession.submitLoad(requestSession, adsFormat, gamLoadRequest);
                return true;
            }
        }
        return false;
    }

    /**
     * Removes ad from the loaded list and unbinds it from all network ad units.
     *
     * @param ad the ad
     */
    public final void removeAd(@NonNull GamAd ad) {
        synchronized (adsLock) {
            if (loadedAds.remove(ad)) {
                Logger2.log(logger, new t0_2(ad, 6));
            }
            // Runs even when the ad was not in loadedAds, so any stale bindings are still cleared.
            removeAdEntries(ad);
        }
    }

    /**
     * Puts ad in the adUnitToAd map and logs it
     *
     * @param networkAdUnit the network ad unit
     * @param ad            the ad
     */
    public final void putAd(@NonNull NetworkAdUnit networkAdUnit, @NonNull GamAd ad) {
        synchronized (mapLock) {
            Logger2.log(logger, new s_2(networkAdUnit, ad));
            // One ad may be bound to several units; an existing binding for this unit is replaced.
            adUnitToAd.put(networkAdUnit, ad);
        }
    }

    /**
     * Removes ad unit from adUnitToAd map and log it
     *
     * @param networkAdUnit the network ad unit
     */
    public final void removeUnit(@NonNull NetworkAdUnit networkAdUnit) {
        synchronized (mapLock) {
            Logger2.log(logger, new androidx.compose.ui.graphics.colorspace.c(networkAdUnit, 11));
            adUnitToAd.remove(networkAdUnit);
        }
    }

    // Removes every networkAdUnit -> GamAd entry bound to the given ad
    @VisibleForTesting
    public final void removeAdEntries(@NonNull GamAd ad) {
        synchronized (mapLock) {
            // Keys are collected first because removing entries while iterating entrySet would
            // throw ConcurrentModificationException.
            final ArrayList<NetworkAdUnit> adsToRemove1 = new ArrayList<>();
            for (Map.Entry<NetworkAdUnit, GamAd> entry : adUnitToAd.entrySet()) {
                if (entry.getValue().equals(ad)) {
                    adsToRemove1.add(entry.getKey());
                }
            }

            for (NetworkAdUnit networkAdUnit : adsToRemove1) {
                // removeUnit takes mapLock again; Java monitors are reentrant, so this does not
                // deadlock.
                removeUnit(networkAdUnit);
            }
        }
    }

    /**
     * GAD Request Session
     * Manages concurrent load requests per format
     */
    public static final class GamRequestSession {

        // One thread fewer than the available processors, between 2 and 4
        public static final int POOL_SIZE =
                Math.max(
                        2,
                        Math.min(
                                Runtime.getRuntime().availableProcessors() - 1,
                                4
                        )
                );

        public final @NonNull ScheduledExecutorService executor;
        public final @NonNull EnumMap
                futuresByFormat;
        public final @NonNull Object lock;

        // Schedules the request unless one is already pending for the format
        public static void submitLoad(
                @NonNull GamRequestSession session,
                @NonNull AdsFormat adsFormat,
                @NonNull GamLoadRequest request) {
            try {
                synchronized (session.lock) {
                    Map futuresByRequest = (Map) session.futuresByFormat.get(adsFormat);
                    if (futuresByRequest == null) {
                        futuresByRequest = new HashMap();
                    } else if (!futuresByRequest.isEmpty()) {
                        return;
                    }

                    Future future = session.executor.submit(
                            new qp_2(session, request, adsFormat, 2)
                    );
                    futuresByRequest.put(request.requestId, future);
                    session.futuresByFormat.put(adsFormat, futuresByRequest);
                }
            } catch (Throwable ignored) {
            }
        }

        public GamRequestSession() {
            this.executor = Executors.newScheduledThreadPool(POOL_SIZE);
            this.futuresByFormat = new EnumMap(AdsFormat.class);
            this.lock = new Object();
        }
    }

    /**
     * GAD Load Request Task
     * Attempts to load and report ads
     */
    public static final class GamLoadRequest implements Runnable {

        public final @NonNull GamLoader loader;
        public final @NonNull NetworkConfig networkConfig;
        public final int retryTimeout;
        public final @NonNull String requestId;

        /*
         * Releases the load request that waits for the ad's load result
         */
        public static final class LoadLatch {

            public final @NonNull CountDownLatch latch;

            public LoadLatch(CountDownLatch latch) {
                this.latch = latch;
            }

            public final void release() {
                latch.countDown();
            }

            public final void finish() {
                latch.countDown();
            }
        }

        /**
         * Constructs GamLoadRequest.
         *
         * @param networkConfig NetworkConfig for format
         */
        public GamLoadRequest(GamLoader loader, NetworkConfig networkConfig) {
            this.loader = loader;
            this.networkConfig = networkConfig;
            this.retryTimeout = 500;
            // A random id keys this request's future in the session map.
            this.requestId = UUID.randomUUID().toString();
        }

        @Override
        public final void run() {
            NetworkConfig networkConfig = this.networkConfig;

            try {
                // Candidates are tried in stored order, best score first, and a snapshot is
                // iterated.
                List ads = new ArrayList(networkConfig.candidates);
                Iterator iterator = ads.iterator();
                while (true) {
                    if (!iterator.hasNext()) break;
                    Candidate candidate = (Candidate) iterator.next();
                    GamLoader gamLoader = this.loader;
                    GamAd result = gamLoader.factory.createAd(gamLoader, networkConfig.networkName, candidate);

                    if (result == null) {
                        // A candidate the factory cannot build is skipped without the retry delay.
                        continue;
                    }
                    if (this.loadAndRegister(result)) {
                        break;
                    }

                    // Waits 500 ms before trying the next candidate. Interruption ends the whole
                    // run quietly.
                    Thread.sleep((long) this.retryTimeout);
                }
            } catch (Throwable ignored) {
            }
        }

        public final boolean loadAndRegister(@NonNull GamAd ad) {
            boolean advancedState = true;
            /*
             * Blocks the current thread until the ad reports its load result.
             */
            CountDownLatch latch = new CountDownLatch(1);
            try {
                Context context = this.loader.context;
                final LoadLatch loadLatch = new LoadLatch(latch);
                Logger2.log(ad.logger, new ForwardingHandler(ad, 14));

                Context appContext = context.getApplicationContext();
                BackgroundExecutor.execute(new androidx.media3.common.util.l_2(ad, appContext, loadLatch, 3));
                // Waits up to the configured timeout for the task handed to BackgroundExecutor to
                // release the latch.
                latch.await(this.loader.timeoutMs, TimeUnit.MILLISECONDS);
            } catch (Throwable ignored) {
                // Releases the latch on failure, then falls through to the state check below.
                latch.countDown();
            }

            if (ad.state == GamAd.LoadState.Loaded) {
                GamLoader loader = this.loader;
                Object lock = loader.adsLock;
                synchronized (lock) {
                    if (!loader.loadedAds.contains(ad)) {
                        loader.loadedAds.add(ad);
                        // Re-sorting keeps loadedAds in descending score order for findLoadedAd.
                        // The contains check prevents duplicates.
                        Collections.sort(loader.loadedAds, new GamOrderComparator(0));
                    }
                }

                return true;
            } else {
                GamLoader loader = this.loader;

                try {
                    if (ad.state.ordinal() < 4) {
                        advancedState = false;
                    }
                    // Destroy failures are ignored so the ad is still removed from the loader.
                    ad.destroy(advancedState);
                } catch (Throwable ignored) {
                }

                loader.removeAd(ad);
                return false;
            }
        }
    }
}
