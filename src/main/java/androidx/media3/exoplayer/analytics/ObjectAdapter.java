/*
 * Wraps one target and a type code and implements many callback interfaces. Each method casts
 * target to the type its callback needs. Only apply, getMessage and invoke read type; the other
 * methods use target directly, so each instance must be created for a single role. The
 * five-argument constructor sets type 8 and stores mediaLoadData as target, which fits the type-8
 * branch of invoke.
 */
package androidx.media3.exoplayer.analytics;

import android.net.Uri;
import android.view.Display;
import android.webkit.WebView;

import androidx.arch.core.util.Function;
import androidx.media3.common.util.ListenerSet;
import androidx.media3.common.util.ParsableByteArray;
import androidx.media3.container.ReorderingBufferQueue;
import androidx.media3.extractor.BinarySearchSeeker;
import androidx.media3.extractor.CeaUtil;
import androidx.media3.extractor.FlacStreamMetadata;
import androidx.media3.extractor.ts.SeiReader;
import androidx.webkit.JavaScriptReplyProxy;
import androidx.webkit.WebMessageCompat;
import androidx.webkit.WebViewCompat;

import com.applovin.impl.h5_2;
import com.applovin.impl.y2_2;
import com.google.ads.mediation.unity.UnityMediationAdapter;
import com.google.android.gms.ads.mediation.rtb.SignalCallbacks;
import com.unity3d.ads.IUnityAdsTokenListener;
import com.unity3d.services.core.webview.bridge.WebViewBridgeInterface;

import io.bidmachine.NetworkAdUnit;
import io.bidmachine.NetworkAdapter;
import io.bidmachine.protobuf.rendering.Rendering;

import java.io.IOException;

import logging.LazyMessage;

import org.json.JSONException;

import yads.bh5;
import yads.d03;
import yads.d24;
import yads.gh5;
import yads.kk3;
import yads.mo3;
import yads.n91;
import yads.nn3;
import yads.p02;
import yads.rw1;
import yads.x14;

public final class ObjectAdapter implements ListenerSet.Event, BinarySearchSeeker.SeekTimestampConverter, ReorderingBufferQueue.OutputConsumer, Function, IUnityAdsTokenListener, WebViewCompat.WebMessageListener, y7.o_2.a_2, LazyMessage, bh5, mo3, n91, d03, p02 {
  /**
   * Each of apply, getMessage and invoke has its own set of codes and sends any code it does not
   * list to its default branch.
   */
  public final int type;
  public final Object target;

  public ObjectAdapter(i6.b.a_2 eventTime, i7.p_2 loadEventInfo, i7.s_2 mediaLoadData, IOException error, boolean wasCanceled) {
    this.type = 8;
    this.target = mediaLoadData;
  }

  public ObjectAdapter(Object target, int type) {
    this.type = type;
    this.target = target;
  }

  public void a(Display display) {
    ((gh5) this.target).a(display);
  }

  @Override
  public boolean a(nn3 value) {
    // Returns whatever kk3.a gives for target and value.
    return kk3.a((kk3) this.target, value);
  }

  @Override
  public Object apply(Object input) {
    // Type 3 calls b.M on target. Every other type, including 0, calls y2_2.w. Both receive input
    // as an h5_2.
    switch (this.type) {
      case 3:
        return com.applovin.impl.sdk.ad.b.M((com.applovin.impl.sdk.ad.b) this.target, (h5_2) input);
      default:
        return y2_2.w((y2_2) this.target, (h5_2) input);
    }
  }

  @Override
  public void consume(long timeUs, ParsableByteArray parsableByteArray) {
    // Reads field c of the SeiReader held in target and passes it to CeaUtil.consume with the time
    // and buffer.
    CeaUtil.consume(timeUs, parsableByteArray, ((SeiReader) this.target).c);
  }

  @Override
  public Object getMessage() {
    // Types 10, 11, 17 and 18 each build their text from their own target type. Any other type
    // needs target to be a String, which is appended to a fixed view-size message.
    switch (this.type) {
      case 10:
        return "processShown - " + ((io.bidmachine.d) this.target);
      case 11:
        NetworkAdapter networkAdapter = (NetworkAdapter) this.target;
        String sdkVersion = networkAdapter.obtainNetworkSdkVersion();
        // Builds the text from the prefix, the SDK version, a comma separator and the adapter
        // version.
        return androidx.activity.compose.b.f("Initialization completed: ", sdkVersion, ", ", networkAdapter.getAdapterVersion());
      case 17:
        return "Unsupported CacheType - " + ((Rendering.CacheType) this.target).name();
      case 18:
        NetworkAdUnit networkAdUnit = (NetworkAdUnit) this.target;
        return android.support.v4.media.i.g("Fail to load interstitial (Can't find reserved ad by network ad unit id - ", networkAdUnit.getId(), ")");
      default:
        return "Show wasn't tracked: view size verification failed - " + ((String) this.target);
    }
  }

  @Override
  public void invoke(Object listener) {
    // Type 0 calls onDrmKeysRemoved. Type 7 passes target as device info to an h6.d1_2.c listener.
    // Type 8 hands target to the listener's b method. Any other type passes target and listener to
    // rw1.a.
    switch (this.type) {
      case 0:
        ((AnalyticsListener) listener).onDrmKeysRemoved((AnalyticsListener.EventTime) this.target);
        return;
      case 7:
        ((h6.d1_2.c) listener).onDeviceInfoChanged((h6.l_2) this.target);
        return;
      case 8:
        ((i6.b) listener).b((i7.s_2) this.target);
        return;
      default:
        rw1.a((x14) this.target, (d24) listener);
        return;
    }
  }

  /**
   * Every argument, reply proxy included, goes unchanged to the bridge's onHandleInvocation. A
   * JSONException it throws is not caught here.
   */
  @Override
  public void onPostMessage(WebView view, WebMessageCompat message, Uri sourceOrigin, boolean isMainFrame, JavaScriptReplyProxy replyProxy) throws JSONException {
    ((WebViewBridgeInterface) this.target).onHandleInvocation(view, message, sourceOrigin, isMainFrame, replyProxy);
  }

  @Override
  public void onUnityAdsTokenReady(String token) {
    // The token is forwarded with the SignalCallbacks held in target, and this method does nothing
    // else with it.
    UnityMediationAdapter.b((SignalCallbacks) this.target, token);
  }

  @Override
  public long timeUsToTargetTime(long timeUs) {
    // Turns a time in microseconds into a FLAC sample number, so seeks compare sample numbers. For
    // example, at 44100 Hz, 500000 µs maps to sample 22050.
    return ((FlacStreamMetadata) this.target).getSampleNumber(timeUs);
  }
}
