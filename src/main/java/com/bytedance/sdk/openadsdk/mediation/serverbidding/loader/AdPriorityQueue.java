/*
 * Holds loaded ads in a PriorityBlockingQueue that orders them by AdLoadInfo's natural ordering,
 * so peek, poll and dispatch all work on the least element. add inserts an ad and then prunes a
 * side list of pending bidding ads. dispatch drops invalid ads from the head until it finds a
 * valid one, then reports the outcome. peekSecond finds the runner-up from a sorted snapshot. The
 * pending and candidate lists share this object's monitor where they are locked, while the queue
 * does its own locking.
 */
package com.bytedance.sdk.openadsdk.mediation.serverbidding.loader;

import com.bytedance.sdk.openadsdk.mediation.config.EventReporter;
import com.bytedance.sdk.openadsdk.mediation.adn.waterfall.AdLoadInfo;
import com.bytedance.sdk.openadsdk.mediation.adn.waterfall.AdManager;
import com.bytedance.sdk.openadsdk.mediation.adn.waterfall.WaterfallConfig;
import com.bytedance.sdk.openadsdk.mediation.bidding.model.BidResponse;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.concurrent.PriorityBlockingQueue;

public class AdPriorityQueue {

    private final AdManager manager;
    private final PriorityBlockingQueue<AdLoadInfo> queue = new PriorityBlockingQueue<>();
    /**
     * Stays null until setCandidates stores a list, and the stored list is handed back as is.
     */
    private ArrayList<BidResponse> candidates = null;
    /**
     * Created lazily on the first bidding ad that has a bid response; after each add it is pruned
     * so that only the current queue head can remain.
     */
    private ArrayList<AdLoadInfo> pendingAds = null;

    public AdPriorityQueue(AdManager manager) {
        this.manager = manager;
    }

    /**
     * Acts only when server-bidding cache is on, global cache is off and the queue is non-empty. A
     * bidding ad without a bid response stops here. A non-bidding ad skips the append but still
     * triggers the prune below.
     */
    private void updatePending(AdLoadInfo ad) {
        WaterfallConfig config = manager.getWaterfallConfig();
        if (!config.isSbCache() || config.isGlobalCache()) {
            return;
        }
        AdLoadInfo peekAd = queue.peek();
        if (peekAd == null) {
            return;
        }
        if (ad.isBidding()) {
            BidResponse bidResponse = ad.getBidResponse();
            if (bidResponse != null) {
                synchronized (this) {
                    if (pendingAds == null) {
                        pendingAds = new ArrayList<>();
                    }
                    pendingAds.add(ad);
                }
            } else {
                return;
            }
        }

        // Every pending ad except the queue head, compared by reference, is dropped and has its
        // reported flag cleared. This includes the ad just added unless it became the head.
        synchronized (this) {
            if (pendingAds == null || pendingAds.isEmpty()) return;
            for (Iterator<AdLoadInfo> iterator = pendingAds.iterator(); iterator.hasNext(); ) {
                AdLoadInfo next = iterator.next();
                if (next == peekAd) continue;
                BidResponse response = next.getBidResponse();
                if (response != null) {
                    response.setReported(false);
                }
                iterator.remove();
            }
        }
    }

    public boolean dispatch() {
        AdLoadInfo ad;
        // Invalid heads are removed one at a time: with head A invalid and B next and valid, A is
        // removed, B is reported and true is returned.
        while (!queue.isEmpty()) {
            ad = peek();
            if (ad == null) {
                break;
            }
            if (ad.isValid()) {
                EventReporter.reportMediaShowIsReady(ad, manager);
                return true;
            } else {
                queue.remove(ad);
            }
        }
        // Reached when the queue is empty or emptied, so a null ad is reported and false is
        // returned.
        EventReporter.reportMediaShowIsReady(null, manager);
        return false;
    }

    public synchronized ArrayList<BidResponse> getCandidates() {
        return candidates;
    }

    public AdLoadInfo peekSecond() {
        // Sorts an array copy with the same natural ordering, so index 1 is the second element;
        // fewer than two ads gives null.
        if (queue.size() < 2) return null;
        Object[] objects = queue.toArray();
        Arrays.sort(objects);
        return (AdLoadInfo) objects[1];
    }

    public AdManager getManager() {
        return manager;
    }

    public int size() {
        return queue.size();
    }

    public PriorityBlockingQueue<AdLoadInfo> getQueue() {
        return queue;
    }

    /**
     * 直接从持有到ad中拿
     */
    public AdLoadInfo peek() {
        return queue.peek();
    }

    public void add(AdLoadInfo ad) {
        queue.add(ad);
        updatePending(ad);
    }

    public AdLoadInfo poll() {
        return queue.poll();
    }

    public void remove(AdLoadInfo ad) {
        queue.remove(ad);
    }

    public void setCandidates(ArrayList<BidResponse> candidates) {
        this.candidates = candidates;
    }
}
