/*
 * Runs one server-to-server bidding round for an ad slot. It fetches a token from each bidding
 * network in parallel, wraps them with app, device and slot details into an encrypted JSON
 * request, and posts it to the exchange while a timer races the reply. The reply's winners become
 * BidResponse objects, one is chosen and delivered into the shared priority queue, sometimes after
 * its adm is loaded through an adapter. Every exit goes through finishBidding, which reports the
 * result, stores bidStatus and notifies finishListener. setWaterfallConfig must run before
 * startBidding, because startBidding reads adLoader and adResponses.
 */
package com.bytedance.sdk.openadsdk.mediation.serverbidding.loader;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bytedance.sdk.component.embedapplog.PangleEncryptConstant;
import com.bytedance.sdk.component.threading.NamedTask;
import com.bytedance.sdk.component.utils.Logger2;
import com.bytedance.sdk.openadsdk.monitor.ErrorReporter;
import com.bytedance.sdk.openadsdk.mediation.adapter.PAGMAdapter;
import com.bytedance.sdk.openadsdk.mediation.adapter.PAGMErrorModel;
import com.bytedance.sdk.openadsdk.mediation.adapter.rtb.PAGMRtbCallback;
import com.bytedance.sdk.openadsdk.mediation.adn.cache.GlobalCacheManager;
import com.bytedance.sdk.openadsdk.mediation.adn.cache.ServerBiddingManager;
import com.bytedance.sdk.openadsdk.mediation.adn.config.GroupingParams;
import com.bytedance.sdk.openadsdk.mediation.config.MediationConfigManager;
import com.bytedance.sdk.openadsdk.mediation.adn.factory.AdapterHelperFactory;
import com.bytedance.sdk.openadsdk.mediation.adn.loader.adapter.AdLoadCallback;
import com.bytedance.sdk.openadsdk.mediation.zmh.qs.loader.AdTypeMapper;
import com.bytedance.sdk.openadsdk.mediation.zmh.qs.loader.AdapterBundleHelper;
import com.bytedance.sdk.openadsdk.mediation.zmh.qs.loader.BannerAdLoader;
import com.bytedance.sdk.openadsdk.mediation.config.EventReporter;
import com.bytedance.sdk.openadsdk.mediation.thread.ThreadPoolManager;
import com.bytedance.sdk.openadsdk.mediation.adn.waterfall.AdLoadInfo;
import com.bytedance.sdk.openadsdk.mediation.adn.waterfall.AdManager;
import com.bytedance.sdk.openadsdk.mediation.adn.waterfall.AdResponseInfo;
import com.bytedance.sdk.openadsdk.mediation.adn.waterfall.AdnRequestState;
import com.bytedance.sdk.openadsdk.mediation.adn.waterfall.BidCallbacks;
import com.bytedance.sdk.openadsdk.mediation.adn.waterfall.WaterfallConfig;
import com.bytedance.sdk.openadsdk.mediation.common.AdError2;
import com.bytedance.sdk.openadsdk.mediation.error.DetailedError;
import com.bytedance.sdk.openadsdk.mediation.error.ExtendedError;
import com.bytedance.sdk.openadsdk.mediation.config.DomainUrls;
import com.bytedance.sdk.openadsdk.mediation.config.MediationState;
import com.bytedance.sdk.openadsdk.mediation.config.SdkContext;
import com.bytedance.sdk.openadsdk.mediation.bidding.model.AdNetworkConfig;
import com.bytedance.sdk.openadsdk.mediation.bidding.model.BidResponse;
import com.bytedance.sdk.openadsdk.mediation.bidding.model.RequestTimings;
import com.bytedance.sdk.openadsdk.mediation.config.control.FreqControlManager;
import com.bytedance.sdk.openadsdk.mediation.config.control.ShowPacingInfo;
import com.bytedance.sdk.openadsdk.mediation.config.control.ShowPacingManager;
import com.bytedance.sdk.openadsdk.mediation.qsp.settings.SettingsRegistry;
import com.bytedance.sdk.openadsdk.mediation.constants.AdConstants;
import com.bytedance.sdk.openadsdk.mediation.core.net.HttpClient;
import com.bytedance.sdk.openadsdk.mediation.core.net.HttpRequest;
import com.bytedance.sdk.openadsdk.mediation.core.net.HttpResponse;
import com.bytedance.sdk.openadsdk.mediation.core.net.ResponseCallback;
import com.bytedance.sdk.openadsdk.mediation.crypto.HeaderProvider;
import com.bytedance.sdk.openadsdk.mediation.crypto.HexUtils;
import com.bytedance.sdk.openadsdk.mediation.crypto.JsonCipher;
import com.bytedance.sdk.openadsdk.mediation.crypto.ToolUtils;
import com.bytedance.sdk.openadsdk.mediation.crypto.UrlProvider;
import com.bytedance.sdk.openadsdk.mediation.tracking.EventContext;
import com.bytedance.sdk.openadsdk.mediation.tracking.TrackerManager;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds the state of a single bidding round. The AtomicInteger created in startBidding is shared
 * by the timeout task and the HTTP callbacks so that only one of them finishes the round.
 */
public class ServerBiddingLoader extends AdLoader {

    /**
     * Read only in finishBidding, where it becomes the timed-out flag (1 or 0) in the result
     * report; setCanceled is its only writer.
     */
    private AtomicBoolean canceled = new AtomicBoolean(false);
    /**
     * Waterfall settings from setWaterfallConfig. They supply the fetch timeout, the sb cache
     * flags and the fields copied into the request.
     */
    private WaterfallConfig adLoader;
    /**
     * Receives onBidPrice with the chosen winner's price from selectWinnerAd; may be null.
     */
    private WaterfallCallback listener;
    /**
     * Taken from getSbFetchTimeOut. A value of 0 means no timeout task is posted, and the value is
     * also passed to every response-timeout report.
     */
    private long timeoutMillis;
    /**
     * Created anew at the start of each startBidding call. It collects request start, response,
     * payload size, server processing time and thread-switch marks for the final report.
     */
    private RequestTimings bidRecord;

    /**
     * Passes every argument straight to the superclass; this class's own adLoader field is filled
     * by setWaterfallConfig.
     */
    public ServerBiddingLoader(AdManager mAdManager, AdapterBundleHelper<?> adapter, AdPriorityQueue priorityQueue, WaterfallConfig adLoader, BaseBiddingLoader.Callback finishListener, BaseBiddingLoader baseBiddingLoader) {
        super(mAdManager, adapter, priorityQueue, adLoader, finishListener, baseBiddingLoader);
    }

