/*
 * Picks a new presenter for an AdSource based on the source's status code.
 */
package com.bytedance.sdk.openadsdk.mtestsuite.util;

import androidx.annotation.Nullable;

import com.bytedance.sdk.openadsdk.mtestsuite.ad.AdPresenter;
import com.bytedance.sdk.openadsdk.mtestsuite.ad.BannerAdWrapper;
import com.bytedance.sdk.openadsdk.mtestsuite.ad.InterstitialAdPresenter;
import com.bytedance.sdk.openadsdk.mtestsuite.ad.NativeAdPresenter;
import com.bytedance.sdk.openadsdk.mtestsuite.ad.RewardedAdPresenter;
import com.bytedance.sdk.openadsdk.mtestsuite.ad.SplashAdPresenter;
import com.bytedance.sdk.openadsdk.mtestsuite.model.AdSource;

public class AdapterFactory {
    @Nullable
    public static AdPresenter createAdapter(AdSource source) {
        int status = source.getStatus();
        switch (status) {
            case 1:
                return new BannerAdWrapper();
            case 3:
                return new SplashAdPresenter();
            case 5:
                return new NativeAdPresenter();
            case 7:
                return new RewardedAdPresenter();
            case 8:
                return new InterstitialAdPresenter();
        }
        return null;
    }

}
