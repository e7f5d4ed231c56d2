/*
 * Pairs a target with an argument and, when run, applies one of sixteen numbered actions to them,
 * chosen by type, or a default that forwards a network type. Both objects are stored as Object and
 * cast inside each case, so the caller must pair type with matching runtime classes. Several cases
 * work on player and media state. One removes a finished future from a player's pending set, one
 * cancels a follow-on future once its chain is cancelled, and one checks an ads timeline before
 * posting a PostedTask.
 */
package app.task;

import android.media.metrics.TrackChangeEvent;
import android.webkit.WebView;

import androidx.media3.common.SimpleBasePlayer;
import androidx.media3.common.Timeline;
import androidx.media3.common.util.Assertions;
import androidx.media3.common.util.Util;
import androidx.media3.exoplayer.analytics.MediaMetricsListener;
import androidx.media3.exoplayer.source.ads.AdsMediaSource;

import bi.AppPreferences;

import com.applovin.impl.mediation.ads.MaxFullscreenAdImpl;
import com.applovin.impl.w1_2;
import com.inmobi.media.va_2;
import com.ironsource.tb_2;
import com.vungle.ads.internal.ui.VungleWebClient;

import ei.SdkSettings;

import io.appmetrica.analytics.impl.O0;
import io.appmetrica.analytics.plugins.PluginErrorDetails;

import org.json.JSONObject;

import yads.wl_2;

/**
 * dispatch task
 */

public final class DispatchTask implements Runnable {


    public final Object target;
    public final Object argument;
    public final int type;

    public DispatchTask(int type, Object target, Object argument) {
        this.type = type;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void run() {
        switch (type) {
            case 9:
                JSONObject response = (JSONObject) argument;
                com.norvomex.remote.d.e((com.norvomex.remote.f.c) target, response);
                break;

            case 1:
                SimpleBasePlayer specialPlayer = (SimpleBasePlayer) target;
                Util.castNonNull(specialPlayer.g);
                // Q is reached only when the removed future was the last entry in e and h is
                // false. For example, removing one of two pending futures leaves e non-empty, so
                // nothing further happens.
                specialPlayer.e.remove((u9.ObservableFuture) argument);
                if (specialPlayer.e.isEmpty()) {
                    if (!specialPlayer.h) {
                        specialPlayer.Q(specialPlayer.m(),
                                false, false);
                    }

                }
                break;
            case 2:
                u9.ChainedFuture song = (u9.ChainedFuture) target;
                u9.ObservableFuture callReq = (u9.ObservableFuture) argument;
                int sdkInt = Util.SDK_INT;
                // The argument future is cancelled only when the chained future's state is already
                // Cancelled. In any other state this case does nothing.
                if (song.state instanceof u9.BaseFuture.Cancelled) {
                    callReq.cancel(false);
                }
                break;

            case 4:
                AdsMediaSource adsMediaSource = (AdsMediaSource) target;
                Timeline contentTimeline = (Timeline) argument;
                boolean contentTimelineChanged =
                        adsMediaSource.o.handleContentTimelineChanged(
                                adsMediaSource, contentTimeline);
                boolean wasUsingPlaceholderContentTimeline = adsMediaSource.u;
                // checkState throws IllegalStateException if the timeline changed while a
                // placeholder timeline was in use. A PostedTask of type 3 is posted to z only when
                // the timeline is unchanged and no placeholder was used. If just one of the two
                // flags is true, nothing is posted.
                Assertions.checkState(
                        !contentTimelineChanged || !wasUsingPlaceholderContentTimeline);
                if (!contentTimelineChanged && !wasUsingPlaceholderContentTimeline) {
                    Assertions.checkNotNull(adsMediaSource.z).post(new PostedTask(adsMediaSource, 3));
                }
                break;

            case 5:
                com.android.client.AndroidSdk.x((String) target, (String)argument);
                break;
            case 6:
                MaxFullscreenAdImpl.n((MaxFullscreenAdImpl) target, (Long) argument);
                break;
            case 7:
                w1_2.d((com.applovin.impl.adview.g) target, (Runnable) argument);
                break;
            case 8:
                tb_2.c((tb_2) target, (Runnable) argument);
                break;

            case 10:
                VungleWebClient.i((VungleWebClient) target, (WebView) argument);
                break;

            case 11:
                va_2.b((va_2) target, (String) argument);
                break;

            case 13:
                O0.a((O0)target, (PluginErrorDetails)argument);
                break;
            case 12:
                ((com.lormetix.adn.N0.a_2) target).a((String) argument);
                break;
            case 3:
                TrackChangeEvent pendingTrackChange = (TrackChangeEvent)argument;
                ((MediaMetricsListener) target).d
                        .reportTrackChangeEvent(pendingTrackChange);
                break;

            case 15:
                ((wl_2) target).b((String) argument);
                break;
            case 14:
                ki.PlayerEventRelay relay = (ki.PlayerEventRelay) target;
                int sdkVersion = SdkSettings.sdkVersion;
                // The player is reached through the relay's playerListener and its this$0 field.
                // The DecoderStats argument is then handed to that player's s through i.
                io.bidmachine.media3.exoplayer.d player = relay.playerListener.this$0;
                player.s.i((ii.DecoderStats) argument);
                break;

            case 0:
                // This is the format-change counterpart of ActionRunnable type 0. Through the
                // holder's owning sink, it delivers the AppPreferences argument to that sink's
                // listener.
                final VideoFrameSink.FormatHolder formatHolderFinal = (VideoFrameSink.FormatHolder) target;
                formatHolderFinal.owner().listener.onVideoInputFormatChanged((AppPreferences) argument);
                break;

            default:
                // The network type is read when the task runs, not when it is built, so the
                // listener gets whatever value the monitor reports at run time.
                int networkType = ((y7.NetworkTypeMonitor) target).getNetworkType();
                ((w7.NetworkTypeListener) argument).onNetworkTypeChanged(networkType);
                break;
        }
    }
}
