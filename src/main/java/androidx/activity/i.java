/*
 * Static forwarders to newer Android APIs: building a blend-mode color filter, mapping two
 * inspector properties, reading a blend mode's ordinal and turning off status bar contrast
 * enforcement. None of them keeps state.
 */
package androidx.activity;

import android.graphics.BlendMode;
import android.graphics.BlendModeColorFilter;
import android.view.Window;
import android.view.inspector.PropertyMapper;

/** Static wrappers around newer platform APIs. */
public final class i {
  public static BlendModeColorFilter f(
      int color, BlendMode blendMode) {
    return new BlendModeColorFilter(color, blendMode);
  }

  public static int d(PropertyMapper mapper, int resId) {
    return mapper.mapInt("contentInsetEndWithActions", resId);
  }

  public static int c(PropertyMapper mapper) {
    // Maps weightSum to the platform's own attribute id, so unlike d it takes no resource id from
    // the caller.
    return mapper.mapFloat("weightSum", android.R.attr.weightSum);
  }

  public static int a() {
    return BlendMode.COLOR_DODGE.ordinal();
  }

  public static void j(Window window) {
    // Passing false stops the system from adding its own contrast behind the status bar.
    window.setStatusBarContrastEnforced(false);
  }
}
