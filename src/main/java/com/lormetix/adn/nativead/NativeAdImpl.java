/*
 * Loads one native ad for a placement and exposes it to the host. On a successful load, the first
 * result is kept along with a new renderer and icon, and the load is reported through the relay.
 * Text getters return an empty string, and view getters return null, when no ad is held.
 * registerViewForInteraction sends the impression event once per loaded ad. It then hands the
 * views to the renderer or reports a show failure. Destroy is posted through Logger2 and resets
 * every field, including the relay's listener.
 */
package com.lormetix.adn.nativead;

import android.content.Context;
import android.util.Pair;

import com.lormetix.adn.ads.AdConfig;
import com.lormetix.adn.ads.LormeTixAd;
import com.lormetix.adn.ads.LormeTixAdError;
import com.lormetix.adn.ads.LormeTixAdFormat;
import com.lormetix.adn.ads.nativead.AdChoicesView;
import com.lormetix.adn.ads.nativead.INativeAd;
import com.lormetix.adn.ads.nativead.Image;
import com.lormetix.adn.ads.nativead.MediaContent;
import com.lormetix.adn.ads.nativead.NativeAdListener;
import com.lormetix.adn.ads.nativead.NativeAdView;
import com.lormetix.adn.log.Logger2;
import com.lormetix.adn.config.AdSdk;
import com.lormetix.adn.data.AdReward;
import com.lormetix.adn.data.AdRewardType;
import com.lormetix.adn.events.EventDispatcher;
import com.lormetix.adn.loader.AdErrorFactory;
import com.lormetix.adn.loader.AdLoadCallback;
import com.lormetix.adn.loader.AdLoadError;
import com.lormetix.adn.loader.AdLoader;
import com.lormetix.adn.model.AdInstance;
import com.lormetix.adn.render.NativeAdRenderer;
import com.lormetix.adn.reporting.AdCallback;
import com.lormetix.adn.source.AdSourceType;

import java.util.List;

/**
 * 标准原生广告加载器
 */
public class NativeAdImpl implements INativeAd, AdLoadCallback {
	static {
		// This runs once, when the class is first initialized, before any instance exists.
		AdSdk.getInstance().register(AdSourceType.NATIVEUNIFIEDAD);
	}

	public final Context context;

	public final String placementId;

	public final AdLoader adRequester;

	public final NativeAdCallbackRelay listenerRelay = new NativeAdCallbackRelay();

	public NativeAdRenderer adContent;

	public Image icon;

	public AdInstance currentAd;

	public AdConfig adConfig;

	/**
	 * This starts true and is reset by every load and every teardown, so the first registration
	 * after each of them sends the impression event.
	 */
	public boolean impressionPending = true;

	public NativeAdImpl(Context context, String placementId) {
		this.context = context;
		this.placementId = placementId;
		this.adRequester = AdLoader.create(placementId);
	}

	public final void force_destroy() {
		if (adContent != null) {
			adContent.dispose();
			adContent = null;
		}
		currentAd = null;
		icon = null;
		adConfig = null;
		impressionPending = true;
		listenerRelay.clearListener();
	}

	@Override
	public Image getIcon() {
		return icon;
	}

	@Override
	public AdChoicesView getAdChoicesView() {
		// Null before a load and after a teardown, because adContent is only set in onLoaded.
		return adContent == null ? null : adContent.getAdChoicesView();
	}

	@Override
	public String getHeadline() {
		return currentAd == null ? "" : currentAd.getHeadline();
	}

	@Override
	public MediaContent getMediaContent() {
		return adContent == null ? null : adContent.getMediaContent();
	}

	@Override
	public String getBody() {
		return currentAd == null ? "" : currentAd.getBody();
	}

	@Override
	public String getCallToAction() {
		return currentAd == null ? "" : currentAd.getCallToAction();
	}

