/*
 * Pairs an opcode with a target and an argument and, when run, casts both to the types that opcode
 * needs before making its call. The branches cover a banner load failure, video frame and renderer
 * notifications, a state handler update, RPC header logging and the release of a player's video
 * counters, besides single calls into ad and web view helpers. A type that doesn't match the
 * opcode shows up only at run time as ClassCastException.
 */
package mivenix;

import app.task.VideoFrameListener;
import app.task.VideoRenderer;

import android.location.Location;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.core.util.Consumer;
import androidx.media3.common.util.BackgroundThreadStateHandler;
import androidx.media3.common.util.Util;
import androidx.media3.exoplayer.DecoderCounters;
import androidx.media3.exoplayer.video.VideoRendererEventListener;

import com.android.client.SplashImageLoader;
import com.applovin.impl.c3_2;
import com.applovin.impl.l8_2;
import com.applovin.impl.mediation.ads.MaxFullscreenAdImpl;
import com.applovin.impl.o8_2;
import com.applovin.impl.w1_2;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.LoadAdError;
import com.inmobi.media.va_2;
import com.ironsource.Ca;
import com.ironsource.L9;
import com.ironsource.v9_2;
import com.ironsource.za_2;
import com.norvomex.remote.RemoteCallbacks;
import com.norvomex.remote.RemoteConfig;
import com.pubmatic.sdk.common.view.cta.POBCTAOverlayDragAnimator;

import app.proto.ErrorResult;

import decoder.DecoderStats;

import events.Event;
import events.EventHandler;

import java.util.BitSet;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

import org.json.JSONObject;

import player.PlayerImpl;

import prefs.AppPreferences;

import rpc.HeaderMetadata;

import stream.RpcStream;
import stream.StreamHeaders;

import streamutil.Logger;

import video.VideoEventDispatcher;

// Runs one of several queued actions, chosen by opcode.
public final class DispatchRunnable implements Runnable
{
    public final int opcode;
    public final Object target;
    public final Object argument;

