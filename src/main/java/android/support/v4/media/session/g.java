package android.support.v4.media.session;

import android.graphics.ImageDecoder;

/** Static wrapper around a newer platform API. */
public final class g {
  public static void d(ImageDecoder target) {
    // Hardware allocation gives immutable bitmaps held in graphics memory.
    target.setAllocator(ImageDecoder.ALLOCATOR_HARDWARE);
  }
}
