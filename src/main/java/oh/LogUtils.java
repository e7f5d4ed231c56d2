/*
 * Sends messages through one shared "CommonLog" logger, passing level 1 and the tag "Utils".
 */
package oh;

import androidx.annotation.Nullable;

public final class LogUtils {
  public static final Logger logger = new Logger("CommonLog");

  public static void log(@Nullable String msg, @Nullable Object... args) {
    logger.log(1, "Utils", msg, args);
  }
}
