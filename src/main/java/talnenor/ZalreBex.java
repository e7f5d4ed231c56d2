/*
 * Creates rewarded, interstitial and banner ads on request, each built from the context, the
 * request, config and the inherited field d, with a listener wrapping the caller's handler. No
 * method loads directly: each passes a load runnable to k_2.e. For rewarded and interstitial ads
 * the matching load listener then stores the ad on field b under the request's ad id.
 */
package talnenor;

import adconfig.AdConfig;

import android.content.Context;

import com.google.android.gms.ads.AdView;
import com.unity3d.scar.adapter.common.j_2;
import com.unity3d.scar.adapter.common.k_2;
import com.unity3d.services.ads.gmascar.handlers.ScarBannerAdHandler;
import com.unity3d.services.ads.gmascar.handlers.ScarInterstitialAdHandler;
import com.unity3d.services.ads.gmascar.handlers.ScarRewardedAdHandler;
import com.unity3d.services.banners.BannerView;

import gmaads.GmaBannerAd;
import gmaads.GmaBannerAdListener;
import gmaads.GmaInterstitialAd;
import gmaads.GmaInterstitialAdListener;
import gmaads.GmaRewardedAd;
import gmaads.GmaRewardedAdListener;

import scarcommon.AdRequest;

public final class ZalreBex extends j_2
{
    /**
     * Public and not set by the constructor, so each ad gets whatever was assigned before the
     * call.
     */
    public AdConfig config;

    @Override
    public final void a(Context context, AdRequest adRequest, ScarRewardedAdHandler scarRewardedAdHandler)
    {
        GmaRewardedAd rewardedAd = new GmaRewardedAd(context, adRequest, config, d, 0);
        // The listener is attached before the load runnable is queued, so it is in place when load
        // callbacks arrive.
        rewardedAd.listener = new GmaRewardedAdListener(scarRewardedAdHandler, rewardedAd);

        k_2.e(new RewardedLoadRunnable(this, rewardedAd, adRequest));
    }

    @Override
    public final void b(Context context, AdRequest adRequest, ScarInterstitialAdHandler scarInterstitialAdHandler)
    {
        GmaInterstitialAd interstitialAd = new GmaInterstitialAd(context, adRequest, config, d, 0);
        interstitialAd.listener = new GmaInterstitialAdListener(scarInterstitialAdHandler, interstitialAd);

        k_2.e(new InterstitialLoadRunnable(this, interstitialAd, adRequest));
    }

    @Override
    public final void c(Context context,
                                    BannerView bannerView,
                                    AdRequest adRequest,
                                    int width,
                                    int height,
                                    ScarBannerAdHandler scarBannerAdHandler)
    {
        // The banner receives its host view, requested size and a new AdView before its load is
        // queued.
        GmaBannerAd bannerAd = new GmaBannerAd(context, adRequest, config, d, 0);
        bannerAd.bannerView = bannerView;
        bannerAd.width = width;
        bannerAd.height = height;
        bannerAd.adView = new AdView(context);
        bannerAd.listener = new GmaBannerAdListener(scarBannerAdHandler, bannerAd);

        k_2.e(new BannerLoadRunnable(bannerAd));
    }

    public ZalreBex(com.unity3d.scar.adapter.common.d scarAdMetadata)
    {
        super(scarAdMetadata);
    }
}
