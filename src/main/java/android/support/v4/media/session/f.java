/*
 * Static forwarders to newer Android APIs: clearing a WebView's render process client, reading a
 * blend mode's ordinal, mapping an inspector boolean and reading a long from a media format.
 */
package android.support.v4.media.session;

import android.graphics.BlendMode;
import android.media.MediaFormat;
import android.view.inspector.PropertyMapper;
import android.webkit.WebView;

/** Static wrappers around newer platform APIs. */
public final class f {
  public static void l(WebView webView) {
    webView.setWebViewRenderProcessClient(null);
  }

  public static int a() {
    return BlendMode.PLUS.ordinal();
  }

  public static int c(PropertyMapper mapper, int resId) {
    return mapper.mapBoolean("splitTrack", resId);
  }

  public static long d(MediaFormat format) {
    // Long.MAX_VALUE comes back when the format has no entry under this key.
    return format.getLong("subsample-offset-us-long", Long.MAX_VALUE);
  }
}
