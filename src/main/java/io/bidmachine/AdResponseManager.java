/*
 * Keeps one process-wide list of cached ad responses and decides which cached response a new ad
 * request may reuse. Callers match entries against their request parameters, then read prices,
 * list the best idle entries, or acquire one entry, which is marked busy. Per-ads-type limits come
 * from the shared placementControls map; two retained busy entries are the default when no
 * positive limit is set. Every read and change of the list holds lock, which
 * AuctionResponseHandler also takes when it inserts or evicts entries.
 */
package io.bidmachine;

import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import io.bidmachine.AdCache;
import io.bidmachine.protobuf.AdCachePlacementControl;
import utils.Logger2;

import j$.util.concurrent.ConcurrentHashMap;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class AdResponseManager implements AdCache {

    /**
     * Volatile so that the double-checked locking in getInstance hands a fully built manager to
     * other threads.
     */
    public static volatile AdResponseManager instance;

    /**
     * Keyed by ads type name; both this class and AuctionResponseHandler read retain and
     * cache-size limits from it.
     */
    public static final ConcurrentHashMap<String, AdCachePlacementControl> placementControls =
            new ConcurrentHashMap<>();

    @NonNull
    public static AdResponseManager getInstance() {
        // Copying the volatile field into a local avoids a second volatile read on the usual,
        // already-created path.
        AdResponseManager localInstance = instance;
        if (localInstance == null) {
            synchronized (AdResponseManager.class) {
                localInstance = instance;
                if (localInstance == null) {
                    localInstance = new AdResponseManager();
                    instance = localInstance;
                }
            }
        }
        return localInstance;
    }

    public final Object lock = new Object();
    /**
     * Kept in order of last insertion or acquisition, because acquireResponse moves the chosen
     * entry to the end; the first busy entry met in a scan is the one added or acquired longest
     * ago.
     */
    public final ArrayList<CachedAdResponse> responses = new ArrayList<>();

    @NonNull
    @Override
    @VisibleForTesting
    public final ArrayList getPricePairs(@NonNull AdRequestParameters adRequestParameters) {
        ArrayList prices = new ArrayList<>();
        synchronized (lock) {
            for (CachedAdResponse cachedAdResponse : responses) {
                if (adRequestParameters.isParametersMatched(cachedAdResponse.requestParameters)) {
                    // Each pair holds the bid price and ad events of one matching entry, in list
                    // order and whatever its state.
                    prices.add(new Pair<>(cachedAdResponse.bid.price, cachedAdResponse.adEvents));
                }
            }
        }
        return prices;
    }

    @NonNull
    public final List<CachedAdResponse> getIdleResponses(@NonNull AdRequestParameters adRequestParameters) {
        synchronized (lock) {
            ArrayList<CachedAdResponse> responseList = new ArrayList<>();
            for (CachedAdResponse cachedAdResponse : responses) {
                if (cachedAdResponse.getState() == ResponseState.Idle
                        && adRequestParameters.isParametersMatched(cachedAdResponse.requestParameters)) {
                    responseList.add(cachedAdResponse);
                }
            }

            if (!responseList.isEmpty()) {
                // Highest price first, so cutting to the retain limit keeps the best bids; with
                // limit 2 and prices 1.0, 3.0, 2.0 the result is 3.0 then 2.0.
                Collections.sort(responseList, new DescendingPriceComparator());

                String placementType = adRequestParameters.getAdsType().getName();
                AdCachePlacementControl cachePlacementControl = AdResponseManager.placementControls
                        .get(placementType);
                int maxRetainCount = cachePlacementControl != null
                        ? cachePlacementControl.getMaxRetainCount()
                        : 0;
                if (maxRetainCount <= 0) {
                    maxRetainCount = 2;
                }
                int size = Math.min(maxRetainCount, responseList.size());
                // The sublist is a view of the local list built above, not of the shared responses
                // list.
                return responseList.subList(0, size);
            }

            return responseList;
        }
    }

    @Nullable
    public final CachedAdResponse acquireResponse(@NonNull AdRequestParameters adRequestParameters) {
        CachedAdResponse targetCache = null;
        synchronized (lock) {
            String placementType = adRequestParameters.getAdsType().getName();
            AdCachePlacementControl cachePlacementControl =
                    placementControls.get(placementType);
            int maxRetainCount = cachePlacementControl != null
                    ? cachePlacementControl.getMaxRetainCount()
                    : 0;
            if (maxRetainCount <= 0) {
                maxRetainCount = 2;
            }
            int busyCount = 0;
            CachedAdResponse firstBusyResponse = null;
            // One pass picks the priciest idle entry (the first one wins on equal prices) and
            // counts busy ones; destroyed entries are skipped entirely.
            for (CachedAdResponse cachedAdResponse : responses) {
                if (cachedAdResponse.lifecycle.isDestroyed.get()) {
                    continue;
                }
                if (!adRequestParameters.isParametersMatched(cachedAdResponse.requestParameters)) {
                    continue;
                }
                if (cachedAdResponse.getState() == ResponseState.Idle) {
                    if (targetCache == null || targetCache.bid.price < cachedAdResponse.bid.price) {
                        targetCache = cachedAdResponse;
                    }
                } else if (cachedAdResponse.getState() == ResponseState.Busy) {
                    busyCount++;
                    if (firstBusyResponse == null) {
                        firstBusyResponse = cachedAdResponse;
                    }
                    // Once the busy count reaches the limit, the oldest busy entry is detached,
                    // canceled and made idle so it can be reused; it wins over an idle entry of
                    // equal price. With limit 2, busy A (1.0) then busy B, and an idle 0.8, A is
                    // returned.
                    if (busyCount >= maxRetainCount) {
                        // Let's try to use it in a new process and cancel the current one
                        firstBusyResponse.setListener(null);
                        firstBusyResponse.cancel();
                        firstBusyResponse.setState(ResponseState.Idle);
                        if (targetCache == null || targetCache.bid.price <= firstBusyResponse.bid.price) {
                            targetCache = firstBusyResponse;
                        }
                    }
                }
            }
            // The chosen entry must still pass the request's price floor; otherwise null is
            // returned and any entry canceled above stays idle in the list.
            if (targetCache == null || !adRequestParameters.isPricePassedByPriceFloor(targetCache.bid.price)) {
                return null;
            }

            targetCache.setInUse(true);
            targetCache.setState(ResponseState.Busy);
            Logger2.debug("AdResponseManager", new ResponseLogTask(targetCache, 1));
            // Removing then appending moves the entry to the end, keeping the list in last-use
            // order.
            responses.remove(targetCache);
            responses.add(targetCache);
        }
        return targetCache;
    }

    public final void discardResponse(@NonNull CachedAdResponse cachedAdResponse) {
        Logger2.debug("AdResponseManager", new androidx.compose.ui.graphics.colorspace.h_2(cachedAdResponse, 6));
        // In-use is cleared before the lock is taken; only the list removal runs under the lock.
        cachedAdResponse.setInUse(false);
        synchronized (lock) {
            responses.remove(cachedAdResponse);
        }
    }


}
