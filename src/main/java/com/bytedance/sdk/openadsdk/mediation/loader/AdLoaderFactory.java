/*
 * Supplies a loader for each ad format: banner, interstitial, native, app open and rewarded. Each
 * loader is an anonymous IADLoader whose generic loadAd casts the request and listener to that
 * format's types and forwards them to a typed load. Each typed load first runs the initialization
 * check. On failure the listener gets error 10000 and nothing is queued. Otherwise a named task is
 * sent to the common thread pool, and that task builds a fresh format loader off the caller's
 * thread. App open also has a synchronous getter that delegates straight to its loader.
 */
package com.bytedance.sdk.openadsdk.mediation.loader;

import com.bytedance.sdk.component.threading.NamedTask;
import com.bytedance.sdk.openadsdk.api.PAGLoadListener;
import com.bytedance.sdk.openadsdk.api.PAGRequest;
import com.bytedance.sdk.openadsdk.api.banner.PAGBannerAdLoadListener;
import com.bytedance.sdk.openadsdk.api.banner.PAGBannerRequest;
import com.bytedance.sdk.openadsdk.api.factory.IADLoader;
import com.bytedance.sdk.openadsdk.api.factory.IADTypeLoaderFactory;
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAdLoadListener;
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialRequest;
import com.bytedance.sdk.openadsdk.api.nativeAd.PAGNativeAdLoadListener;
import com.bytedance.sdk.openadsdk.api.nativeAd.PAGNativeRequest;
import com.bytedance.sdk.openadsdk.api.open.PAGAppOpenAd;
import com.bytedance.sdk.openadsdk.api.open.PAGAppOpenAdLoadListener;
import com.bytedance.sdk.openadsdk.api.open.PAGAppOpenRequest;
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedAdLoadListener;
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedRequest;
import com.bytedance.sdk.openadsdk.common.BaseAdLoadListener;
import com.bytedance.sdk.openadsdk.mediation.init.SdkInitializer;
import com.bytedance.sdk.openadsdk.mediation.core.load.AppOpenAdLoader;
import com.bytedance.sdk.openadsdk.mediation.core.load.BannerAdLoader;
import com.bytedance.sdk.openadsdk.mediation.core.load.InterstitialAdLoader;
import com.bytedance.sdk.openadsdk.mediation.core.load.NativeAdLoader;
import com.bytedance.sdk.openadsdk.mediation.core.load.RewardedAdLoader;
import com.bytedance.sdk.openadsdk.mediation.thread.ThreadPoolManager;

public class AdLoaderFactory implements IADTypeLoaderFactory {
    /**
     * Public entry to the initialization check. A true result means the caller must stop, and the
     * error has already been delivered.
     */
    public static boolean shouldBlockLoad(PAGLoadListener listener) {
        return rejectIfNotInitialized(listener);
    }

    // Reports an error to the listener and returns true when the SDK has not been initialized yet.
    private static boolean rejectIfNotInitialized(PAGLoadListener listener) {
        // The static flag is read on the caller's thread before any task is queued, so a load made
        // before initialization is refused, not deferred.
        if (!SdkInitializer.initialized) {
            if (listener != null) {
                // A null listener still blocks the load. It just gets no callback.
                listener.onError(10000, "Please exec TTAdSdk.init before load ad");
            }
            return true;
        }
        return false;
    }

    @Override
    public IADLoader<PAGBannerRequest, PAGBannerAdLoadListener> createBannerAdLoader() {
        // The raw IADLoader leaves the types unchecked, so passing a request or listener of
        // another format, such as a native request here, fails with a ClassCastException in
        // loadAd.
        return new IADLoader() {
            @Override
            public void loadAd(String mSlotId, PAGRequest request, BaseAdLoadListener listener) {
                load(mSlotId, (PAGBannerRequest) request, (PAGBannerAdLoadListener) listener);
            }

            public void load(String mSlotId, PAGBannerRequest request, PAGBannerAdLoadListener loadListener) {
                if (shouldBlockLoad(loadListener)) return;
                // A new BannerAdLoader is built inside each task, so this class shares no loader
                // state between loads.
                ThreadPoolManager.executeCommon(new NamedTask("pagm_load_banner") {
                    @Override
                    public void run() {
                        BannerAdLoader banner = new BannerAdLoader();
                        banner.load(request, mSlotId, loadListener);
                    }
                });
            }
        };
    }

