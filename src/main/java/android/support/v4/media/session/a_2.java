/*
 * Each static method forwards one call to a newer Android API: building window insets, mapping
 * inspector properties, moving a render node, reading a blend mode's position, binding a service
 * and reading a media format's rotation. The methods share no state and can be called in any
 * order.
 */
package android.support.v4.media.session;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.BlendMode;
import android.graphics.RenderNode;
import android.media.MediaFormat;
import android.view.WindowInsets;
import android.view.inspector.PropertyMapper;

import java.util.concurrent.ExecutorService;

/** Static wrappers around newer platform APIs. */
public final class a_2 {
  public static WindowInsets.Builder f(WindowInsets insets) {
    return new WindowInsets.Builder(insets);
  }

  public static int c(PropertyMapper mapper, int resId) {
    return mapper.mapObject("tint", resId);
  }

  public static int n(PropertyMapper mapper, int resId) {
    return mapper.mapObject("trackTint", resId);
  }

  public static void i(RenderNode node, float translation) {
    node.setTranslationX(translation);
  }

  public static int a() {
    // The ordinal is the constant's position in the BlendMode enum, so it is an index into that
    // enum and not a platform blend value.
    return BlendMode.SRC_OUT.ordinal();
  }

  public static boolean j(
      Context context, Intent intent, ExecutorService executor, ServiceConnection conn) {
    // The executor overload delivers the connection callbacks on that executor rather than on the
    // main thread.
    return context.bindService(intent, Context.BIND_AUTO_CREATE, executor, conn);
  }

  public static int b(MediaFormat format) {
    // Returns 0 when the format has no rotation entry.
    return format.getInteger(MediaFormat.KEY_ROTATION, 0);
  }
}
