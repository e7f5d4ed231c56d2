/*
 * Static forwarders to newer Android APIs covering audio capture policy, media format bit rate,
 * inspector property mapping and blend mode ordinals. None of them keeps state.
 */
package androidx.activity;

import android.graphics.BlendMode;
import android.media.AudioAttributes;
import android.media.MediaFormat;
import android.view.inspector.PropertyMapper;

/** Static wrappers around newer platform APIs. */
public final class j_2 {
  public static void j(AudioAttributes.Builder builder, int capturePolicy) {
    builder.setAllowedCapturePolicy(capturePolicy);
  }

  /**
   * Has an empty body, so calling it has no effect.
   */
  public static void h() {}

  public static int d(MediaFormat format) {
    // Returns -1 when the format has no bit rate entry.
    return format.getInteger(MediaFormat.KEY_BIT_RATE, -1);
  }

  public static int e(PropertyMapper mapper, int resId) {
    return mapper.mapObject("divider", resId);
  }

  public static int b() {
    return BlendMode.COLOR_BURN.ordinal();
  }

  public static int n(PropertyMapper mapper, int resId) {
    return mapper.mapInt("contentInsetLeft", resId);
  }
}
