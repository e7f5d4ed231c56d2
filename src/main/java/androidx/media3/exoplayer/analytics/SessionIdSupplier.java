/*
 * Produces a session id string by filling 12 bytes through DefaultPlaybackSessionManager.i and
 * Base64-encoding them.
 */
package androidx.media3.exoplayer.analytics;

import android.util.Base64;

public final class SessionIdSupplier implements p9.p_2 {
  @Override
  public final Object get() {
    // 12 bytes are 96 bits, which encode to exactly 16 characters with no padding.
    byte[] bytes = new byte[12];
    DefaultPlaybackSessionManager.i.nextBytes(bytes);
    // 10 = Base64.URL_SAFE | Base64.NO_WRAP
    return Base64.encodeToString(bytes, 10);
  }
}
