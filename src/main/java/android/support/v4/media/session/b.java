package android.support.v4.media.session;

import android.location.GnssMeasurementsEvent;

/** Static wrapper around a newer platform class. */
public final class b {
  /**
   * Returns only the class object. No callback is created or registered.
   */
  public static Class d() {
    return GnssMeasurementsEvent.Callback.class;
  }
}