    public DispatchRunnable(int opcode, Object target, Object argument)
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
            // Turns a load failure into an ErrorResult tagged LOAD_FAILED with the error's code
            // and message, and passes it with the ad to the callback.
            case 0:
            {
                GamBannerAd.LoadListener loadListener = (GamBannerAd.LoadListener) this.target;
                ErrorResult loadFailed = ErrorResult.LOAD_FAILED;
                // Cast to LoadAdError but read only through the AdError getters.
                AdError loadError = (LoadAdError) this.argument;
                ErrorResult errorResult = new ErrorResult(loadFailed,
                        loadError.getCode(), loadError.getMessage());
                loadListener.callback.onAdFailed(loadListener.ad, errorResult);
                return;
            }
        // getClass() only null-checks the callback; the frame listener comes from the argument.
        case 1: {
                ((VideoRenderer.FrameCallback) target).getClass();
                VideoFrameListener frameListener = (VideoFrameListener) argument;
                frameListener.onFirstFrameRendered();
                return;
            }
            case 2: {
                Consumer consumer = (Consumer) target;
                consumer.accept((Location) argument);
                return;
            }
            case 3: {
                // When field f is 0, the argument replaces field d; onStateChanged fires only if
                // old and new differ by equals(), so a new but equal object is stored silently.
                // With f nonzero nothing changes.
                BackgroundThreadStateHandler stateHandler = (BackgroundThreadStateHandler) this.target;
                if (stateHandler.f == 0) {
                    Object oldState = stateHandler.d;
                    Object newState = this.argument;
                    stateHandler.d = newState;
                    // equals is called on the previous value, so d must be non-null here.
                    if (!oldState.equals(newState)) {
                        stateHandler.c.onStateChanged(oldState, newState);
                    }
                }
                return;
            }
            case 4: {
                VideoRendererEventListener.EventDispatcher dispatcher =
                        (VideoRendererEventListener.EventDispatcher) this.target;
                dispatcher.getClass();
                DecoderCounters newValue = (DecoderCounters) this.argument;
                // ensureUpdated is called on the counters before they reach onVideoDisabled.
                newValue.ensureUpdated();
                // castNonNull returns the value unchanged; a null listener would still fail on the
                // next line.
                VideoRendererEventListener localEventListener = Util.castNonNull(dispatcher.b);
                localEventListener.onVideoDisabled(newValue);
                return;
            }
            case 5:
                SplashImageLoader.removeFastCoverView((android.view.View) this.target, (android.view.ViewGroup) this.argument);
                return;
            case 6: {
                l8_2 impl = (l8_2) this.target;
                l8_2.b(impl, (String) this.argument);
                return;
            }
            case 7: {
                MaxFullscreenAdImpl.b fullscreenAd = (MaxFullscreenAdImpl.b) this.target;
                MaxFullscreenAdImpl.b.f(fullscreenAd, (c3_2) this.argument);
                return;
            }
            case 8: {
                WebView webView = (WebView) this.target;
                o8_2.d(webView, (String) this.argument);
                return;
            }
            case 9: {
                w1_2 impl = (w1_2) this.target;
                w1_2.b(impl, (String) this.argument);
                return;
            }
            case 10: {
                Ca ca = (Ca) this.target;
                Ca.c(ca, (za_2) this.argument);
                return;
            }
            case 11: {
                v9_2 impl = (v9_2) this.target;
                v9_2.c(impl, (L9) this.argument);
                return;
            }
            case 12: {
                RemoteCallbacks.JsonDataCallback callback = (RemoteCallbacks.JsonDataCallback) this.target;
                RemoteConfig.notifyWithData(callback, (JSONObject) this.argument);
                return;
            }
            case 13:
                POBCTAOverlayDragAnimator.b((POBCTAOverlayDragAnimator) this.target, (android.view.View) this.argument);
                return;
            case 14: {
                Event valueToPass = (Event) this.argument;
                EventHandler sibling = (EventHandler) this.target;
                sibling.handle(valueToPass);
                return;
            }
            case 15:
                va_2.c((va_2) this.target, (String) this.argument);
                return;
            // Logs selected response headers of an RPC stream.
            case 16: {
                RpcStream.Observer listenerInstance = (RpcStream.Observer) this.target;
                // The whole header scan is skipped unless debug logging is on.
                if (Logger.isDebugEnabled()) {
                    HashMap headers = new HashMap();
                    HeaderMetadata metaHeaders = (HeaderMetadata) argument;
                    Set names;
                    // Empty metadata gives the shared empty set instead of allocating one.
                    if (metaHeaders.size == 0) {
                        names = Collections.EMPTY_SET;
                    } else {
                        HashSet keyNames = new HashSet(metaHeaders.size);
                        for (int index = 0; index < metaHeaders.size; index++) {
                            // The String(byte[], int) constructor with high byte 0 maps each key
                            // byte to one char.
                            keyNames.add(new String(metaHeaders.keyBytes(index), 0));
                        }
                        names = Collections.unmodifiableSet(keyNames);
                    }
                    for (String name : (Set<String>) names) {
                        // Names are lowercased with a fixed locale before the lookup, so a key
                        // matches whatever its case.
                        if (StreamHeaders.LOGGED_HEADERS.contains(name.toLowerCase(Locale.ENGLISH))) {
                            HeaderMetadata.Marshaller marshaller = HeaderMetadata.ASCII_MARSHALLER;
                            BitSet validChars = HeaderMetadata.KeyChars.VALID_CHARS;
                            // A key rebuilt with the ASCII marshaller reads the value back as a
                            // string.
                            HeaderMetadata.Key key = new HeaderMetadata.Key<>(name, marshaller);
                            headers.put(name, (String) metaHeaders.get(key));
                        }
                    }
                    // Nothing is logged when none of the kept headers is present.
                    if (!headers.isEmpty()) {
                        RpcStream outerInstance = listenerInstance.outer;
                        Logger.debug(outerInstance.getClass().getSimpleName(), "(%x) Stream received headers: %s", Integer.valueOf(System.identityHashCode(outerInstance)), headers);
                    }
                }
                return;
            }

            // Handles video disable: the player's video listeners get the stats, then the player
            // drops its counters.
            default: {
                VideoEventDispatcher dispatcher = (VideoEventDispatcher) this.target;
                DecoderStats stats = (DecoderStats) this.argument;
                dispatcher.getClass();

                // Empty block acts as a memory barrier on the stats
                synchronized (stats) {

                }

                PlayerImpl.VideoListener videoListener = dispatcher.listener;
                int level = AppPreferences.level;
                PlayerImpl player = videoListener.outer;
                player.videoListeners.onVideoDisabled(stats);
                // Cleared only after every listener has been notified with the stats.
                player.videoCounters = null;
                return;
            }

        }
    }
}
