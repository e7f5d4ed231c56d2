/*
 * Runs a deferred callback chosen by opcode, combining the stored target with the stored argument.
 * Both are held as Object and cast in run(), so the opcode must match their real types or run()
 * throws ClassCastException. The longer branches report banner revenue, signal a dropped video
 * frame, finish a download preparation and close an RPC stream after the server ends it.
 */
package mivenix;

import app.task.VideoFrameListener;
import app.task.VideoRenderer;

import android.content.Context;
import android.hardware.SensorEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.media3.exoplayer.offline.DownloadHelper;
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector;

import checks.Preconditions;

import com.lormetix.adn.ads.LormeTixAdError;
import com.android.client.AndroidSdk;
import com.applovin.impl.sdk.nativeAd.AppLovinNativeAd;
import com.applovin.impl.sdk.nativeAd.AppLovinNativeAdEventListener;
import com.applovin.impl.t2_2;
import com.appsflyer.internal.AFj1oSDK;
import com.google.android.gms.ads.AdValue;
import com.ironsource.Ca;
import com.ironsource.Za;
import com.pubmatic.sdk.crashanalytics.POBCrashAnalytics;
import com.unity3d.mediation.LevelPlayAdError;
import com.unity3d.mediation.LevelPlayAdInfo;

import rpc.RpcStatus;

import stream.RpcStream;
import stream.StreamState;

import streamutil.Logger;

import yads.di5;
import yads.ug0;
import yads.xj5;

public final class CallbackRunnable implements Runnable
{
    public final int opcode;
    public final Object target;
    public final Object argument;

    public CallbackRunnable(int opcode, Object target, Object argument)
    {
        this.opcode = opcode;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void run()
    {
        switch (opcode)
        {
            // Converts the paid event's AdValue with toRevenue and reports it on the banner ad
            // that owns the listener.
            case 0:
                ((GamBannerAd.PaidListener) target).ad
                        .reportRevenue(AdUnitController.toRevenue((AdValue) this.argument));
                return;

            // getClass() on the callback only forces a null check, throwing if target is null; the
            // callback itself is not otherwise used.
            case 1: {
                ((VideoRenderer.FrameCallback) target).getClass();
                VideoFrameListener frameListener = (VideoFrameListener) argument;
                frameListener.onFrameDropped();
                return;
            }

            case 2: {
                DefaultTrackSelector.Parameters parameters = DownloadHelper.DEFAULT_TRACK_SELECTOR_PARAMETERS;
                DownloadHelper helper = (DownloadHelper) target;
                helper.getClass();
                DownloadHelper.Callback callback = (DownloadHelper.Callback) argument;
                callback.onPrepared(helper, false);
                return;
            }

            case 3: {
                AndroidSdk.sendEvent((String) target, (String) argument);
                return;
            }

            case 4: {
                t2_2.i((AppLovinNativeAdEventListener) target, (AppLovinNativeAd) argument);
                return;
            }

            case 5: {
                AFj1oSDK.a((AFj1oSDK) target, (SensorEvent) argument);
                return;
            }

            // Target is the ad info and the argument the Ca instance; Ca.h takes them in that
            // order.
            case 6:
                Ca.h((LevelPlayAdInfo) target, (Ca) argument);
                return;

            // Za.k takes the argument first and the target second, the reverse of the previous
            // case.
            case 7:
                Za.k((Za) argument, (LevelPlayAdError) target);
                return;

            case 8:
                POBCrashAnalytics.a((Context) target, (POBCrashAnalytics) argument);
                return;

            // Handles a server-side close: an OK status logs at debug, any other at warn, then the
            // stream is closed with that status.
            case 9: {
                RpcStream.Observer observer = (RpcStream.Observer) target;
                RpcStatus status = (RpcStatus) argument;

                if (status.isOk())
                    Logger.debug(observer.outer.getClass().getSimpleName(), "(%x) Stream closed.", System.identityHashCode(observer.outer));
                else
                    Logger.warn(observer.outer.getClass().getSimpleName(), "(%x) Stream closed with status: %s.", System.identityHashCode(observer.outer), status);

                // A close arriving for a stream that is not started fails this check before
                // close() is reached.
                Preconditions.checkState(observer.outer.isStarted(), "Can't handle server close on non-started stream!");
                // The state passed is Error even when the status is OK.
                observer.outer.close(StreamState.Error, status);
                return;
            }

            case 10:
                ((di5) target).c((ug0) argument);
                return;

            case 11:
                xj5.a((ViewGroup) target, (View) argument);
                return;

            // Unlisted opcodes expect a com.lormetix.adn.g.a_2 target and an LormeTixAdError
            // argument.
            default:
                ((com.lormetix.adn.g.a_2) target).a((LormeTixAdError) argument);
                return;

        }
    }
}
