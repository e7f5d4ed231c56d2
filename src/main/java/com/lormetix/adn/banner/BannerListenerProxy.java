/*
 * Fans each banner ad event out to up to three listeners: a primary one, a secondary one and a
 * pending one. Every interface callback hands the matching notify method to Logger2.post. Each
 * notify method walks a fresh list from snapshotListeners, which orders them primary, pending,
 * secondary and drops the pending listener once it has been listed. The setters only replace a
 * field, and clear nulls all three so that later events reach no one.
 */
package com.lormetix.adn.banner;

import com.lormetix.adn.ads.LormeTixAd;
import com.lormetix.adn.ads.LormeTixAdError;
import com.lormetix.adn.ads.banner.BannerAdListener;
import com.lormetix.adn.ads.rewarded.RewardItem;
import com.lormetix.adn.log.Logger2;

import java.util.LinkedList;
import java.util.List;

public class BannerListenerProxy implements BannerAdListener {

    public BannerAdListener primaryListener;
    public BannerAdListener secondaryListener;
    /**
     * One-shot: whichever notification builds the next snapshot consumes it, whether that is a
     * load, a failure, an impression or any other event.
     */
    public BannerAdListener pendingListener;

    @Override
    public void onAdLoaded(LormeTixAd ad) {
        Logger2.post(()-> notifyLoaded(ad));
    }

    @Override
    public void onAdFailed(LormeTixAdError error) {
        Logger2.post(()-> notifyFailed(error));
    }

    @Override
    public void onAdShowFailed(LormeTixAd ad, LormeTixAdError error) {
        Logger2.post(()-> notifyShowFailed(ad, error));
    }

    @Override
    public void onAdImpression(LormeTixAd ad) {
        Logger2.post(()-> notifyImpression(ad));
    }

    @Override
    public void onAdClicked(LormeTixAd ad) {
        Logger2.post(()-> notifyClicked(ad));
    }

    @Override
    public void onAdDismissed(LormeTixAd ad) {
        Logger2.post(()-> notifyDismissed(ad));
    }

    @Override
    public void onUserEarnedReward(LormeTixAd ad, RewardItem reward) {
        Logger2.post(()-> notifyRewardEarned(ad, reward));
    }

    public final void notifyLoaded(LormeTixAd ad) {
        // Iterates a separate list, so a listener that calls a setter or clear during the loop
        // does not change who is notified in this round.
        for(BannerAdListener listener : snapshotListeners()){
            listener.onAdLoaded(ad);
        }
    }

    public final void notifyFailed(LormeTixAdError error) {
        for(BannerAdListener listener : snapshotListeners()){
            listener.onAdFailed(error);
        }
    }

    public final void notifyShowFailed(LormeTixAd ad, LormeTixAdError error) {
        for(BannerAdListener listener : snapshotListeners()){
            listener.onAdShowFailed(ad, error);
        }
    }

    public final void notifyImpression(LormeTixAd ad) {
        for(BannerAdListener listener : snapshotListeners()){
            listener.onAdImpression(ad);
        }
    }

    public final void notifyClicked(LormeTixAd ad) {
        for(BannerAdListener listener : snapshotListeners()){
            listener.onAdClicked(ad);
        }
    }

    public final void notifyDismissed(LormeTixAd ad) {
        for(BannerAdListener listener : snapshotListeners()){
            listener.onAdDismissed(ad);
        }
    }

    public final void notifyRewardEarned(LormeTixAd ad, RewardItem reward) {
        for(BannerAdListener listener : snapshotListeners()){
            listener.onUserEarnedReward(ad, reward);
        }
    }

    public final List<BannerAdListener> snapshotListeners() {
        // A new list on each call; it stays empty when all three fields are null, so the notify
        // loops then do nothing.
        List<BannerAdListener> listeners = new LinkedList<>();
        if(primaryListener != null)
            listeners.add(primaryListener);

        // the pending listener is notified only once
        if(pendingListener != null){
            listeners.add(pendingListener);
            pendingListener = null;
        }

        // Added last, so the secondary listener sees each event only after the primary and pending
        // listeners have handled it.
        if(secondaryListener != null)
            listeners.add(secondaryListener);

        return listeners;
    }

    public void setPrimaryListener(BannerAdListener listener) {
        this.primaryListener = listener;
    }
    public void setSecondaryListener(BannerAdListener listener){
        this.secondaryListener = listener;
    }
    public void setPendingListener(BannerAdListener listener){
        this.pendingListener = listener;
    }

    public void clear() {
        primaryListener = null;
        pendingListener = null;
        secondaryListener = null;
    }
}
