/*
 * Static forwarders that create a media session with extra session info, map an inspector int,
 * query a codec's vendor flag and drop a key from a media format.
 */
package android.support.v4.media.session;

import android.content.Context;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.media.session.MediaSession;
import android.os.Bundle;
import android.view.inspector.PropertyMapper;

/** Static wrappers around newer platform APIs. */
public final class h_2 {
  public static MediaSession j(
      Context context, String tag, Bundle sessionInfo) {
    return new MediaSession(context, tag, sessionInfo);
  }

  public static int d(PropertyMapper mapper, int resId) {
    return mapper.mapInt("switchPadding", resId);
  }

  public static void l(MediaCodecInfo codecInfo) {
    codecInfo.isVendor();
  }

  public static void m(MediaFormat format) {
    // Removing a key the format does not hold leaves the format unchanged.
    format.removeKey("codecs-string");
  }
}
