package android.support.v4.media.session;

import android.os.LocaleList;

import java.util.Locale;

/** Static wrapper around a newer platform API. */
public final class d {
  /**
   * Index 0 is the most preferred locale in the list.
   */
  public static Locale e(LocaleList localeList) {
    return localeList.get(0);
  }
}
