/*
 * Loads a banner through an AdLoader, shows it and keeps it refreshing. loadAd stores the config
 * and extras and hands loadCallback to the loader. On success the callback records the ad,
 * notifies listenerProxy, makes the proxy the ad's listener and shows the ad. The proxy's primary
 * listener then replaces the AdRefreshTask, which is given refreshRunnable, a call to reload that
 * loads again with the stored config and extras. destroy ends the cycle.
 */
package com.lormetix.adn.banner;

import android.content.Context;
import android.util.Pair;

import androidx.annotation.NonNull;

import com.lormetix.adn.ads.AdConfig;
import com.lormetix.adn.ads.LormeTixAd;
import com.lormetix.adn.ads.LormeTixAdFormat;
import com.lormetix.adn.ads.banner.BannerAdListener;
import com.lormetix.adn.adunit.BannerAd;
import com.lormetix.adn.config.AdSdk;
import com.lormetix.adn.model.AdInstance;
import com.lormetix.adn.loader.AdLoadCallback;
import com.lormetix.adn.loader.AdLoadError;
import com.lormetix.adn.loader.AdLoader;
import com.lormetix.adn.log.Logger2;
import com.lormetix.adn.registry.AdRegistry;
import com.lormetix.adn.source.AdSourceType;
import com.lormetix.adn.util.AdUtils;
import com.lormetix.adn.view.AdRefreshTask;
import com.lormetix.adn.view.AdViewBase;

import java.util.List;
import java.util.Map;

public abstract class BannerAdView extends AdViewBase {

    static {
        // Runs when the class is loaded, so the unified banner source is registered with AdSdk
        // before any instance is built.
        AdSdk.getInstance().register(AdSourceType.UNIFIED_BANNER);
    }

    public BannerAd ad;
    public long refreshIntervalSeconds;
    public AdRefreshTask refreshTask;
    public AdConfig adConfig;
    public Map extras;
    public AdLoader adLoader;
    public final BannerListenerProxy listenerProxy = new BannerListenerProxy();
    public AdLoadCallback loadCallback;
    public boolean destroyed = false;

    /**
     * Held as one instance so that removeCallbacks in destroyInternal matches what RefreshListener
     * queues with postDelayed.
     */
    public final Runnable refreshRunnable = this::reload;

    public BannerAdView(Context context, String adUnitId) {
        super(context);
        initListeners();
        this.adLoader = AdLoader.create(adUnitId);
    }

    public final void initListeners(){
        listenerProxy.setPrimaryListener(new BannerAdListener() {
            @Override
            public void onAdLoaded(LormeTixAd ad) {
                // Cancels the previous task before replacing it, so each load gets a fresh task
                // bound to the ad that loadCallback has just stored.
                if(refreshTask != null){
                    refreshTask.cancel();
                }

                refreshTask = new AdRefreshTask(BannerAdView.this, (AdInstance) BannerAdView.this.ad, refreshRunnable);
                refreshTask.start(getContext(), true);
            }
        });
        loadCallback = new AdLoadCallback() {
            @Override
            public void onLoaded(List ads) {
                // Only the first entry is used: the LormeTixAd handed to listeners, paired with
                // the BannerAd that is shown and that supplies the refresh interval.
                Pair<LormeTixAd, BannerAd> pair = (Pair<LormeTixAd, BannerAd>) ads.get(0);
                ad = pair.second;
                AdUtils.applyExtras((AdInstance) ad, extras);
                refreshIntervalSeconds = ad.getRefreshInterval();

                listenerProxy.onAdLoaded(pair.first);
                ((AdInstance)BannerAdView.this.ad).adListener = listenerProxy;
                show((AdInstance) BannerAdView.this.ad);
            }

            @Override
            public void onLoadFailed(AdLoadError error) {
                // Failures also pass through the proxy, so a pending RefreshListener set by reload
                // can schedule the next attempt.
                listenerProxy.onAdFailed(error.getError());
            }
        };
    }

    public final void destroyInternal(){
        // Drops a retry queued by RefreshListener.onAdFailed; together with the destroyed flag,
        // this ends the refresh cycle.
        removeCallbacks(refreshRunnable);
        listenerProxy.clear();
        if (refreshTask != null) {
            refreshTask.cancel();
            refreshTask = null;
        }
        adLoader = null;
        AdRegistry.unregister(this);
        destroyed = true;
    }

    public final void reload(){
        if(destroyed)
            return;

        // Set before loading so that the next notification, success or failure, reaches this
        // listener exactly once.
        listenerProxy.setPendingListener(new RefreshListener(this));

        loadAd(adConfig, extras);
    }

    public void destroy() {
        Logger2.execute(()-> destroyInternal());
    }

    public void loadAd(AdConfig config) {
        loadAd(config, null);
    }

    public void loadAd(AdConfig config, Map<String, Object> extras) {
        this.adConfig = config;
        this.extras = extras;
        adLoader.load(config, LormeTixAdFormat.BANNER, loadCallback);
    }

    public void setListener(@NonNull BannerAdListener listener) {
        this.listenerProxy.setSecondaryListener(listener);
    }

}
