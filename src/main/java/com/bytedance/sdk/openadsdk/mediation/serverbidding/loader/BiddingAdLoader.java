/*
 * Runs the stage of a mediation load that comes after bidding. It takes candidate ads and bid
 * responses from the shared BiddingManager and treats the first candidate as the winner and the
 * second as the runner-up. It loads the winner when needed, then reports the win and request-end
 * events and signals success to adLoader. A winner that fails to load is dropped, and the method
 * recurses on the shortened list. The readyAd field caches a ready candidate, while hasAvailableAd
 * and pollReadyAd ask BiddingManager for candidates, using the inherited priorityQueue, on every
 * call.
 */
package com.bytedance.sdk.openadsdk.mediation.serverbidding.loader;

import android.os.SystemClock;
import android.util.Pair;

import androidx.annotation.NonNull;

import com.bytedance.sdk.openadsdk.monitor.ErrorReporter;
import com.bytedance.sdk.openadsdk.mediation.bidding.model.BidResponse;
import com.bytedance.sdk.openadsdk.mediation.common.AdError2;
import com.bytedance.sdk.openadsdk.mediation.core.model.AdBidInfo;
import com.bytedance.sdk.openadsdk.mediation.adn.waterfall.AdLoadInfo;
import com.bytedance.sdk.openadsdk.mediation.adn.waterfall.AdManager;
import com.bytedance.sdk.openadsdk.mediation.adn.waterfall.AdResponseInfo;
import com.bytedance.sdk.openadsdk.mediation.config.EventReporter;
import com.bytedance.sdk.openadsdk.mediation.config.JsonInfoProvider;
import com.bytedance.sdk.openadsdk.mediation.core.manager.BiddingManager;
import com.bytedance.sdk.openadsdk.mediation.zmh.qs.loader.AdapterBundleHelper;
import com.bytedance.sdk.openadsdk.mediation.core.loader.adn.LoadCallback;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BiddingAdLoader extends BaseBiddingLoader {

    public BiddingAdLoader(AdapterBundleHelper<?> adapterBundleHelper, AdManager adManager) {
        super(adapterBundleHelper, adManager);
    }

    @Override
    public void loadAd(AdError2 reason) {
        // A non-null reason ends the load as a failure only when no bidding is in progress for
        // this manager; while bidding is active, the bidding path runs even when a reason is
        // given.
        if (reason != null && !BiddingManager.getInstance().isBidding(adManager)) {
            // elapsedRealtime is monotonic, so the measured total time is not affected by
            // wall-clock changes.
            long totalTime = SystemClock.elapsedRealtime() - adManager.getLoadStartTime();
            EventReporter.reportTotalLoadFail(adManager, reason, totalTime);
            adLoader.onLoadFail(reason);
        } else {
            // Bidding state is reset before polling; loadBidders treats index 0 of pair.first as
            // the winner and index 1 as the runner-up.
            BiddingManager.getInstance().resetBidding(adManager);
            Pair<ArrayList<AdLoadInfo>, ArrayList<BidResponse>> pair = BiddingManager.getInstance().pollBidPair(adManager, priorityQueue);
            loadBidders(pair.first, pair.second);
        }
        // This runs after both branches, so a pending waterfall callback is canceled whether the
        // load failed or moved to bidding.
        if (waterfallCallback != null) {
            waterfallCallback.cancel();
        }
    }


    @Override
    public AdLoadInfo getReadyAd() {
        // A cached ad is returned without checking isReady again.
        if (readyAd != null) {
            return readyAd;
        }
        ArrayList<AdLoadInfo> lastAdLoadInfos = BiddingManager.getInstance().listCandidates(adManager, priorityQueue);
        if (lastAdLoadInfos == null || lastAdLoadInfos.isEmpty()) {
            return null;
        }
        // The first ready candidate in list order is cached in readyAd and returned.
        for (AdLoadInfo info : lastAdLoadInfos) {
            if (info.isReady()) {
                readyAd = info;
                return info;
            }
        }
        return null;
    }

    @Override
    public boolean hasAvailableAd() {
        // A canceled loader reports no ad and emits no readiness event.
        if (canceled) {
            return false;
        }
        ArrayList<AdLoadInfo> lastAdLoadInfos = BiddingManager.getInstance().listCandidates(adManager, priorityQueue);
        if (lastAdLoadInfos != null) {
            for (AdLoadInfo info : lastAdLoadInfos) {
                if (info.isReady()) {
                    // Each call emits exactly one readiness event: with the first ready ad here,
                    // or with null below when the list is null or nothing is ready.
                    EventReporter.reportMediaShowIsReady(info, adManager);
                    return true;
                }
            }
        }
        EventReporter.reportMediaShowIsReady(null, adManager);
        return false;
    }

    /**
     * Example: with ads = [A, B, C], if A needs loading and fails, A is marked failed and removed
     * from priorityQueue and from ads, and the call repeats with [B, C], so B becomes the winner
     * and C the runner-up. A null or empty list fails the whole load with error 20005.
     */
    public void loadBidders(final ArrayList<AdLoadInfo> ads, final ArrayList<BidResponse> bidResponses) {
        AdLoadInfo firstInfo = null;
        AdLoadInfo secondInfo = null;
        if (ads != null && !ads.isEmpty()) {
            firstInfo = ads.get(0);
        }
        if (ads != null && ads.size() > 1) {
            secondInfo = ads.get(1);
        }
        // These are final copies so that the anonymous LoadCallback can capture them.
        final AdLoadInfo firstAd = firstInfo;
        final AdLoadInfo secondAd = secondInfo;
        if (firstAd != null) {
            // Only an ad that needs loading and is not yet loaded goes through BidWinnerLoader;
            // any other winner is reported at once.
            if (firstAd.needsLoad() && !firstAd.isLoaded()) {
                // The winning ad still has to be loaded before the bid result is reported
                BidWinnerLoader.load(adManager, mediationState, firstAd, new LoadCallback() {
                    @Override
                    public void onError(@NonNull AdError2 error) {
                        BiddingManager.getInstance().markFailed(firstAd);
                        priorityQueue.remove(firstAd);
                        // ads is changed in place, so the recursive call sees the shortened list;
                        // bidResponses is passed on unchanged.
                        ads.remove(firstAd);
                        loadBidders(ads, bidResponses);
                    }

                    @Override
                    public void onCancel(@NonNull AdLoadInfo adLoadInfo) {
                        // A canceled winner is only marked; nothing is retried and neither success
                        // nor failure reaches adLoader.
                        BiddingManager.getInstance().markCanceled(firstAd);
                    }

                    @Override
                    public void onSuccess(@NonNull AdLoadInfo adInfo) {
                        // secondAd was chosen before the load started, so it stays the reported
                        // runner-up for this winner.
                        reportBidResult(firstAd, secondAd, bidResponses, ads);
                    }
                });
            } else {
                reportBidResult(firstAd, secondAd, bidResponses, ads);
            }
        } else {
            // This branch is reached when no candidate is left, either because none came back or
            // because every one failed during the retries.
            AdError2 error = new AdError2(20005, AdError2.getErrorMessage(20005));
            long totalTime = SystemClock.elapsedRealtime() - adManager.getLoadStartTime();
            EventReporter.reportTotalLoadFail(adManager, error, totalTime);
            adLoader.onLoadFail(error);
        }
    }

    /**
     * Marks the winner, emits the win event with a lazily built bidder list, emits the request-end
     * event with the fill type, and then signals success. Each JsonInfoProvider builds its JSON
     * only when toJson is called, reading ads as it is at that moment.
     */
    public void reportBidResult(final AdLoadInfo winnerAd, final AdLoadInfo runnerUpAd,
                                final List<BidResponse> bidResponses, final ArrayList<AdLoadInfo> ads) {
        winnerAd.setWinner(true);
        EventReporter.reportBiddingWinEvent(winnerAd, runnerUpAd, bidResponses, adManager, new JsonInfoProvider() {
            @Override
            public JSONObject toJson() {
                // Returning null leaves out the bidder detail when the slot config turns it off.
                if (!adManager.getSlotConfig().isReportBidders()) {
                    return null;
                }
                JSONObject object = new JSONObject();
                JSONArray biddingArray = new JSONArray();
                try {
                    if (ads != null) {
                        for (AdLoadInfo adLoadInfo : ads) {
                            // Every ad adds an entry, which is an empty object when it has no bid
                            // info, so the array length equals the size of ads.
                            JSONObject item = new JSONObject();
                            AdBidInfo bidInfo = adLoadInfo.getBidInfo();
                            if (bidInfo != null) {
                                AdResponseInfo responseInfo = adLoadInfo.getResponseInfo();
                                item.put("", responseInfo.getAdnName());
                                item.put("ad_placement", responseInfo.getAdPlacement());
                                item.put("source_link_id", bidInfo.getSourceLinkId());
                                item.put("price", bidInfo.getPrice());
                            }
                            biddingArray.put(item);
                        }
                    }
                    // The bidder array is stored as a JSON string, not as a nested array.
                    object.put("bidders", biddingArray.toString());
                } catch (JSONException e) {
                    // After a JSON error, the partly filled object is still returned.
                    ErrorReporter.report(e, "", "", "", 122, "");
                }
                return object;
            }
        });
        long totalTime = SystemClock.elapsedRealtime() - adManager.getLoadStartTime();
        EventReporter.reportMediationRequestEnd(adManager, winnerAd, totalTime, new JsonInfoProvider() {
            @Override
            public JSONObject toJson() {
                JSONObject object = new JSONObject();
                try {
                    if (winnerAd != null) {
                        AdBidInfo bidInfo = winnerAd.getBidInfo();
                        // Fill type is 0 when the winner's source link id equals the manager's
                        // default id, and 1 otherwise, including a winner with no bid info. For
                        // example, with default id "x", winner id "x" gives 0 and winner id "y"
                        // gives 1.
                        if (bidInfo != null && adManager.getDefaultSourceLinkId().equals(bidInfo.getSourceLinkId())) {
                            object.put("mediation_fill_type", 0);
                        } else {
                            object.put("mediation_fill_type", 1);
                        }
                    } else {
                        object.put("mediation_fill_type", 0);
                    }
                } catch (JSONException e) {
                    ErrorReporter.report(e, "", "", "", 148, "");
                }
                return object;
            }
        });
        // Success is signaled only after both events have been issued.
        adLoader.onLoadSuccess();
    }

    @Override
    public AdLoadInfo pollReadyAd(boolean realPlay) {
        // When realPlay is false, this method also emits the will-show event and, if no candidate
        // is ready, a show-fail event.
        if (!realPlay) {
            EventReporter.reportMediaWillShow(adManager);
        }
        ArrayList<AdLoadInfo> lastAdLoadInfos = BiddingManager.getInstance().listCandidates(adManager, priorityQueue);
        if (lastAdLoadInfos == null) lastAdLoadInfos = new ArrayList<>();
        ArrayList<AdLoadInfo> failedList = new ArrayList<>();
        for (AdLoadInfo info : lastAdLoadInfos) {
            if (info.isReady()) {
                AdLoadInfo readyAd = info;
                // The cache is filled only when it is empty, so an earlier cached ad is kept even
                // when a different ad is returned here.
                if (this.readyAd == null) {
                    this.readyAd = readyAd;
                }
                // The returned ad is marked used.
                info.setUsed(true);
                return info;
            } else {
                // Candidates that are not ready are collected but thrown away once a ready one is
                // found; the list is reported only when none is ready.
                failedList.add(info);
            }
        }
        if (!realPlay) {
            // At this point failedList holds every candidate, and they are reported together with
            // error 40052.
            AdError2 error = new AdError2(40052, AdError2.getErrorMessage(40052));
            EventReporter.reportMediaShowFail(failedList, adManager, error);
        }
        return null;
    }
}
