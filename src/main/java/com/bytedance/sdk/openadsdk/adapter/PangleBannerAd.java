/*
 * Adapts a Pangle banner ad to the mediation banner interface. loadAd creates a FrameLayout
 * container up front, then picks an anchored adaptive, inline adaptive or fixed size from the
 * server parameters. It requests the banner with that size and the bid response. When the banner
 * loads, its actual size is recorded as event extra data and this adapter registers itself as the
 * banner's interaction listener. The SDK view is then placed in the container, so getBannerView
 * returns the same container before and after loading. onDestroy releases the SDK banner.
 */
package com.bytedance.sdk.openadsdk.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.api.PangleAd;
import com.bytedance.sdk.openadsdk.api.banner.PAGBannerAd;
import com.bytedance.sdk.openadsdk.api.banner.PAGBannerAdInteractionListener;
import com.bytedance.sdk.openadsdk.api.banner.PAGBannerAdLoadListener;
import com.bytedance.sdk.openadsdk.api.banner.PAGBannerRequest;
import com.bytedance.sdk.openadsdk.api.banner.PAGBannerSize;
import com.bytedance.sdk.openadsdk.api.factory.IADLoader;
import com.bytedance.sdk.openadsdk.fl.lxf;
import com.bytedance.sdk.openadsdk.jg.qs;
import com.bytedance.sdk.openadsdk.mediation.adapter.PAGMAdLoadCallback;
import com.bytedance.sdk.openadsdk.mediation.adapter.PAGMErrorModel;
import com.bytedance.sdk.openadsdk.mediation.adapter.banner.PAGMBannerAd;
import com.bytedance.sdk.openadsdk.mediation.adapter.banner.PAGMBannerAdConfiguration;
import com.bytedance.sdk.openadsdk.mediation.adapter.banner.PAGMBannerSize;
import com.bytedance.sdk.openadsdk.mediation.adapter.banner.PAGMBannerUtils;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PangleBannerAd extends PAGMBannerAd implements
        PAGBannerAdInteractionListener {

    /**
     * Receives success with this adapter once the banner view is in the container, or failure with
     * the SDK's code and message.
     */
    private final PAGMAdLoadCallback<PAGMBannerAd> loadCallback;

    private PAGBannerAd bannerAd;

    /**
     * Created at the start of each loadAd call. The SDK banner view is added to it only when the
     * load succeeds.
     */
    private FrameLayout bannerContainer;

    public PangleBannerAd(PAGMAdLoadCallback<PAGMBannerAd> loadCallback) {
        this.loadCallback = loadCallback;
    }

    /**
     * Builds a new list on each call holding three fixed sizes: 320x50, 300x250 and 728x90.
     */
    public static PAGMBannerUtils.PAGMBannerCollection getBannerSizeCollection() {
        ArrayList<PAGMBannerSize> sizes = new ArrayList<>();
        sizes.add(new PAGMBannerSize(320, 50));
        sizes.add(new PAGMBannerSize(300, 250));
        sizes.add(new PAGMBannerSize(728, 90));
        return new PAGMBannerUtils.PAGMBannerCollection(sizes, true);
    }

    @Override
    public View getBannerView() {
        // Returns null before loadAd runs, and an empty FrameLayout until onAdLoaded adds the SDK
        // view.
        return bannerContainer;
    }

    @Override
    public Map<String, Object> getMediaExtraInfo() {
        PangleAd ad = bannerAd;

        if (ad != null) {
            return ad.getMediaExtraInfo();
        } else {
            return super.getMediaExtraInfo();
        }
    }

    @Override
    public String getReqId() {
        // A failing cast or lookup is passed to lxf.qs, and the empty string is returned.
        try {
            PangleAd ad = bannerAd;
            if (ad != null) {
                Map<String, Object> stats = ad.getMediaExtraInfo();
                if (stats != null && stats.containsKey("request_id")) {
                    return (String) stats.get("request_id");
                }
            }
        } catch (Throwable t) {
            lxf.qs(t, "", "", "", 129, "");
        }
        return "";
    }

    public void loadAd(PAGMBannerAdConfiguration adConfiguration) {
        qs adFactory = new qs();
        Bundle serverParameters = adConfiguration.getServerParameters();
        String placementID = serverParameters.getString("");
        String bidResponse = adConfiguration.getBidResponse();

        Context context = adConfiguration.getContext();
        bannerContainer = new FrameLayout(context);

        PAGMBannerSize pagmBannerSize = adConfiguration.getPagBannerSize();
        PAGBannerSize pagBannerSize;
        // Bundle.getInt yields 0 for a missing key, so an absent "adaptive_type" takes the
        // fixed-size branch. For example, a value of 2 with "adaptive_width" 360 asks the SDK for
        // an anchored size 360 wide in the current orientation.
        int adaptive_type = serverParameters.getInt("adaptive_type");
        // 2: anchored adaptive banner, 3: inline adaptive banner, otherwise the fixed configured size
        if (adaptive_type == 2) {
            pagBannerSize = PAGBannerSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(context, serverParameters.getInt("adaptive_width"));
        } else if (adaptive_type == 3) {
            pagBannerSize = PAGBannerSize.getInlineAdaptiveBannerAdSize(serverParameters.getInt("adaptive_width"), serverParameters.getInt("adaptive_max_height"));
        } else {
            // Only this branch reads getPagBannerSize, copying its width and height into the SDK's
            // size type.
            pagBannerSize = new PAGBannerSize(pagmBannerSize.getWidth(), pagmBannerSize.getHeight());
        }
        PAGBannerRequest adRequest = new PAGBannerRequest(pagBannerSize);
        adRequest.setAdString(bidResponse);
        PangleMediationAdapter.addExtra(adRequest, serverParameters);

        PAGBannerAdLoadListener adLoadListener =
                new PAGBannerAdLoadListener() {
                    @Override
                    public void onAdLoaded(PAGBannerAd ad) {
                        bannerAd = ad;
                        // The loaded ad's own size is read, rather than the requested one, so
                        // adaptive and fixed requests are recorded the same way.
                        PAGBannerSize bannerSize = bannerAd.getBannerSize();
                        JSONObject adnEventExtra = new JSONObject();
                        try {
                            adnEventExtra.put("banner_width", bannerSize.getWidth());
                            adnEventExtra.put("banner_height", bannerSize.getHeight());
                        } catch (JSONException e) {
                            lxf.qs(e, "", "", "", 72, "");
                        }
                        PangleBannerAd.this.setAdnEventExtra(adnEventExtra);
                        // Registering this adapter means the onAdShowed, onAdClicked and
                        // onAdDismissed overrides below receive the banner's events.
                        bannerAd.setAdInteractionListener(PangleBannerAd.this);
                        // Fills the container that getBannerView has been returning since loadAd
                        // began.
                        bannerContainer.addView(bannerAd.getBannerView());

                        // The CPM is set and success reported only after the view is attached, so
                        // a caller acting on success finds a populated container.
                        PangleAdapterUtil.setCpmAfterAdLoaded(bannerAd, PangleBannerAd.this, serverParameters);
                        loadCallback.onSuccess(PangleBannerAd.this);
                    }

                    @Override
                    public void onError(int code, String message) {
                        loadCallback.onFailure(new PAGMErrorModel(code, message));
                    }
                };
        IADLoader adLoader = (IADLoader) adFactory.createBannerAdLoader();
        adLoader.loadAd(placementID, adRequest, adLoadListener);
    }

    /**
     * Reports the show and then revenue with a null argument. Both are skipped when
     * pagmBannerAdCallback is unset.
     */
    @Override
    public void onAdShowed() {
        if (pagmBannerAdCallback != null) {
            pagmBannerAdCallback.onAdShowed();
            pagmBannerAdCallback.onAdReturnRevenue(null);
        }
    }

    @Override
    public void onAdClicked() {
        if (pagmBannerAdCallback != null) {
            pagmBannerAdCallback.onAdClicked();
        }
    }

    @Override
    public void onAdDismissed() {
        if (pagmBannerAdCallback != null) {
            pagmBannerAdCallback.onAdDismissed();
        }
    }

    @Override
    public void onDestroy() {
        // Releases the SDK banner only if a load succeeded. The container and its child view are
        // left untouched.
        if (bannerAd != null) {
            bannerAd.destroy();
        }
    }
}
