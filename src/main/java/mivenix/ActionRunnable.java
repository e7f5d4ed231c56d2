/*
 * Wraps a deferred action as a Runnable: the constructor stores a target and an opcode, and run()
 * uses the opcode to pick how to cast the target and which call to make on it. Each opcode fixes
 * the target's expected type, so a mismatched pair fails with ClassCastException only when run()
 * executes, not when the runnable is built. Most branches forward to a single call; the longer
 * ones finish a banner load, mark an RPC stream open and start its health check, and run a delayed
 * task while it is still scheduled.
 */
package mivenix;

import androidx.appcompat.widget.Toolbar;

import com.amazon.device.ads.d0;
import com.amazon.device.ads.z;
import com.android.client.AndroidSdk;
import com.appsflyer.AFLogger;
import com.appsflyer.internal.AFg1fSDK;
import com.appsflyer.internal.AFj1nSDK;
import com.google.android.gms.ads.BaseAdView;
import com.google.android.gms.ads.ResponseInfo;
import com.google.android.material.carousel.CarouselLayoutManager;
import com.ironsource.O2;
import com.ironsource.w2_2;
import com.ironsource.zb_2;
import com.norvomex.remote.RemoteCallbacks;
import com.norvomex.remote.RemoteConfig;
import com.unity3d.ironsourceads.rewarded.RewardedAdLoader;

import io.bidmachine.protobuf.Waterfall;

import app.ads.PlatformInit;

import login.LoginResultListener;

import player.PlayerMessage;

import stream.RpcStream;
import stream.StreamState;

import streamutil.HealthChecking;
import streamutil.Logger;

import yads.o74;
import yads.pk_2;

public final class ActionRunnable implements Runnable
{
    /**
     * Fixed at construction, so one instance always performs the same branch of run().
     */
    public final int opcode;
    public final Object target;

    /**
     * Takes the target before the opcode, the reverse of CallbackRunnable and DispatchRunnable.
     */
    public ActionRunnable(Object target, int opcode)
    {
        this.opcode = opcode;
        this.target = target;
    }

    @Override
    public final void run()
    {
        switch (opcode)
        {
            // Finishes a banner load: gathers what it can about the response, stores it on the ad,
            // then reports the load to the listener's callback.
            case 0:
            {
                GamBannerAd.LoadListener loadListener = (GamBannerAd.LoadListener) this.target;
                GamBannerAd bannerAd = loadListener.ad;
                // Stays null when there is no ad view or neither value is found; applyLoadInfo and
                // onAdLoaded then both receive null.
                PlatformInit signal = null;

                BaseAdView adView = bannerAd.adView;
                if (adView != null)
                {
                    // findEstimatedPrice gets the view plus a fixed list of names; a null result
                    // means no price.
                    Waterfall.Result.EstimatedPrice estimatedPrice = AdUnitController
                            .findEstimatedPrice(adView, new String[]{"zza", "zzj", "zza", "a", "a", "k", "ae"});
                    ResponseInfo info = adView.getResponseInfo();
                    String serverResponse = info != null ? info.toString() : null;
                    // One value is enough: a null price with response text still yields a
                    // PlatformInit whose price is null.
                    if (estimatedPrice != null || serverResponse != null)
                    {
                        signal = new PlatformInit(estimatedPrice, serverResponse);
                    }
                }
                // applyLoadInfo runs before onAdLoaded, so the ad already holds the info when the
                // callback sees it.
                bannerAd.applyLoadInfo(signal);
                loadListener.callback.onAdLoaded(bannerAd, signal);
                return;
            }

            case 1:
                ((Toolbar) target).collapseActionView();
                return;
            case 2:
                ((d0) target).f();
                return;
            case 3:
                AndroidSdk.notifyLoginResult((LoginResultListener) target);
                return;
            case 4:
                com.applovin.impl.adview.a_2.u((com.applovin.impl.adview.a_2) target);
                return;
            case 5:
                com.applovin.impl.sdk.f.a((com.applovin.impl.sdk.f) target);
                return;
            case 6: {
                AFg1fSDK[] loggers = (AFg1fSDK[]) target;
                AFLogger.a(loggers);
                return;
            }
            case 7:
                AFj1nSDK.c((AFj1nSDK) target);
                return;
            case 8:
                O2.f((O2) target);
                return;
            case 9:
                com.ironsource.lifecycle.b.c((com.ironsource.lifecycle.b) target);
                return;
            case 10:
                w2_2.P((w2_2) target);
                return;
            case 11:
                RemoteConfig.notifyNoData((RemoteCallbacks.JsonDataCallback) target);
                return;
            case 12:
                ((PlayerMessage) target).deliver();
                return;

            case 13: {
                io.bidmachine.media3.exoplayer.a_2.a_3 playbackTask = (io.bidmachine.media3.exoplayer.a_2.a_3) target;
                // The call happens only when the boolean reached through this$0.d is true;
                // otherwise this branch does nothing.
                if (playbackTask.this$0.d) {
                    ((io.bidmachine.media3.exoplayer.d.a_2) playbackTask.a).this$0.I(3, false);
                }
                return;
            }

            case 14: {
                ((CarouselLayoutManager) target).w();
                return;
            }

            // Marks the stream open: logs its identity hash in hex, sets state to Open and resets
            // the backoff.
            case 15:
                RpcStream rpcStream = ((RpcStream.Observer) target).outer;
                Logger.debug(rpcStream.getClass().getSimpleName(), "(%x) Stream is open", System.identityHashCode(rpcStream));
                rpcStream.state = StreamState.Open;
                rpcStream.backoff.reset();
                // Scheduled only if no health-check task exists, so a repeated open event does not
                // queue a second timer.
                if (rpcStream.healthCheckTask == null)
                    rpcStream.healthCheckTask = rpcStream.queue.schedule(HealthChecking.TimerId.HEALTH_CHECK_TIMEOUT, RpcStream.HEALTH_CHECK_INTERVAL,
                            new z(rpcStream, 13));
                return;

            case 16:
                ((o74) target).g();
                return;
            case 17:
                ((pk_2) target).b();
                return;
            case 18:
                HealthChecking.DelayedTask delayedTask = (HealthChecking.DelayedTask) target;
                delayedTask.outer.verifyOnQueue();
                // The task runs only while future is non-null; markDone precedes task.run(), so
                // the done mark is set even if the task throws.
                if (delayedTask.future != null) {
                    delayedTask.markDone();
                    delayedTask.task.run();
                }
                return;
            case 19:
                RewardedAdLoader.b((zb_2) target);
                return;
            // Every unlisted opcode expects target to be a com.lormetix.adn.o.f.
            default:
                ((com.lormetix.adn.o.f) target).b();
                return;

        }
    }
}