    @Override
    public void setWaterfallConfig(WaterfallConfig adLoader) {
        // Stores the config for later reads of timeouts, cache flags and request fields.
        this.adLoader = adLoader;
        // The bidding networks taken here serve two roles: they become the bidder list sent to the
        // exchange, and the exchange's winners are linked back to them.
        this.adResponses = adLoader.getBiddingAdns();
    }

    /**
     * Start server-to-server bidding request
     */
    public void startBidding(@Nullable final WaterfallCallback listener) {
        // Runs on the caller's thread up to the enqueue. That includes the blocking token
        // collection inside encodeBidRequest, so the caller waits until every bidder has answered
        // or timed out.
        Logger2.debug("PAGMediationSDK", mAdManager.getSlotId(), "start bidding request");

        this.listener = listener;

        EventReporter.reportStartBiddingRequest(mAdManager);

        // Must be created before the empty-list exit below, because finishWithCode ends in
        // finishBidding, which writes to bidRecord.
        bidRecord = new RequestTimings();

        List<AdResponseInfo> responseInfo = adResponses;
        // With no networks to bid for, the round ends at once with bid status 2 and finish code 4,
        // and no request is sent.
        if (responseInfo == null || responseInfo.isEmpty()) {
            finishWithCode(2, 4);
            return;
        }
        // For ad type 3, ServerBiddingManager gets a listener. Each bid response it reports is
        // turned into an AdLoadInfo and resolved on a background task. Other ad types start
        // without a listener.
        if (mAdManager.getAdType() == 3) {
            ServerBiddingManager.getInstance().startBidding(adLoader, new BidCallbacks.Listener() {
                @Override
                public void onBidResponse(BidResponse response) {
                    if (response != null) {
                        // Links the reported bid to one of adResponses; a null result means no ad
                        // is resolved for that response.
                        final AdLoadInfo adLoadInfo = BidResponse.buildResult(mAdManager, response, adResponses);
                        if (adLoadInfo != null) {
                            //Resolve server bidding and load the AD object
                            ThreadPoolManager.executeOther(new NamedTask("pagm_sb_resolve") {
                                @Override
                                public void run() {
                                    resolveServerBid(mAdManager, adapterHelper, adLoadInfo, new AdLoadCallback() {

                                        /**
                                         * Load succeeded
                                         *
                                         * @param info Ad loading information
                                         */
                                        @Override
                                        public void onSuccess(@NonNull AdLoadInfo info) {
                                            // Checking isFinished keeps ads that load after the
                                            // overall bidding has ended out of the queue. Load
                                            // failures on this path are ignored.
                                            if (!baseBiddingLoader.isFinished()) {
                                                priorityQueue.add(info);
                                            }
                                        }

                                        /**
                                         * Cache load succeeded
                                         *
                                         * @param info Ad loading information
                                         */
                                        @Override
                                        public void onCacheSuccess(@NonNull AdLoadInfo info) {
                                            // Uses the same finished check as onSuccess, so cached
                                            // loads arriving late are dropped as well.
                                            if (!baseBiddingLoader.isFinished()) {
                                                priorityQueue.add(info);
                                            }
                                        }

                                        /**
                                         * Load failed
                                         *
                                         * @param error Failure information
                                         */
                                        @Override
                                        public void onFailure(@NonNull AdError2 error) {

                                        }
                                    });
                                }
                            });
                        }
                    }
                }
            });
        } else {
            ServerBiddingManager.getInstance().startBidding(adLoader);
        }

        // This one client is used for the whole request. It is also handed to encodeBidRequest,
        // whose encryption step receives it alongside the JSON.
        HttpClient httpClient = TrackerManager.getInstance().getTertiaryReporter().getPrimaryReporter();

        // An empty string is what encodeBidRequest returns after any exception, so an encoding
        // failure ends the round with status 2 and code 11.
        String requests = encodeBidRequest(mAdManager, responseInfo, adLoader, httpClient);
        if (TextUtils.isEmpty(requests)) {
            finishWithCode(2, 11);
            return;
        }

        // The exchange URL is primary, and the UrlProvider backups are given to the client as
        // alternatives.
        httpClient.setUrl(DomainUrls.getExchangeUrl());
        httpClient.setBackupUrls(UrlProvider.getInstance().getBackupUrls());
        String env = MediationState.getInstance().getEnv();
        // Both environment headers are added only when an env value is set; otherwise the request
        // carries neither.
        if (!TextUtils.isEmpty(env)) {
            httpClient.addHeader("X-Tt-Env", env);
            httpClient.addHeader("x-use-ppe", "1");
        }
        httpClient.addHeader("User-Agent", AdConstants.DEFAULT_KEY);
        // The encrypted JSON text is sent as a UTF-8 body.
        httpClient.setBody("application/json; charset=utf-8", requests.getBytes(StandardCharsets.UTF_8));
        // Marked just before the timer and enqueue, because both response handlers measure cost as
        // elapsed realtime minus this mark.
        bidRecord.markRequestStart();

        // Shared round state: 0 while waiting, 1 once the timeout has fired, 2 once a reply or
        // failure has arrived. Whichever side moves it off 0 first owns the finish.
        final AtomicInteger state = new AtomicInteger(0);
        if (adLoader != null) {
            // If adLoader is null, timeoutMillis keeps its previous value, which starts at 0.
            timeoutMillis = adLoader.getSbFetchTimeOut();
        }
        final Runnable timeoutTask = new Runnable() {
            @Override
            public void run() {
                // The timeout finishes the round (status 3, code 5) only if no reply has claimed
                // the state. Example: timeoutMillis 500 and a reply at 700 ms. The timer sets 1
                // and finishes, and the reply later sees 1 and only reports itself as late.
                if (state.compareAndSet(0, 1)) {
                    getBiddingRecord(ServerBiddingLoader.this).markResponse();
                    callFinishWithCode(ServerBiddingLoader.this, 3, 5);
                }
            }
        };
        // With a zero timeout no timer is posted, and the round waits for the network callback
        // alone.
        if (timeoutMillis != 0L) {
            ThreadPoolManager.getMainHandler().postDelayed(timeoutTask, timeoutMillis);
        }
        Logger2.debug("PAGMediationSDK", mAdManager.getSlotId(), "start bidding net");

        // Both callbacks go through the static call helpers, which forward to the private handlers
        // on this instance.
        httpClient.enqueue(new ResponseCallback() {
            @Override
            public void onSuccess(HttpRequest request, HttpResponse response) {
                callHandleBidResponse(ServerBiddingLoader.this, state, timeoutTask, response);
            }

            @Override
            public void onFailure(HttpRequest request, IOException e) {
                callHandleBidFailure(ServerBiddingLoader.this, state, timeoutTask, e);
            }
        });
    }

