/*
 * Plugs the Google Mobile Ads SDK into the network adapter framework for banner, interstitial and
 * rewarded formats. isSupported first looks for an application id in the manifest metadata, then
 * checks that the ad manager view class can be used; either failing gives false. initialize starts
 * the SDK, getVersion reports its version, and createAd builds the ad object matching the
 * requested format.
 */
package mivenix;

import adnetwork.NetworkAdapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.BaseBundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.VersionInfo;
import com.google.android.gms.ads.admanager.AdManagerAdView;

import io.bidmachine.AdsFormat;
import io.bidmachine.ads.networks.gam_dynamic.GAMAdapter;
import io.bidmachine.protobuf.Waterfall;

import app.ads.AdTracker;
import app.ads.StrategyScheduler;
import app.ads.WaterfallLoader;

import versioning.Version;

public final class GamDynamicAdapter extends NetworkAdapter
{
    @Override
    public final boolean isSupported(@NonNull Context context)
    {
        // First records whether a non-empty application id is declared, then whether the class
        // check succeeded.
        boolean isSdkInitialized = false;
        try
        {
            // 128 is PackageManager.GET_META_DATA, without which metaData isn't filled in; a
            // lookup failure is swallowed below and leaves the flag false.
            BaseBundle metaData = context.getPackageManager().getApplicationInfo(context.getPackageName(), 128).metaData;
            if (metaData != null)
            {
                if (!TextUtils.isEmpty(metaData.getString("com.google.android.gms.ads.APPLICATION_ID")))
                {
                    isSdkInitialized = true;
                }
            }
        }
        catch (Exception ignored)
        {
        }
        if (!isSdkInitialized)
        {
            return false;
        }
        // Throwable is caught, not just Exception, so a missing class, which raises an Error such
        // as NoClassDefFoundError, yields false instead of crashing.
        try
        {
            // Touches the ad manager view class to make sure it is usable
            int size = AdManagerAdView.b;
            isSdkInitialized = true;
        }
        catch (Throwable ignored)
        {
            isSdkInitialized = false;
        }
        return isSdkInitialized;
    }

    @Override
    @Nullable
    public final StrategyScheduler createAd(@NonNull GAMAdapter.a_2 adapterParams,
                                           @NonNull AdTracker adTracker,
                                           @NonNull AdsFormat adsFormat,
                                           @NonNull Waterfall.Configuration.AdUnit adUnit,
                                           @NonNull WaterfallLoader.WaterfallCallback listener)
    {
        // Banner and Banner_320x50 both use the 320x50 AdSize.BANNER, 728x90 uses LEADERBOARD and
        // 300x250 MEDIUM_RECTANGLE; any format without a case returns null.
        switch (adsFormat)
        {
            case Banner:
            case Banner_320x50:
                return new GamBannerAd(
                        adapterParams, adTracker, adsFormat, adUnit, listener, AdSize.BANNER);
            case Banner_728x90:
                return new GamBannerAd(
                        adapterParams, adTracker, adsFormat, adUnit, listener, AdSize.LEADERBOARD);
            case Banner_300x250:
                return new GamBannerAd(
                        adapterParams, adTracker, adsFormat, adUnit, listener, AdSize.MEDIUM_RECTANGLE);
            case Interstitial:
            case InterstitialVideo:
            case InterstitialStatic:
                return new GamInterstitialAd(adapterParams, adTracker, adsFormat, adUnit, listener);
            case Rewarded:
            case RewardedVideo:
            case RewardedStatic:
                return new GamRewardedAd(adapterParams, adTracker, adsFormat, adUnit, listener);
        }
        return null;
    }

    @Nullable
    @Override
    public final Version getVersion()
    {
        // Only the major, minor and micro parts are copied into Version.
        VersionInfo versionInfo = MobileAds.getVersion();
        return new Version(
                versionInfo.getMajorVersion(), versionInfo.getMinorVersion(), versionInfo.getMicroVersion());
    }

    @Override
    @SuppressLint({"MissingPermission"})
    public final void initialize(@NonNull Context context)
    {
        MobileAds.initialize(context);
    }

    public GamDynamicAdapter(int version, Version platform)
    {
        super(version, platform);
    }
}
