/*
 * Runs a waterfall of ad-network requests and finishes through the callback with loadStatus 1 on a
 * fill or 2 when nothing can fill. configure must run first: it builds one WaterfallItem per
 * network, takes the handler and reads the concurrency and per-layer timeout. start then opens the
 * first batch of requests. Each request runs on the default pool, while timeouts, results and
 * bid-price cuts are posted to the handler, which is where currentIndex and item states change. A
 * failure or timeout moves currentIndex forward and starts the next network. onBidPrice can cut
 * off every network priced below the bid.
 */
package com.bytedance.sdk.openadsdk.mediation.serverbidding.loader;

import android.os.Handler;

import androidx.annotation.NonNull;

import com.bytedance.sdk.component.threading.NamedTask;
import com.bytedance.sdk.component.utils.Logger2;
import com.bytedance.sdk.openadsdk.mediation.adn.bidding.BiddingLoaderFactory;
import com.bytedance.sdk.openadsdk.mediation.adn.cache.AdCache;
import com.bytedance.sdk.openadsdk.mediation.zmh.qs.loader.AdapterBundleHelper;
import com.bytedance.sdk.openadsdk.mediation.adn.serverbidding.adapter.LoaderCallback;
import com.bytedance.sdk.openadsdk.mediation.thread.ThreadPoolManager;
import com.bytedance.sdk.openadsdk.mediation.adn.waterfall.AdLoadInfo;
import com.bytedance.sdk.openadsdk.mediation.adn.waterfall.AdManager;
import com.bytedance.sdk.openadsdk.mediation.adn.waterfall.AdResponseInfo;
import com.bytedance.sdk.openadsdk.mediation.adn.waterfall.AdnRequestState;
import com.bytedance.sdk.openadsdk.mediation.adn.waterfall.WaterfallConfig;
import com.bytedance.sdk.openadsdk.mediation.common.AdError2;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class WaterfallController extends AdLoader implements WaterfallCallback {

    /**
     * One status slot per network, matched by index to waterfallAdns. The price goes through
     * Double.parseDouble, so a non-numeric price string throws while configure builds the list.
     */
    public static class WaterfallItem {
        // 0 pending, 1 filled, 2 failed, 4 cut off by the bid price
        public int state = 0;
        public BigDecimal price;

        public WaterfallItem(String price) {
            this.price = BigDecimal.valueOf(Double.parseDouble(price));
        }

        public void setState(int state) {
            this.state = state;
        }
    }

    private int concurrency;
    protected Handler handler;
    private long timeoutMillis;
    protected List<WaterfallItem> items;
    protected boolean filled;
    /**
     * Highest index started so far; each timeout or failure increments it and starts that index.
     */
    protected int currentIndex;
    /**
     * Number of leading items still allowed to load; set in configure and lowered by onBidPrice.
     */
    protected int itemCount;
    /**
     * Latest bid price, read while cutting items in onBidPrice.
     */
    private BigDecimal price;

    public WaterfallController(AdManager manager, AdapterBundleHelper<?> adapterHelper, AdPriorityQueue adPriorityQueue, WaterfallConfig config, BaseBiddingLoader.LoaderListener listener, BaseBiddingLoader loader) {
        super(manager, adapterHelper, adPriorityQueue, config, listener, loader);
    }

    /**
     * Finishes with status 2 only when none of the first itemCount items is still pending (state
     * 0). Failed (2) and cut-off (4) items both count as settled, so states 2, 4, 0 keep it
     * waiting.
     */
    public void checkAllFailed() {
        if (isDone()) return;
        for (int i = 0; i < itemCount; i++) {
            if (items.get(i).state == 0) {
                return;
            }
        }
        Logger2.log("PAGMediationSDK", manager.getLogTag(), "wf all failed");
        loadStatus = 2;
        this.callback.onFinished();
    }

    @Override
    public void cancel() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void start() {
        Logger2.log("PAGMediationSDK", manager.getLogTag(), "wf start request");
        // Without a handler nothing can be scheduled, so the waterfall fails at once.
        if (handler == null) {
            Logger2.log("PAGMediationSDK", manager.getLogTag(), "wf thread error callback");
            loadStatus = 2;
            this.callback.onFinished();
        } else {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (waterfallAdns == null || waterfallAdns.isEmpty()) {
                        loadStatus = 2;
                        callback.onFinished();
                        Logger2.log("PAGMediationSDK", manager.getLogTag(), "wf empty callback");
                        return;
                    }
                    // With concurrency 2 and 5 items, initial is 2 and currentIndex becomes 1, so
                    // items 0 and 1 load in parallel. Later indexes open one at a time as earlier
                    // ones fail or time out.
                    int initial = Math.min(getConcurrency(WaterfallController.this), itemCount);
                    currentIndex = initial - 1;
                    for (int i = 0; i <= currentIndex; i++) {
                        loadItem(i);
                    }
                }
            });
        }
    }

    @Override
    public void configure(WaterfallConfig config) {
        this.waterfallAdns = config.getWaterfallAdns();
        this.handler = ThreadPoolManager.getSubHandler();
        this.concurrency = config.getReqParallelNum(); // 并发数
        this.timeoutMillis = config.getLayerTimeOut();   // 每层请求超时时间

        this.items = new ArrayList<>();
        // With a null network list, items stays empty and itemCount keeps its earlier value.
        if (waterfallAdns != null) {
            for (AdResponseInfo adn : waterfallAdns) {
                items.add(new WaterfallItem(adn.getPriceString()));
            }
            itemCount = items.size();
        }
    }

    @Override
    public void onBidPrice(String price) {
        if (isDone()) {
            return;
        }
        if (handler == null) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                // 允许 break wf
                if (!isDone()) {
                    // new BigDecimal throws on a non-numeric price string. The cut runs on the
                    // handler so it does not race item state changes.
                    setPrice(WaterfallController.this, new BigDecimal(price));
                    boolean hasInit = false;
                    for (int i = 0; i < items.size(); i++) {
                        WaterfallItem item = items.get(i);
                        // Only a strictly lower price cuts. With prices 5, 3, 1 and a bid of 3,
                        // item 2 is the first below it, so itemCount becomes 2 and item 2 is set
                        // to 4. If no item is below the bid, itemCount is left as it was.
                        if (item.price.compareTo(getPrice(WaterfallController.this)) < 0) {
                            itemCount = i;
                            break;
                        }
                        if (item.state == 0) {
                            hasInit = true;
                        }
                    }
                    for (int i = itemCount; i < items.size(); i++) {
                        WaterfallController.this.items.get(i).setState(4);
                    }
                    // If every item kept above the bid has already failed, the bid price has
                    // beaten the waterfall, so loading ends with status 2.
                    if (!hasInit) {
                        Logger2.log("PAGMediationSDK", manager.getLogTag(), "sb break wf");
                        loadStatus = 2;
                        callback.onFinished();
                    }
                }
            }
        });

    }

    public void loadItem(int index) {
        // An index past the eligible range, a finished state or an earlier fill stops the chain.
        // checkAllFailed then decides whether the whole waterfall has failed.
        if (index >= itemCount || index >= waterfallAdns.size() || isDone() || this.filled) {
            checkAllFailed();
            Logger2.log("PAGMediationSDK", manager.getLogTag(), "wf break");
            return;
        }
        AdResponseInfo adn = waterfallAdns.get(index);
        ThreadPoolManager.executeDefault(new NamedTask("pagm_wf_adn_load") {
            @Override
            public void run() {
                final WaterfallController controller = WaterfallController.this;
                // If a network is slow, this timeout starts the next one without cancelling it.
                // Its late result is still handled by onItemResult.
                final Runnable timeoutTask = new Runnable() {
                    @Override
                    public void run() {
                        loadItem(++currentIndex);
                    }
                };
                Logger2.log("PAGMediationSDK", manager.getLogTag(), adn.getAdnTag(), "wf start request real");
                AdnRequestState state = new AdnRequestState(manager, adn);
                handler.postDelayed(timeoutTask, getTimeout(controller));
                AdapterBundleHelper<?> loader;
                // Bidding managers get a loader built per network; otherwise the shared
                // adapterHelper loads every network.
                if (manager.isBidding()) {
                    loader = BiddingLoaderFactory.create(manager, adn);
                } else {
                    loader = adapterHelper;
                }
                // With no loader the timeout is cancelled, so the failure path below advances the
                // index only once.
                if (loader == null) {
                    handler.removeCallbacks(timeoutTask);
                    onItemResult(false, index);
                    return;
                }
                loader.load(state, new LoaderCallback() {
                    @Override
                    public void onSuccess(@NonNull AdLoadInfo ad) {
                        Logger2.log("PAGMediationSDK", manager.getLogTag(), adn.getAdnTag(), "wf fill, now wf callback");
                        handler.removeCallbacks(timeoutTask);
                        priorityQueue.add(ad);
                        onItemResult(true, index);
                    }

                    @Override
                    public void onCache(@NonNull AdLoadInfo ad) {
                        if (!lifecycle.isCancelled()) {
                            priorityQueue.add(ad);
                        }
                        if (manager.getWaterfallConfig().isGlobalCache()) {
                            AdCache.getInstance().cache(ad);
                        }
                    }

                    @Override
                    public void onFail(@NonNull AdError2 error) {
                        Logger2.log("PAGMediationSDK", manager.getLogTag(), adn.getAdnTag(), "wf fill fail code:", error.code, "msg:", error.message);
                        handler.removeCallbacks(timeoutTask);
                        onItemResult(false, index);
                    }
                });
            }
        });
    }

    public void onItemResult(boolean success, final int index) {
        // A success on an item that was cut off, or one arriving after completion, is ignored.
        // Otherwise it sets filled, which makes later loadItem calls stop, and finishes with
        // status 1.
        if (success) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // 允许 break wf
                    if (index < items.size()) {
                        WaterfallItem item = items.get(index);
                        if (item.state != 4 && !isDone()) {
                            item.setState(1);
                            filled = true;
                            loadStatus = 1;
                            callback.onFinished();
                        }
                    }
                }
            });
        } else {
            // Each failure opens exactly one new request. With items 0 and 1 in flight, a failure
            // of 0 moves currentIndex to 2 and starts item 2.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (index < items.size()) {
                        WaterfallItem item = items.get(index);
                        item.setState(2);
                    }
                    loadItem(++currentIndex);
                }
            });
        }
    }

    public static long getTimeout(WaterfallController controller) {
        return controller.timeoutMillis;
    }

    public static int getConcurrency(WaterfallController controller) {
        return controller.concurrency;
    }

    public static BigDecimal getPrice(WaterfallController controller) {
        return controller.price;
    }

    /**
     * Returns the value it just stored.
     */
    public static BigDecimal setPrice(WaterfallController controller, BigDecimal price) {
        controller.price = price;
        return controller.price;
    }
}