    /**
     * Static accessors like this one let the anonymous callbacks above reach private members
     * through an explicit instance.
     */
    public static RequestTimings getBiddingRecord(ServerBiddingLoader obj) {
        return obj.bidRecord;
    }


    /**
     * Forwards to finishWithCode; the timeout task uses it to end the round.
     */
    public static void callFinishWithCode(ServerBiddingLoader obj, int bidStatus, int finishCode) {
        obj.finishWithCode(bidStatus, finishCode);
    }

    /**
     * Forwards to fetchBidToken for the per-bidder token tasks.
     */
    public static void callFetchBidToken(ServerBiddingLoader obj, Context a2, AdManager adManager, AdResponseInfo adnResponse, PAGMRtbCallback rtbCallback) {
        obj.fetchBidToken(a2, adManager, adnResponse, rtbCallback);
    }

    /**
     * Forwards to fillBidderToken. It is called from the token success, failure and timeout paths,
     * and fillBidderToken's guard lets only the first of them act.
     */
    public static void callFillBidderToken(ServerBiddingLoader obj, String token, AtomicBoolean mHasPutDone, JSONArray bidders, AdManager mAdManager, AdResponseInfo adnResponse, AdNetworkConfig currentNetworkConfig, CountDownLatch mLatchCount) {
        obj.fillBidderToken(token, mHasPutDone, bidders, mAdManager, adnResponse, currentNetworkConfig, mLatchCount);
    }

    /**
     * Forwards a successful HTTP reply to handleBidResponse.
     */
    public static void callHandleBidResponse(ServerBiddingLoader obj, AtomicInteger state, Runnable timeoutTask, HttpResponse result) {
        obj.handleBidResponse(state, timeoutTask, result);
    }

    /**
     * Forwards a transport failure to handleBidFailure.
     */
    public static void callHandleBidFailure(ServerBiddingLoader obj, AtomicInteger state, Runnable timeoutTask, IOException e) {
        obj.handleBidFailure(state, timeoutTask, e);
    }

    /**
     * Resolve server bidding and load the AD object
     */
    public static void resolveServerBid(AdManager adManager, AdapterBundleHelper<?> adapterHelper, final AdLoadInfo adLoadInfo, final AdLoadCallback callback) {
        //If mRequestModel or mAdapterLoader is null, a bidding exception occurs
        if (adManager == null || adapterHelper == null) {
            // With no manager or adapter helper, the callback fails with code -1 and nothing is
            // registered as pending.
            if (callback != null) {
                callback.onFailure(new AdError2(-1, "bidAdmResolve failed, mRequestModel or mAdapterLoader is null"));
            }
            return;
        }
        //Adm analysis
        if (adLoadInfo != null) {
            // The winner is registered as pending before its adm is checked. The expired,
            // no-adapter and adapter-failure paths unregister it, while a successful load leaves
            // it registered.
            ServerBiddingManager.getInstance().registerPending(adLoadInfo);
            //Get the AD info
            final BidResponse rtbResponse = adLoadInfo.getBidResponse();
            // A winner can be loaded only if it carries a bid response with a non-empty adm.
            if (rtbResponse != null && !TextUtils.isEmpty(rtbResponse.getAdm())) {
                // An expired bid is marked parsed and finished, and fails with 41013 without any
                // adapter load.
                if (rtbResponse.isExpired()) {
                    rtbResponse.setParsed(true);
                    adLoadInfo.setFinished(true);
                    ServerBiddingManager.getInstance().unregisterPending(adLoadInfo);
                    if (callback != null) {
                        callback.onFailure(new AdError2(41013, AdError2.getErrorMessage(41013)));
                    }
                    return;
                }
                // Marked parsed before the adapter load starts, whatever the outcome of that load.
                rtbResponse.setParsed(true);
                // The request state carries the winning network's config and its bid result into
                // the adapter load.
                final AdnRequestState awResult = new AdnRequestState(adManager, adLoadInfo.getAdnConfig()).setBidResult(adLoadInfo.getBidResponse());
                // When fallback is enabled, the passed-in helper is replaced by one built for the
                // winner's network config. If the factory returns null, the 40054 branch below
                // runs.
                if (adManager.isFallbackEnabled()) {
                    adapterHelper = AdapterHelperFactory.createAdapterHelper(adManager, adLoadInfo.getAdnConfig());
                }
                if (adapterHelper != null) {
                    adapterHelper.loadAd(awResult, new AdLoadCallback() {
                        /**
                         * Load succeeded
                         *
                         * @param info Ad loading information
                         */
                        @Override
                        public void onSuccess(@NonNull AdLoadInfo info) {
                            // The loaded ad is copied onto the original adLoadInfo, so the caller
                            // receives the object that still holds the bid response, not the
                            // adapter's own info.
                            adLoadInfo.setLoadedAd(info.getLoadedAd());
                            adLoadInfo.setFinished(true);
                            if (callback != null) {
                                callback.onSuccess(adLoadInfo);
                            }
                        }

                        /**
                         * 缓存加载成功
                         *
                         * @param info 广告响应信息
                         */
                        @Override
                        public void onCacheSuccess(@NonNull AdLoadInfo info) {
                            // Same copy as onSuccess, but the caller is told through
                            // onCacheSuccess so it can tell cache hits from network loads.
                            adLoadInfo.setLoadedAd(info.getLoadedAd());
                            adLoadInfo.setFinished(true);
                            if (callback != null) {
                                callback.onCacheSuccess(adLoadInfo);
                            }
                        }

                        /**
                         * Load failed
                         *
                         * @param error Failure information
                         */
                        @Override
                        public void onFailure(@NonNull AdError2 error) {
                            // A failed adapter load marks the winner finished, removes it from
                            // pending and passes the adapter's error through unchanged.
                            Logger2.debug("PAGMediationSDK", adManager.getSlotId(), "Server Bidding resolve failed..", error);
                            adLoadInfo.setFinished(true);
                            ServerBiddingManager.getInstance().unregisterPending(adLoadInfo);
                            if (callback != null) {
                                callback.onFailure(error);
                            }
                        }
                    });
                } else {
                    // No adapter helper is available, so the winner fails with 40054.
                    adLoadInfo.setFinished(true);
                    ServerBiddingManager.getInstance().unregisterPending(adLoadInfo);
                    if (callback != null) {
                        callback.onFailure(new AdError2(40054, AdError2.getErrorMessage(40054)));
                    }
                }
            } else {
                // A winner with no bid response or an empty adm is marked finished and fails with
                // -1, without going through pending cleanup.
                adLoadInfo.setFinished(true);
                Logger2.debug("PAGMediationSDK", adManager.getSlotId(), "server bidding winner is invalid");
                if (callback != null) {
                    callback.onFailure(new AdError2(-1, "server bidding winner is invalid"));
                }
            }
        } else {
            // A null adLoadInfo fails with -1 and nothing else changes.
            Logger2.debug("PAGMediationSDK", adManager.getSlotId(), "Server Bidding Request onResponse...response is invalid");
            if (callback != null) {
                callback.onFailure(new AdError2(-1, "response is invalid"));
            }
        }
    }

