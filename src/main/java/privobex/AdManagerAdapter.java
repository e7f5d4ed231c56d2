/*
 * Plugs Ad Manager into the mediation router. isAvailable checks that the manifest declares an app
 * id and that the SDK can be reached, and initialize starts the Mobile Ads SDK. createAdapter maps
 * each requested format to a banner, interstitial or rewarded adapter. getVersion reports the
 * SDK's own version.
 */
package privobex;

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

import gam.GamLoader;
import mediation.NetworkAdUnit;
import mediation.PlatformInit;

import mediationbase.AdRouter;

import versioning.AdVersion;

public final class AdManagerAdapter extends AdRouter {

    public AdManagerAdapter(int i, AdVersion adVersion) {
        super(i, adVersion);
    }

    @Override
    public final boolean isAvailable(@NonNull Context context) {
        boolean hasAppId;
        try {
            // Reads the app's manifest meta-data; a missing bundle, an empty app id or any
            // exception from the lookup all count as unavailable.
            BaseBundle bundle = context.getPackageManager().getApplicationInfo(context.getPackageName(), 128).metaData;
            hasAppId = bundle != null ? !TextUtils.isEmpty(bundle.getString("com.google.android.gms.ads.APPLICATION_ID")) : false;
        } catch (Exception unused) {
            hasAppId = false;
        }
        // Both checks must pass, and the SDK probe below only runs once the app id has been found.
        if (hasAppId) {
            boolean sdkPresent = false;
            try {
                // Touches a static of the Ad Manager SDK to confirm it is usable.
                int sdkField = AdManagerAdView.b;
                sdkPresent = true;
            } catch (Exception unused2) {
            }
            if (sdkPresent) {
                return true;
            }
        }
        return false;
    }

    @Override
    @Nullable
    public final PlatformInit createAdapter(@NonNull GamLoader gamLoader, @NonNull AdsFormat adsFormat, @NonNull NetworkAdUnit networkAdUnit) {
        // Banner and Banner_320x50 both get the standard BANNER size, Banner_300x250 gets
        // MEDIUM_RECTANGLE and Banner_728x90 gets LEADERBOARD. Any format not listed returns null.
        switch (adsFormat) {
            case Banner:
            case Banner_320x50:
                return new AdManagerBannerAdapter(gamLoader, adsFormat, networkAdUnit, AdSize.BANNER);
            case Banner_300x250:
                return new AdManagerBannerAdapter(gamLoader, adsFormat, networkAdUnit, AdSize.MEDIUM_RECTANGLE);
            case Banner_728x90:
                return new AdManagerBannerAdapter(gamLoader, adsFormat, networkAdUnit, AdSize.LEADERBOARD);
            case Interstitial:
            case InterstitialVideo:
            case InterstitialStatic:
                return new AdManagerInterstitialAdapter(gamLoader, adsFormat, networkAdUnit);
            case Rewarded:
            case RewardedVideo:
            case RewardedStatic:
                return new AdManagerRewardedAdapter(gamLoader, adsFormat, networkAdUnit);
            default:
                return null;
        }
    }

    @Override
    @Nullable
    public final AdVersion getVersion() {
        VersionInfo versionInfo = MobileAds.getVersion();
        // Only the major, minor and micro parts are copied from the SDK's VersionInfo.
        return new AdVersion(versionInfo.getMajorVersion(), versionInfo.getMinorVersion(), versionInfo.getMicroVersion());
    }

    @Override
    @SuppressLint({"MissingPermission"})
    public final void initialize(@NonNull Context context) {
        // Starts SDK initialization without a completion listener, so nothing here waits for it to
        // finish.
        MobileAds.initialize(context);
    }
}