    @Override
    public IADLoader<PAGInterstitialRequest, PAGInterstitialAdLoadListener> createInterstitialAdLoader() {
        return new IADLoader() {
            @Override
            public void loadAd(String mSlotId, PAGRequest request, BaseAdLoadListener listener) {
                load(mSlotId, (PAGInterstitialRequest) request, (PAGInterstitialAdLoadListener) listener);
            }

            public void load(String mSlotId, PAGInterstitialRequest request, PAGInterstitialAdLoadListener loadListener) {
                if (shouldBlockLoad(loadListener)) return;
                // The check and queueing mirror the banner path, and a fresh InterstitialAdLoader
                // is created for each load.
                ThreadPoolManager.executeCommon(new NamedTask("pagm_load_interstitial") {
                    @Override
                    public void run() {
                        InterstitialAdLoader interstitial = new InterstitialAdLoader();
                        interstitial.load(request, mSlotId, loadListener);
                    }
                });
            }
        };
    }

    @Override
    public IADLoader<PAGNativeRequest, PAGNativeAdLoadListener> createNativeAdLoader() {
        return new IADLoader() {
            @Override
            public void loadAd(String mSlotId, PAGRequest request, BaseAdLoadListener listener) {
                load(mSlotId, (PAGNativeRequest) request, (PAGNativeAdLoadListener) listener);
            }

            public void load(String mSlotId, PAGNativeRequest request, PAGNativeAdLoadListener loadListener) {
                if (shouldBlockLoad(loadListener)) return;
                // Each native load gets its own NativeAdLoader inside the pooled task, and the
                // listener's callbacks come from that loader.
                ThreadPoolManager.executeCommon(new NamedTask("pagm_load_native") {
                    @Override
                    public void run() {
                        NativeAdLoader nativeLoader = new NativeAdLoader();
                        nativeLoader.load(request, mSlotId, loadListener);
                    }
                });
            }
        };
    }

    @Override
    public IADLoader<PAGAppOpenRequest, PAGAppOpenAdLoadListener> createOpenAdLoader() {
        return new IADLoader() {
            @Override
            public void loadAd(String mSlotId, PAGRequest request, BaseAdLoadListener listener) {
                load(mSlotId, (PAGAppOpenRequest) request, (PAGAppOpenAdLoadListener) listener);
            }

            public void load(String mSlotId, PAGAppOpenRequest request, PAGAppOpenAdLoadListener loadListener) {
                if (shouldBlockLoad(loadListener)) return;
                // The task name only labels the pooled work. The loader below does the actual
                // loading.
                ThreadPoolManager.executeCommon(new NamedTask("pamg_load_app_open") {
                    @Override
                    public void run() {
                        AppOpenAdLoader open = new AppOpenAdLoader();
                        open.load(request, mSlotId, loadListener);
                    }
                });
            }
        };
    }

    @Override
    public IADLoader<PAGRewardedRequest, PAGRewardedAdLoadListener> createRewardAdLoader() {
        return new IADLoader() {
            @Override
            public void loadAd(String mSlotId, PAGRequest request, BaseAdLoadListener listener) {
                load(mSlotId, (PAGRewardedRequest) request, (PAGRewardedAdLoadListener) listener);
            }

            public void load(String mSlotId, PAGRewardedRequest request, PAGRewardedAdLoadListener loadListener) {
                if (shouldBlockLoad(loadListener)) return;
                // The rewarded path follows the same order: check initialization, queue the task,
                // then build and run the loader.
                ThreadPoolManager.executeCommon(new NamedTask("pagm_load_reward") {
                    @Override
                    public void run() {
                        RewardedAdLoader rewarded = new RewardedAdLoader();
                        rewarded.load(request, mSlotId, loadListener);
                    }
                });
            }
        };
    }

    @Override
    public PAGAppOpenAd synchronizedGetAd(PAGAppOpenAdLoadListener loadListener) {
        // Unlike the load paths, this call skips the initialization check and runs on the caller's
        // thread.
        return AppOpenAdLoader.synchronizedGetAd(loadListener);
    }
}