	@Override
	public String getRewardType() {
		if (currentAd == null) {
			return "";
		}
		// A missing ad, reward or reward type each yields "" rather than null.
		AdReward reward = currentAd.getReward();
		if (reward == null) {
			return "";
		}
		AdRewardType rewardType = reward.getType();
		if (rewardType == null) {
			return "";
		}
		return rewardType.getName();
	}

	@Override
	public void loadAd(AdConfig config, NativeAdListener listener) {
		// The listener is set before the load starts, so any callback the loader triggers finds it
		// in place.
		listenerRelay.setListener(listener);
		adRequester.load(config, LormeTixAdFormat.NATIVE, this);
		adConfig = config;
	}

	@Override
	public void destroy() {
		// Teardown is posted rather than run inline, so all state stays readable until the posted
		// task runs.
		Logger2.post(() -> force_destroy());
	}

	@Override
	public void onLoaded(List ads) {
		// Only the first result is used. Its first element is the public ad handed to the
		// listener, and its second is the AdInstance whose data backs the getters.
		Pair pair = (Pair) ads.get(0);

		currentAd = (AdInstance) pair.second;
		// Later events raised by the ad itself then flow through the same relay and listener.
		currentAd.nativeCallback = listenerRelay;
		if (adContent != null) {
			// The previous renderer is disposed before being replaced, so a reload keeps only one
			// renderer alive.
			adContent.dispose();
		}
		adContent = new NativeAdRenderer(currentAd, adConfig, context);
		// The aspect ratio is width over height, so a 100x50 icon gives 2.0. An ad with no icon
		// URL leaves icon null.
		icon = currentAd.getIconUrl() == null ? null : new Image(currentAd.getIconUrl(), (float) currentAd.getIconWidth() / currentAd.getIconHeight());
		impressionPending = true;
		// The listener is notified only after every field is set, so getters called from
		// onAdLoaded see the new ad.
		listenerRelay.onAdLoaded((LormeTixAd) pair.first);
	}

	@Override
	public void onLoadFailed(AdLoadError error) {
		listenerRelay.onAdFailed(error.getError());
	}

	@Override
	public void registerViewForInteraction(NativeAdView view, List clickableViews) {
		// No current ad means either nothing has loaded yet or a teardown ran. The event data is
		// then built from only the placement and the format.
		boolean destroyed = currentAd == null;
		AdCallback callback;
		if (destroyed) {
			callback = new AdCallback()
					.placement(placementId)
					.format(LormeTixAdFormat.NATIVE.type);
		} else {
			callback = AdCallback.create(currentAd);
		}
		// The impression event fires on the first call even if the view turns out to be null or
		// the ad is not ready.
		if (impressionPending) {
			impressionPending = false;
			EventDispatcher.send(6000100, callback);
		}
		// There are three outcomes. A null view reports INVALID and sends the error with 3. A held
		// ad with a renderer registers the views. Anything else reports NOT_READY and sends the
		// error with 0.
		if (view == null) {
			LormeTixAdError error = AdErrorFactory.createWithMessage(AdErrorFactory.INVALID, "NativeAdView is null").getError();
			// Without a loaded ad, a NoAd placeholder for this placement stands in as the ad in
			// the failure callback.
			LormeTixAd ad = currentAd != null ? currentAd.surgeAd : new LormeTixAd.NoAd(LormeTixAdFormat.NATIVE, placementId);
			listenerRelay.onAdShowFailed(ad, error);
			EventDispatcher.sendError(6000101, callback, 3);
		} else if (!destroyed && adContent != null) {
			// The main view is registered before the clickable views.
			adContent.registerView(view);
			adContent.registerClickableViews(clickableViews);
		} else {
			LormeTixAdError error = AdErrorFactory.create(AdErrorFactory.NOT_READY).getError();
			LormeTixAd ad = currentAd != null ? currentAd.surgeAd : new LormeTixAd.NoAd(LormeTixAdFormat.NATIVE, placementId);
			listenerRelay.onAdShowFailed(ad, error);
			EventDispatcher.sendError(6000101, callback, 0);
		}
	}
}