    private void handleBidResponse(AtomicInteger state, Runnable timeoutTask, HttpResponse result) {
        // Claims the round unless the timeout already has. Removing the timeout task afterwards
        // stops a pending timer from firing too.
        state.compareAndSet(0, 2);
        ThreadPoolManager.getMainHandler().removeCallbacks(timeoutTask);
        bidRecord.markResponse();
        // Example: a request start mark of 10,000 ms of elapsed realtime and a reply at 10,450 ms
        // give a cost of 450 ms.
        long bidRequestCost = SystemClock.elapsedRealtime() - bidRecord.getRequestStart();
        // A reply after the timeout finished the round is only reported as late (the last flag is
        // true) and is otherwise discarded.
        if (state.get() == 1) {
            EventReporter.reportBiddingResponseTimeout(mAdManager, bidRequestCost, null, true, true, timeoutMillis);
            return;
        }
        EventReporter.reportBiddingResponseTimeout(mAdManager, bidRequestCost, null, true, false, timeoutMillis);
        // A missing or empty body ends the round with status 2 and code 9.
        if (result == null || TextUtils.isEmpty(result.getBody())) {
            Logger2.debug("PAGMediationSDK", mAdManager.getSlotId(), "Server Bidding Request onResponse...response is invalid");
            finishWithCode(2, 9);
            return;
        }
        try {
            String body = result.getBody();
            // The raw body is recorded before parsing, so payload size is captured even if parsing
            // later fails.
            bidRecord.setPayloadSize(body);
            JSONObject dataJson = new JSONObject(body);
            // The reply arrives as an envelope for the exchange scene; a null result from decoding
            // ends the round with status 2 and code 7.
            dataJson = JsonCipher.decodeEnvelope(dataJson, PangleEncryptConstant.CryptDataScene.M_EXCHANGE);
            if (dataJson == null) {
                Logger2.debug("PAGMediationSDK", mAdManager.getSlotId(), "Server Bidding Request onResponse...data is null");
                finishWithCode(2, 7);
                return;
            }
            // Stores the server's processing time for the report, and keeps server_bidding_extra
            // on the manager for later use.
            bidRecord.setServerTime(dataJson.optInt("processing_time_ms"));
            mAdManager.setServerBidExtra(dataJson.optString("server_bidding_extra"));

            final JSONArray winners = dataJson.optJSONArray("winners");
            ArrayList<BidResponse> rtbList = new ArrayList<>();

            if (winners != null && winners.length() > 0) {
                // Each winner is parsed on its own, and one that is null or throws is skipped.
                // Example: three winners where the second is malformed give an rtbList of two.
                for (int i = 0; i < winners.length(); i++) {
                    try {
                        BidResponse response = BidResponse.fromJsonWithLink(winners.optJSONObject(i), mAdManager, adResponses);
                        if (response == null) {
                            // invalid winner
                            Logger2.debug("PAGMediationSDK", mAdManager.getSlotId(),"Server Bidding Request onResponse...invalid winner");
                        } else {
                            rtbList.add(response);
                        }
                    } catch (Throwable e) {
                        ErrorReporter.report(e, "", "", "", 339, "");
                        Logger2.debug("PAGMediationSDK", mAdManager.getSlotId(),  "new invalid_non_server_bidding_results winners parse error: " + e.toString());
                    }
                }
            }
            // At least one valid winner finishes with status 1 and code 1 through selectWinnerAd;
            // none at all gives status 2 and code 6.
            if (!rtbList.isEmpty()) {
                Logger2.debug("PAGMediationSDK", mAdManager.getSlotId(),"Server Bidding Request onResponse...success");
                //Server bidding success, update the latest Adn information
                finishBidding(1, 1, selectWinnerAd(rtbList), null);
            } else {
                Logger2.debug("PAGMediationSDK", mAdManager.getSlotId(),"Server Bidding Request onResponse...no winner");
                finishWithCode(2, 6);
            }
        } catch (Throwable e) {
            // Any other parsing failure ends the round with status 2 and code 8.
            ErrorReporter.report(e, "", "", "", 355, "");
            Logger2.error("PAGMediationSDK", mAdManager.getSlotId(), "Server Bidding Request onResponse...crash", e);
            finishWithCode(2, 8);
        }
    }

    private void handleBidFailure(AtomicInteger state, Runnable timeoutTask, IOException e) {
        String detail;
        int errorCode;
        // Same claim as in handleBidResponse: a failure after the timeout only reaches the
        // late-report branch below.
        state.compareAndSet(0, 2);
        ThreadPoolManager.getMainHandler().removeCallbacks(timeoutTask);
        bidRecord.markResponse();
        // A socket timeout maps to 44405. Any other IOException, or a null one, maps to 44404, and
        // null gets the "No network" detail.
        if (e instanceof SocketTimeoutException) {
            detail = e.toString();
            errorCode = 44405;
        } else {
            errorCode = 44404;
            detail = e != null ? e.toString() : "No network";
        }
        long bidRequestCost = SystemClock.elapsedRealtime() - bidRecord.getRequestStart();
        // A failure after the timeout already finished the round is reported as late and goes no
        // further.
        if (state.get() == 1) {
            EventReporter.reportBiddingResponseTimeout(mAdManager, bidRequestCost, new AdError2(errorCode, detail), false, true, timeoutMillis);
            return;
        }
        EventReporter.reportBiddingResponseTimeout(mAdManager, bidRequestCost, new AdError2(errorCode, detail), false, false, timeoutMillis);
        // Finishes with status 2 and code 10, carrying the network error into the result report.
        finishWithError(2, 10, new AdError2(errorCode, detail));
    }

