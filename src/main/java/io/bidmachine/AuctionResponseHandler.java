/*
 * Handles the network reply for one auction session: it marks the returned response busy or idle,
 * may store it in the shared response cache, and then hands it to the session's listener. When
 * caching is enabled for the response, it scans the matching cached entries under the manager's
 * lock and picks one entry to evict. It inserts the new response only if there is room or if it
 * bids at least as much as that candidate. A reply that arrives after the session was canceled,
 * finished or given a result is marked idle and released, not delivered.
 */
package io.bidmachine;

import androidx.annotation.NonNull;

import io.bidmachine.NetworkError;
import io.bidmachine.protobuf.AdCacheControl;
import io.bidmachine.protobuf.AdCachePlacementControl;
import utils.Logger2;

public final class AuctionResponseHandler implements NetworkRequest.ResponseCallback<CachedAdResponse> {

    public final AuctionManager.AuctionSession session;

    public AuctionResponseHandler(@NonNull AuctionManager.AuctionSession session) {
        this.session = session;
    }

    @Override
    public final void onResponse(@NonNull CachedAdResponse cachedAdResponse) {
        AuctionManager.AuctionSession session = this.session;
        // Any of these three means no one is waiting for this reply, so the response becomes idle
        // instead of busy.
        boolean isAuctionProcessFinished = session.isCanceled.get() || session.isFinished.get()
                || session.result.get() != null;
        cachedAdResponse.setState(isAuctionProcessFinished
                ? ResponseState.Idle
                : ResponseState.Busy);

        AdResponseManager adResponseManager = AdResponseManager.getInstance();
        if (cachedAdResponse.cacheControl == AdCacheControl.AD_CACHE_CONTROL_ENABLED) {
            Logger2.debug("AdResponseManager", new androidx.compose.ui.graphics.colorspace.g(cachedAdResponse, 5));
            synchronized (adResponseManager.lock) {
                AdRequestParameters requestParameters = cachedAdResponse.requestParameters;
                CachedAdResponse firstBusyResponse = null;
                CachedAdResponse cheapestIdleResponse = null;
                int busyCount = 0;
                int matchedCount = 0;
                // Among entries that match the new response's parameters, this counts them, finds
                // the cheapest idle one (the first wins on a tie) and finds the first,
                // longest-held busy one.
                for (CachedAdResponse response : adResponseManager.responses) {
                    if (!requestParameters.isParametersMatched(response.requestParameters)) {
                        continue;
                    }
                    matchedCount++;
                    if (response.getState() == ResponseState.Idle) {
                        if (cheapestIdleResponse == null
                                || cheapestIdleResponse.bid.price > response.bid.price) {
                            cheapestIdleResponse = response;
                        }
                    } else if (response.getState() == ResponseState.Busy) {
                        busyCount++;
                        if (firstBusyResponse == null) {
                            firstBusyResponse = response;
                        }
                    }
                }

                // Response that gets evicted when the cache for these parameters is full
                CachedAdResponse evictionCandidate;
                if (cachedAdResponse.getState() == ResponseState.Busy && firstBusyResponse != null) {
                    String placementType = requestParameters.getAdsType().getName();
                    AdCachePlacementControl cachePlacementControl =
                            AdResponseManager.placementControls.get(placementType);
                    int maxRetainCount = cachePlacementControl != null
                            ? cachePlacementControl.getMaxRetainCount()
                            : 0;
                    // When busy entries reach the retain limit (default 2), the oldest busy entry
                    // is made idle and becomes the candidate, unless an idle entry costs no more
                    // than it; in that case the idle entry is used.
                    if (busyCount >= (maxRetainCount <= 0 ? 2 : maxRetainCount)) {
                        firstBusyResponse.setState(ResponseState.Idle);
                        evictionCandidate = firstBusyResponse;
                        if (cheapestIdleResponse != null
                                && !(cheapestIdleResponse.bid.price > firstBusyResponse.bid.price)) {
                            evictionCandidate = cheapestIdleResponse;
                        }
                    } else {
                        evictionCandidate = cheapestIdleResponse;
                    }
                } else {
                    evictionCandidate = cheapestIdleResponse;
                }

                String placementType = requestParameters.getAdsType().getName();
                AdCachePlacementControl cachePlacementControl =
                        AdResponseManager.placementControls.get(placementType);
                int maxCacheSize = cachePlacementControl != null
                        ? cachePlacementControl.getMaxCacheSize()
                        : 0;
                // When the cache is full (default 8 matching entries), the new response replaces
                // the candidate only if it bids at least as much. For example, with a full cache
                // whose cheapest idle entry is 0.5, a 0.6 bid destroys and replaces it, while a
                // 0.4 bid is not stored. With no candidate, the response is appended even when the
                // cache is full.
                if (matchedCount >= (maxCacheSize <= 0 ? 8 : maxCacheSize) && evictionCandidate != null) {
                    if (cachedAdResponse.bid.price >= evictionCandidate.bid.price) {
                        evictionCandidate.destroy(true);
                        adResponseManager.responses.remove(evictionCandidate);
                        adResponseManager.responses.add(cachedAdResponse);
                    }
                } else {
                    adResponseManager.responses.add(cachedAdResponse);
                }
            }
        }

        if (isAuctionProcessFinished) {
            // A late reply is released without notifying the request or the listener, and the
            // session is not finished here.
            cachedAdResponse.release();
            return;
        }
        session.request.notifyNetworkAuctionResult(cachedAdResponse.networkAuctionResult);
        AuctionManager.AuctionListener listener = session.getListener();
        if (listener != null) {
            listener.onResponse(cachedAdResponse);
        } else {
            // No listener takes the response, so it is made idle, which lets acquireResponse pick
            // it if it was cached.
            cachedAdResponse.setState(ResponseState.Idle);
        }
        session.finish();
    }

    @Override
    public final void onError(@NonNull NetworkError networkError) {
        AuctionManager.AuctionSession session = this.session;
        // A failed network call reports no auction result and clears the auction before the
        // listener is told of the error.
        session.request.notifyNetworkAuctionResult(null);
        session.request.notifyNetworkClearAuction();
        AuctionManager.AuctionListener listener = session.getListener();
        if (listener != null) {
            listener.onError(networkError);
        }
        session.finish();
    }
}