    //Select one server bidding for serial loading
    private AdLoadInfo selectWinnerAd(ArrayList<BidResponse> bidList) {

        // Without sb cache, the exchange's list is used as is: all entries become queue candidates
        // and the first one is the winner. A null or empty list yields null, which is the case on
        // the finishWithError paths.
        if (!adLoader.isSbCache()) {
            if (bidList == null || bidList.isEmpty()) {
                return null;
            }
            priorityQueue.setCandidates(bidList);
            BidResponse rtbResponse = bidList.get(0);
            if (rtbResponse != null && listener != null) {
                // The winner's price reaches the listener before the result is built, whether or
                // not building it succeeds.
                listener.onBidPrice(rtbResponse.getPrice());
            }
            return BidResponse.buildResult(mAdManager, rtbResponse, adResponses);
        }

        // With sb cache on, ServerBiddingManager picks the winner and the remaining candidates
        // from the config and the list. The list may be null on error paths, and whatever the
        // manager returns for it is used.
        Pair<BidResponse, ArrayList<BidResponse>> winnerPair = ServerBiddingManager.getInstance().selectWinner(adLoader, bidList);
        BidResponse response = winnerPair.first;
        // Replaces the queue's candidate list with the manager's selection, which can differ from
        // the raw bid list.
        priorityQueue.setCandidates(winnerPair.second);
        if (response != null && listener != null) {
            listener.onBidPrice(response.getPrice());
        }
        //Bid for success
        if (response != null) {
            AdLoadInfo adLoadInfo = BidResponse.buildResult(mAdManager, response, adResponses);
            return adLoadInfo;
        } else {
            return null;
        }
    }

    /**
     * Builds the full bid request and blocks until every bidder's entry has been written. It then
     * encrypts the JSON and returns its text, or an empty string on any Throwable so the caller
     * can end the round.
     */
    private String encodeBidRequest(AdManager adManager, List<AdResponseInfo> responseInfoList, WaterfallConfig adLoader, HttpClient httpClient) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.putOpt("msdk_session_id", EventContext.msdkSessionId);
            jsonObject.putOpt("request_id", adManager.getRequestId());
            jsonObject.putOpt("sdk_version", "8.4.6.1");
            jsonObject.putOpt("waterfall_id", adLoader.getWaterfallId());
            jsonObject.putOpt("waterfall_version", adLoader.getVersion());
            jsonObject.putOpt("req_bidding_type", 2);
            jsonObject.putOpt("segment_id", adLoader.getSegmentId());
            jsonObject.putOpt("segment_version", adLoader.getSegmentVersion());
            jsonObject.putOpt("transparent_params", MediationConfigManager.getInstance().getConfigProvider().getTransparentParams());
            jsonObject.putOpt("muid", MediationConfigManager.getInstance().getConfigProvider().getMuid());
            jsonObject.putOpt("union_uuid", MediationConfigManager.getInstance().getConfigProvider().getUnionUuid());
            jsonObject.putOpt("union_uuid_source", MediationConfigManager.getInstance().getConfigProvider().getUnionUuidSource());
            if (adManager.getScenarioId() != null) {
                jsonObject.putOpt("scenario_id", adManager.getScenarioId());
            }
            JSONObject appAbTestObj = getAppAbTest();
            if (appAbTestObj != null) {
                jsonObject.putOpt("app_abtest", appAbTestObj);
            }
            // The waterfall A/B test is sent only when it parses as a JSON object; an invalid
            // string is reported and left out.
            JSONObject waterfallAbTestObj = parseJson(adLoader.getWaterfallAbTest());
            if (waterfallAbTestObj != null) {
                jsonObject.putOpt("waterfall_abtest", waterfallAbTestObj);
            }
            jsonObject.putOpt("grouping_params", GroupingParams.getGroupingParams());
            JSONObject userParams = GroupingParams.getUserDefinedGroupingParams();
            if (userParams != null) {
                jsonObject.putOpt("user_defined_grouping_params", userParams);
            }

            JSONArray bidders = new JSONArray();
            // Sized to the whole network list, so each task must count down once. Entries that are
            // not bidders count down right away, bidders count down inside fillBidderToken, and a
            // failed task counts down in its catch.
            CountDownLatch mLatchCount = new CountDownLatch(responseInfoList.size());
            // Tasks run on the other thread pool and may append to bidders in any order.
            requestBidderTokens(responseInfoList, adManager, bidders, mLatchCount);
            try {
                // The wait has no limit of its own. Each bidder's slot is released by its token
                // callback or by its per-bidder timeout task.
                mLatchCount.await();
            } catch (InterruptedException e) {
                // If interrupted, the request goes on with whatever bidder entries are already in
                // the array.
                ErrorReporter.report(e, "", "", "", 460, "");
                Logger2.error("PAGMediationSDK", mAdManager.getSlotId(), "Server Bidding, errorMessage: " + e.getMessage());
            }
            jsonObject.putOpt("bidders", bidders);

            // Nested under bid_request: app, device, user agent and slot details from
            // buildAdRequestJson.
            JSONObject bidRequest = buildAdRequestJson(adManager);
            jsonObject.putOpt("bid_request", bidRequest);

            JSONObject bidRequestExt = new JSONObject();
            bidRequestExt.put("primerit_req_type", adManager.getPrimeritReqType());
            bidRequestExt.put("req_type", adManager.getWaterfallConfig().getReqType());
            bidRequestExt.put("ad_type", adManager.getAdType());
            bidRequestExt.putOpt("waterfall_extra", adLoader.getWaterfallExtra());

            // Only test mode 2 with a non-empty list sends if_test, naming the first network as
            // the expected winner.
            if (adManager.getIfTest() == 2 && !responseInfoList.isEmpty()) {
                bidRequestExt.put("if_test", adManager.getIfTest());
                bidRequestExt.put("expect_winner", responseInfoList.get(0).getName());
            }

            bidRequestExt.put("is_new_mediation", true);
            // The sb cache count and the cache flags tell the exchange how the winner list will be
            // used on this side.
            bidRequestExt.put("sb_cache_n", adLoader.getSbCacheCount());
            bidRequestExt.put("is_sb_cache", adLoader.isSbCache());
            bidRequestExt.put("is_global_cache", adLoader.isGlobalCache());
            String version = MediationConfigManager.getInstance().getConfigProvider().getOpenadOptVersion();
            bidRequestExt.put("openad_opt_version", version);
            //Add dynamic PRICE constraints
            putFloorPriceParams(bidRequestExt, adManager);

            jsonObject.putOpt("bid_request_ext", bidRequestExt);

            // The whole payload is encrypted and the client is passed in too. token_type 0 is then
            // added to the encrypted object, outside the encrypted part.
            JSONObject encrypted = JsonCipher.encryptWithHeaders(jsonObject, httpClient, PangleEncryptConstant.CryptDataScene.M_EXCHANGE);
            //Increase encryption identification
            try {
                encrypted.putOpt("token_type", 0);
            } catch (Exception e) {
                // A failure adding token_type is reported, but the encrypted request is still
                // returned and sent.
                ErrorReporter.report(e, "", "", "", 486, "");
            }
            String param = encrypted.toString();

            return param;
        } catch (Throwable e) {
            ErrorReporter.report(e, "", "", "", 489, "");
            return "";
        }
    }

    /**
     * Add dynamic PRICE constraints
     */
    private void putFloorPriceParams(@Nullable JSONObject json, @Nullable AdManager adManager) {
        // With a null target or manager nothing is written, so the request carries no dynamic
        // floor fields.
        if (json == null || adManager == null) {
            return;
        }
        try {
            WaterfallConfig config = adManager.getWaterfallConfig();
            // enable_dynamic_floor_price is written whenever the manager has arguments, and is
            // false when the waterfall config is missing.
            boolean enable = config != null && config.isDynamicFloorPriceEnabled();
            json.put("enable_dynamic_floor_price", enable);
            if (enable) {
                // The stored value for this slot id is read with a default of "-1". An empty value
                // leaves avg_ecpm out.
                String avgEcpm = SettingsRegistry.userValue().getValue(adManager.getSlotId(), "-1");
                if (!TextUtils.isEmpty(avgEcpm)) {
                    double value = -1;
                    try {
                        // Example: a stored "1.25" sends avg_ecpm 1.25, while an unparseable "abc"
                        // is reported and sends -1.
                        value = Double.parseDouble(avgEcpm);
                    } catch (Throwable tr) {
                        ErrorReporter.report(tr, "", "", "", 508, "");
                    }
                    json.put("avg_ecpm", value);
                }
            }
        } catch (Throwable e) {
            ErrorReporter.report(e, "", "", "", 515, "");
        }
    }

    /**
     * Starts one background task per network; each task writes at most one bidder entry and
     * releases the shared latch.
     */
    private void requestBidderTokens(List<AdResponseInfo> responseInfoList, AdManager adManager, JSONArray bidders, CountDownLatch mLatchCount) {
        for (int i = 0; i < responseInfoList.size(); i++) {
            final int index = i;
            ThreadPoolManager.executeOther(new NamedTask("pagm_sb_token") {
                @Override
                public void run() {
                    try {
                        final AtomicBoolean mHasPutDone = new AtomicBoolean(false);
                        final AdResponseInfo adnResponse = responseInfoList.get(index);
                        int bType = adnResponse.getBiddingType();
                        // Only bidding type 2 asks for a token. Other entries release their latch
                        // slot without adding a bidder.
                        if (bType != 2) {
                            mLatchCount.countDown();
                            return;
                        }
                        final AdNetworkConfig currentNetworkConfig = MediationConfigManager.getInstance().getConfigProvider().getAdNetworkConfig(adnResponse.getName());
                        // Falls back to 2000 ms when there is no network config; otherwise the
                        // network's own bid timeout is used.
                        int bidTimeout = 2000;
                        if (currentNetworkConfig != null) {
                            bidTimeout = currentNetworkConfig.getBidTimeout();
                        }
                        // Start time for the token-fetch duration in the success and failure
                        // reports.
                        final long startTime = SystemClock.elapsedRealtime();
                        // If the token is not back in time, the bidder is written with an empty
                        // token. A later callback then finds mHasPutDone already set and does
                        // nothing.
                        final Runnable timeoutTask = new Runnable() {
                            @Override
                            public void run() {
                                callFillBidderToken(ServerBiddingLoader.this, "", mHasPutDone, bidders, adManager, adnResponse, currentNetworkConfig, mLatchCount);
                            }
                        };
                        // The timer runs on the main handler, separate from this pool task.
                        ThreadPoolManager.getMainHandler().postDelayed(timeoutTask, bidTimeout);
                        callFetchBidToken(ServerBiddingLoader.this, adManager.getContext(), adManager, adnResponse
                                , new PAGMRtbCallback() {
                                    @Override
                                    public void onSuccess(@NonNull String s) {
                                        // Cancels the pending timer before writing the bidder
                                        // entry, so the entry is written once from this path.
                                        ThreadPoolManager.getMainHandler().removeCallbacks(timeoutTask);
                                        callFillBidderToken(ServerBiddingLoader.this, s, mHasPutDone, bidders, adManager, adnResponse, currentNetworkConfig, mLatchCount);
                                        // Reported after the bidder entry is written, with result
                                        // 1 and no error.
                                        EventReporter.reportGetAdnToken(adManager, adnResponse, SystemClock.elapsedRealtime() - startTime, 1, null);
                                    }

                                    @Override
                                    public void onFailure(@NonNull PAGMErrorModel errorModel) {
                                        ThreadPoolManager.getMainHandler().removeCallbacks(timeoutTask);
                                        callFillBidderToken(ServerBiddingLoader.this, "", mHasPutDone, bidders, adManager, adnResponse, currentNetworkConfig, mLatchCount);
                                        // Reports result 0 along with the network's own error code
                                        // and message.
                                        EventReporter.reportGetAdnToken(adManager, adnResponse, SystemClock.elapsedRealtime() - startTime, 0, new AdError2(errorModel.getErrorCode(), errorModel.getErrorMessage()));
                                    }
                                }
                        );
                    } catch (Throwable e) {
                        // Releases this slot after an unexpected error so the waiting
                        // encodeBidRequest is not left blocked on this entry.
                        ErrorReporter.report(e, "", "", "", 562, "");
                        mLatchCount.countDown();
                    }
                }
            });
        }
    }

    private void fetchBidToken(Context applicationContext, AdManager adManager, AdResponseInfo adnResponse, PAGMRtbCallback callback) {
        if (adManager != null && adnResponse != null) {
            // Token retrieval is delegated to AdapterBundleHelper, which answers through the given
            // callback.
            AdapterBundleHelper.fetchBidToken(applicationContext, adnResponse, adManager, callback);
        } else {
            // Missing arguments fail at once with 70004 on the calling thread.
            callback.onFailure(new PAGMErrorModel(70004,
                    "requestModel is null or adPlacementConfigModel is null can not get server bidding token"));
        }
    }

    private void fillBidderToken(final String token, AtomicBoolean mHasPutDone, JSONArray bidders, AdManager adManager, AdResponseInfo adnResponse, AdNetworkConfig currentNetworkConfig, CountDownLatch mLatchCount) {
        // Only the first of the success, failure or timeout calls passes this guard. Later calls
        // return without counting down, so each bidder releases the latch once.
        if (!mHasPutDone.compareAndSet(false, true)) {
            return;
        }
        JSONObject bidder = new JSONObject();
        try {
            String sdkAdnName = adnResponse.getName();
            // Banner ads (type 1) attach the size array, but only if its first entry has a width
            // other than -1. An empty array throws and is caught below.
            if (adManager.getAdType() == 1) {
                JSONArray sizeArray = BannerAdLoader.buildSizeArray(adManager, adManager.getContext(), adnResponse);
                int biddingWidth = sizeArray.getJSONObject(0).optInt("width", -1);
                if (biddingWidth != -1) {
                    bidder.put("accepted_size", sizeArray);
                }
            }
            bidder.putOpt("token", token);
            bidder.putOpt("name", adnResponse.getName());
            bidder.putOpt("show_sort", adnResponse.getShowSort());
            bidder.putOpt("load_sort", adnResponse.getLoadSort());
            bidder.putOpt("exchange_rate", adnResponse.getExchangeRate());
            bidder.putOpt("slot_id", adnResponse.getSlotId());
            bidder.putOpt("sub_adType", adnResponse.getSubAdType());
            bidder.putOpt("sdk_version", getSdkVersion(adnResponse));
            AdTypeMapper.getInstance().putSdkInfo(sdkAdnName, bidder);
            if (currentNetworkConfig != null) {
                bidder.putOpt("app_id", currentNetworkConfig.getAppId());
            }
            // Sent as 0 or 1 depending on whether new mediation is active; a blocked bidder
            // overwrites it with 2 or 3.
            bidder.putOpt("mediation_req_type", (adManager.isNewMediation() ? 0 : 1));

            // Frequency control is checked first, and show pacing is checked only when frequency
            // control allows the request. Either block adds error details, but the bidder is still
            // added below.
            if (!FreqControlManager.getInstance().isAllowed(adManager.getSlotId(), adnResponse.getSlotId())) {
                ExtendedError tr = null;
                Pair<String, String> pair = FreqControlManager.getInstance().getBlockReason(adManager.getSlotId(), adnResponse.getSlotId());
                // The block details are written only when a block reason is available; otherwise
                // the bidder is sent as if it were allowed.
                if (pair != null) {
                    bidder.putOpt("mediation_req_type", (adManager.isNewMediation() ? 2 : 3));
                    bidder.putOpt("media_req_type", 2);
                    tr = new ExtendedError(41041,
                            AdError2.getErrorMessage(41041), pair.second, pair.first);
                    bidder.putOpt("error_code", tr.code);
                    JSONObject logExtra = new JSONObject();
                    logExtra.putOpt("error_code", tr.code);
                    logExtra.putOpt("error_msg", tr.message);
                    logExtra.putOpt("block_show_count", tr.getNetworkName());
                    logExtra.putOpt("", tr.getAppId());
                    bidder.putOpt("log_extra", logExtra);
                }
            } else if (!ShowPacingManager.getInstance().isAllowed(adManager.getSlotId(), adnResponse.getSlotId())) {
                ShowPacingInfo pacing = ShowPacingManager.getInstance().getPacingInfo(adManager.getSlotId(), adnResponse.getSlotId());
                DetailedError tr = null;
                // Pacing details use code 41042 and carry the pacing reason and the pacing app id.
                if (pacing != null) {
                    bidder.putOpt("mediation_req_type", (adManager.isNewMediation() ? 2 : 3));
                    bidder.putOpt("media_req_type", 2);
                    tr = new DetailedError(41042,
                            AdError2.getErrorMessage(41042),
                            String.valueOf(ShowPacingManager.getInstance().getPacingReason(adManager.getSlotId(), adnResponse.getSlotId())),
                            pacing.getAppId());

                    bidder.putOpt("error_code", tr.code);
                    JSONObject logExtra = new JSONObject();
                    logExtra.putOpt("error_code", tr.code);
                    logExtra.putOpt("error_msg", tr.message);
                    logExtra.putOpt("block_pacing", tr.getNetworkName());
                    logExtra.putOpt("", tr.getAppId());
                    bidder.putOpt("log_extra", logExtra);
                }
            }

            // Reached for allowed and blocked bidders alike; only an exception above keeps the
            // entry out.
            bidders.put(bidder);
        } catch (Throwable e) {
            ErrorReporter.report(e, "", "", "", 646, "");
        }
        // Sits after the try block, so the latch is released even when building the entry fails.
        mLatchCount.countDown();
    }

    private void finishWithCode(int bidStatus, int finishCode) {
        // Same as finishWithError, but with no error attached to the result report.
        finishWithError(bidStatus, finishCode, null);
    }

    private void finishWithError(int bidStatus, int finishCode, AdError2 error) {
        // A null bid list is passed, so without sb cache no ad is delivered. With sb cache,
        // whatever ServerBiddingManager.selectWinner returns for a null list is delivered.
        finishBidding(bidStatus, finishCode, selectWinnerAd((ArrayList<BidResponse>) null), error);
    }

    private void finishBidding(int bidStatus, int finishCode, AdLoadInfo adLoadInfo, AdError2 error) {
        // The thread-switch mark comes before the result report, so the report includes it.
        bidRecord.markThreadSwitch();
        boolean timedOut = canceled.get();
        BidResponse result = adLoadInfo != null ? adLoadInfo.getBidResponse() : null;
        // finishCode, the canceled flag as 1 or 0, the winner's bid response, the error and the
        // timings are all reported here.
        EventReporter.reportReturnBiddingResult(mAdManager, finishCode, timedOut ? 1 : 0, result, error, bidRecord);
        // Delivery can block on an adm load, so the ad is already in the queue or resolved before
        // bidStatus is set and finishListener runs.
        deliverAd(adLoadInfo);
        this.bidStatus = bidStatus;
        if (finishListener != null) {
            finishListener.onComplete();
        }
    }

    private void deliverAd(AdLoadInfo adLoadInfo) {
        // A null winner delivers nothing, but the round still completes.
        if (adLoadInfo == null) {
            return;
        }
        // Without sb cache, the winner goes into the queue directly, unloaded.
        if (!adLoader.isSbCache()) {
            priorityQueue.add(adLoadInfo);
            return;
        }
        final BidResponse rtbResponse = adLoadInfo.getBidResponse();
        if (rtbResponse == null) {
            return;
        }
        // When the adm must be parsed, the winner is loaded now and this thread waits until the
        // load ends. A winner whose adm is not parsed goes into the queue as it is.
        if (rtbResponse.isParseAdm()) {
            final CountDownLatch latch = new CountDownLatch(1); // released once the adm load succeeds (from the network or the cache) or fails
            resolveServerBid(mAdManager, adapterHelper, adLoadInfo, new AdLoadCallback() {
                @Override
                public void onSuccess(@NonNull AdLoadInfo info) {
                    // A network load always enters the queue here, without the isFinished check
                    // that the cache path applies.
                    priorityQueue.add(info);
                    latch.countDown();
                }

                @Override
                public void onFailure(@NonNull AdError2 error) {
                    latch.countDown();
                }

                @Override
                public void onCacheSuccess(@NonNull AdLoadInfo info) {
                    if (!baseBiddingLoader.isFinished()) {
                        priorityQueue.add(info);
                    }
                    //Set to use global cache
                    if (mAdManager.getWaterfallConfig().isGlobalCache()) {
                        // Cached loads also go to the global cache when the waterfall enables it,
                        // even if the base loader has finished.
                        GlobalCacheManager.getInstance().cache(info);
                    }
                    latch.countDown();
                }
            });
            try {
                // Wait for load completion
                latch.await();
            } catch (InterruptedException e) {
                ErrorReporter.report(e, "", "", "", 846, "");
                Logger2.error("PAGMediationSDK", mAdManager.getSlotId(), "Server Bidding, sbAdLoaderCallbackSuccess: " + e.getMessage());
            }
        } else {
            priorityQueue.add(adLoadInfo);
        }
    }

    public void setCanceled(boolean canceled) {
        // Only changes the timed-out flag in the result report; it does not stop a round already
        // running.
        this.canceled.set(canceled);
    }

    /**
     * Reads the app A/B test JSON from the config provider. It returns null when the value is
     * empty or does not parse, and the field is then left out.
     */
    private JSONObject getAppAbTest() {
        String appAbTest = MediationConfigManager.getInstance().getConfigProvider().getAppAbTestJson();
        if (TextUtils.isEmpty(appAbTest)) {
            return null;
        }
        try {
            return new JSONObject(appAbTest);
        } catch (Exception e) {
            ErrorReporter.report(e, "", "", "", 766, "");
            return null;
        }
    }

    /**
     * Maps ad type to the slot's pos value. Example: types 3, 7 and 8 give 5, type 1 gives 2, and
     * any other type gives 3.
     */
    private static int toPosition(int adType) {
        switch (adType) {
            case 1:
                return 2;
            case 3:
            case 7:
            case 8:
                return 5;
            default:
                return 3;
        }
    }

    /**
     * App identity for the request. Any field that throws is reported, and the partly filled
     * object is still returned.
     */
    private JSONObject buildAppInfo() {
        JSONObject app = new JSONObject();
        try {
            app.put("appid", MediationState.getInstance().getAppId());
            app.put("name", MediationState.getInstance().getAppName());
            app.put("package_name", ToolUtils.getPackageName2());
            app.put("version_code", ToolUtils.getVersionCode());
            app.put("version", ToolUtils.getVersionName());
        } catch (Exception e) {
            ErrorReporter.report(e, "", "", "", 735, "");
        }
        return app;
    }

    /**
     * Builds the bid_request object with one ad slot. An exception partway through is reported,
     * and the fields written so far are still returned.
     */
    private JSONObject buildAdRequestJson(AdManager adManager) {
        JSONObject json = new JSONObject();
        try {
            json.put("request_id", adManager.getRequestId());
            json.put("ad_sdk_version", "8.4.6.1");
            json.put("source_type", "app");
            json.put("app", buildAppInfo());
            json.put("device", HeaderProvider.getDeviceInfo(SdkContext.getAppContext()));
            json.put("ua", ToolUtils.getUserAgent());
            json.put("android_system_ua", AdConstants.DEFAULT_KEY);
            JSONArray adSlots = new JSONArray();
            {
                // Slot fields are built in their own try block, so a failure there still lets the
                // slot and the later top-level fields through.
                JSONObject slot = new JSONObject();
                try {
                    int adType = adManager.getAdType();
                    slot.put("id", adManager.getSlotId());
                    slot.put("adtype", adType);
                    slot.put("pos", toPosition(adType));
                    putAcceptedSize(slot, "accepted_size", adManager.getWidth(), adManager.getHeight());
                    slot.put("is_support_dpl", true);
                    slot.put("ad_count", 1);
                } catch (Exception e) {
                    ErrorReporter.report(e, "", "", "", 676, "");
                }
                adSlots.put(slot);
            }
            // adslots information
            json.put("adslots", adSlots);
            // Timestamp (seconds)
            long currentTimeMillis = System.currentTimeMillis();
            // Seconds are derived from one millisecond reading, so ts and req_sign use the same
            // value.
            json.put("ts", currentTimeMillis / 1000);
            // The long goes first, so this is string concatenation. Example: seconds 100, slot "s"
            // and request "r" hash "100sr". If the slot or request id is null, the empty string is
            // hashed.
            json.put("req_sign", HexUtils.md5(adManager.getSlotId() == null || adManager.getRequestId() == null ? "" : currentTimeMillis / 1000 + adManager.getSlotId() + adManager.getRequestId()));
            json.put("user", GroupingParams.getUser());
        } catch (Exception e) {
            ErrorReporter.report(e, "", "", "", 689, "");
        }
        return json;
    }

    /**
     * Writes a one-element size array under the given name.
     */
    private void putAcceptedSize(@NonNull JSONObject json, @NonNull String acceptedSizeName, int width, int height) {
        // If both width and height are non-positive numbers, there is no need to pass the accepted_size field.
        if (width <= 0 && height <= 0) {
            return;
        }
        JSONObject size = new JSONObject();
        JSONArray array = new JSONArray();
        try {
            size.put("width", width);
            size.put("height", height);
            array.put(size);
            json.put(acceptedSizeName, array);
        } catch (Exception e) {
            ErrorReporter.report(e, "", "", "", 703, "");
        }
    }

    /**
     * Returns the adapter's SDK version, or null when there is no response, no adapter, or a
     * Throwable.
     */
    private String getSdkVersion(AdResponseInfo adnResponse) {
        if (adnResponse == null) {
            return null;
        }
        try {
            PAGMAdapter adapter = adnResponse.getAdapter();
            if (adapter == null) {
                return null;
            }
            return adapter.getSDKVersionInfo();
        } catch (Throwable e) {
            ErrorReporter.report(e, "", "", "", 751, "");
        }
        return null;
    }

    /**
     * Shared parser for optional JSON strings. Empty input yields null silently, while invalid
     * JSON is reported before returning null.
     */
    @Nullable
    private JSONObject parseJson(@Nullable String jsonString) {
        if (TextUtils.isEmpty(jsonString)) {
            return null;
        }
        try {
            return new JSONObject(jsonString);
        } catch (Exception e) {
            ErrorReporter.report(e, "", "", "", 779, "");
            return null;
        }
    }

}
