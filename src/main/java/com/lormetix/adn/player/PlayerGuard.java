/*
 * Decides whether the Media3 player may be used and keeps the reason when it may not. isEnabled
 * runs checkAvailability once per process and caches the answer in exoEnabled. That check reads a
 * remote setting, a persisted disable and whether the player class is present. The disable methods
 * set exoEnabled to false, record the reason and persist it with the SDK and app versions, so it
 * survives restarts until either version changes. recordFailure counts playback failures in prefs
 * and disables the player once a remote threshold is reached.
 */
package com.lormetix.adn.player;

import com.lormetix.adn.app.AppInfo;
import com.lormetix.adn.common.Prefs;
import com.lormetix.adn.managers.LormeTixAdSdk;
import com.lormetix.adn.config.RemoteConfig;

import java.lang.reflect.Field;

public abstract class PlayerGuard {
  /**
   * Codes are written to prefs, so they must keep their values, and every reason other than NONE
   * needs a code above 0 because readPersistedDisable treats 0 or less as not disabled.
   */
  public enum FailureReason {
    NONE(0),
    SETTING_OFF(1),
    CLASS_NOT_FOUND(2),
    VERSION_MISMATCH(3),
    INIT_EXCEPTION(4),
    PLAYBACK_ERROR(5);

    public final int code;

    FailureReason(int code) {
      this.code = code;
    }

    public int getCode() {
      return this.code;
    }
  }

  /**
   * Stays NONE until checkAvailability or a disable method sets it.
   */
  public static volatile FailureReason disableReason = FailureReason.NONE;

  /**
   * Null means not yet decided; once it is set, isEnabled never runs the check again in this
   * process.
   */
  public static volatile Boolean exoEnabled = null;
  public static volatile String exoVersion = "unknown";

  /**
   * Unknown codes fall back to PLAYBACK_ERROR, so a stored 9 gives PLAYBACK_ERROR and a stored 1
   * gives SETTING_OFF.
   */
  public static FailureReason reasonFromCode(int code) {
    for (FailureReason r : FailureReason.values()) {
      if (r.code == code) {
        return r;
      }
    }
    return FailureReason.PLAYBACK_ERROR;
  }

  /**
   * The check under the class lock makes concurrent first callers run checkAvailability only once.
   */
  public static boolean isEnabled() {
    if (exoEnabled != null) {
      return exoEnabled;
    }

    synchronized (PlayerGuard.class) {
      if (exoEnabled != null) {
        return exoEnabled;
      }
      exoEnabled = checkAvailability();
      return exoEnabled;
    }
  }

  /**
   * Get detected Media3 library version.
   */
  public static String getVersion() {
    return exoVersion;
  }

  public static FailureReason getReason() {
    return disableReason;
  }

  public static void disableOnLinkageError(Throwable e) {
    exoEnabled = false;
    disableReason = FailureReason.CLASS_NOT_FOUND;
    persistDisabled(FailureReason.CLASS_NOT_FOUND);
  }

  public static void disableOnInitError(Throwable e) {
    exoEnabled = false;
    disableReason = FailureReason.INIT_EXCEPTION;
    persistDisabled(FailureReason.INIT_EXCEPTION);
  }

  /**
   * The persisted counter drives the decision: with a threshold of 20, the 20th recorded failure
   * disables the player, and a threshold of 0 or less never disables it.
   */
  public static void recordFailure(int count, Throwable e) {
    int failCount = incrementFailCount();
    int threshold = getFailureThreshold();
    String detail = describeThrowable(e);

    if (threshold > 0 && failCount >= threshold) {
      exoEnabled = false;
      disableReason = FailureReason.PLAYBACK_ERROR;
      persistDisabled(FailureReason.PLAYBACK_ERROR);
    }
  }

  /**
   * Gives, for example, "IOException: timeout", or only the class simple name when there is no
   * message.
   */
  public static String describeThrowable(Throwable t) {
    if (t == null) {
      return "null";
    }
    String msg = t.getMessage();
    if (msg == null) {
      return t.getClass().getSimpleName();
    }
    return t.getClass().getSimpleName() + ": " + msg;
  }

  public static boolean isSettingEnabled() {
    // Only the exact value 1 enables the player, so the default of 0 leaves it off.
    return RemoteConfig.getInt("eexop", 0, null, null) == 1;
  }

  public static int getFailureThreshold() {
    return RemoteConfig.getInt("eefrt", 20, null, null);
  }

  /**
   * Reads the public static VERSION field by reflection; any failure gives "unknown".
   */
  public static String readMediaVersion() {
    try {
      Class<?> cls = Class.forName(
          "androidx.media3.common.MediaLibraryInfo",
          true,
          PlayerGuard.class.getClassLoader()
      );
      Field f = cls.getField("VERSION");
      Object val = f.get(null);
      if (val != null) {
        return val.toString();
      }
    } catch (Throwable ignored) {
    }
    return "unknown";
  }

  /**
   * Returns null when the SDK instance, its app info or a non-empty version is missing, and errors
   * are swallowed so the version lookup cannot break the guard.
   */
  public static String readAppVersion() {
    try {
      LormeTixAdSdk sdk = LormeTixAdSdk.getInstance();
      AppInfo appInfo = sdk == null ? null : sdk.getAppInfo();
      if (appInfo == null) {
        return null;
      }
      String version = appInfo.getAppVersion();
      if (version != null && !version.isEmpty()) {
        return version;
      }
    } catch (Throwable ignored) {
    }
    return null;
  }

  public static boolean checkAvailability() {
    // The remote setting is checked first and is not persisted, so turning it back on takes effect
    // on the next process start.
    if (!isSettingEnabled()) {
      disableReason = FailureReason.SETTING_OFF;
      return false;
    }

    // Check persisted permanent disable
    int persistedReasonCode = readPersistedDisable();
    if (persistedReasonCode > 0) {
      disableReason = reasonFromCode(persistedReasonCode);
      return false;
    }

    // Check Media3 class
    try {
      // Loading without initializing only tests presence; a failure here is not persisted, unlike
      // disableOnLinkageError.
      Class.forName(
          "androidx.media3.exoplayer.ExoPlayer",
          false,
          PlayerGuard.class.getClassLoader()
      );
    } catch (Throwable t) {
      disableReason = FailureReason.CLASS_NOT_FOUND;
      return false;
    }

    // Read Media3 version
    exoVersion = readMediaVersion();

    disableReason = FailureReason.NONE;
    return true;
  }

  /**
   * Reads the persisted disabled reason code.
   * Returns 0 if not disabled. Clears the stored state and returns 0 if the SDK
   * version or the app version changed since it was saved.
   */
  public static int readPersistedDisable() {
    try {
      // With no stored code the player counts as not disabled.
      int code = Prefs.getInt(ExoConst.PREF_DISABLED, 0);
      if (code <= 0) {
        return 0;
      }

      String savedSdkVer = Prefs.getString(ExoConst.PREF_DISABLED_SDK_VER, null);
      String currentSdkVer = LormeTixAdSdk.getSdkVersion();

      // A missing saved SDK version is treated as a changed version.
      if (savedSdkVer == null || !savedSdkVer.equals(currentSdkVer)) {
        // SDK version changed — clear permanent disable and failure count
        clearPersistedState();
        return 0;
      }

      String currentAppVer = readAppVersion();
      // When the current app version is unknown, the app check is skipped and the stored disable
      // is kept.
      if (currentAppVer != null) {
        String savedAppVer = Prefs.getString(ExoConst.PREF_DISABLED_APP_VER, null);
        if (savedAppVer == null || !savedAppVer.equals(currentAppVer)) {
          clearPersistedState();
          return 0;
        }
      }

      return code;
    } catch (Throwable ignored) {
      // Errors while reading prefs are treated as not disabled.
      return 0;
    }
  }

  public static void persistDisabled(FailureReason reason) {
    try {
      // A null reason is stored as PLAYBACK_ERROR, code 5.
      FailureReason r = (reason != null) ? reason : FailureReason.PLAYBACK_ERROR;
      Prefs.putInt(ExoConst.PREF_DISABLED, r.getCode());
      Prefs.putString(ExoConst.PREF_DISABLED_SDK_VER, LormeTixAdSdk.getSdkVersion());
      String appVersion = readAppVersion();
      // If the app version is unknown, none is saved, and a later read with a known version finds
      // null and clears the disable.
      if (appVersion != null) {
        Prefs.putString(ExoConst.PREF_DISABLED_APP_VER, appVersion);
      }
    } catch (Throwable ignored) {
    }
  }

  /**
   * Clears all persisted ExoPlayer guard state (permanent disable, failure count).
   */
  public static void clearPersistedState() {
    try {
      Prefs.remove(ExoConst.PREF_DISABLED);
      Prefs.remove(ExoConst.PREF_DISABLED_SDK_VER);
      Prefs.remove(ExoConst.PREF_DISABLED_APP_VER);
      // The failure count is cleared too, so after a version change counting starts again from
      // zero.
      Prefs.remove(ExoConst.PREF_FAIL_COUNT);
    } catch (Throwable ignored) {
    }
  }

  /**
   * Increments and returns the persisted failure count.
   */
  public static int incrementFailCount() {
    try {
      int count = Prefs.getInt(ExoConst.PREF_FAIL_COUNT, 0);
      count++;
      Prefs.putInt(ExoConst.PREF_FAIL_COUNT, count);
      return count;
    } catch (Throwable ignored) {
      // Returning 0 on a prefs failure can never reach a positive threshold, so a broken prefs
      // store never disables the player.
      return 0;
    }
  }

  static final class ExoConst {
    static final String PREF_FAIL_COUNT = "adn_exo_fail_count";
    static final String PREF_DISABLED = "adn_exo_disabled";
    static final String PREF_DISABLED_SDK_VER = "adn_exo_disabled_sdk_ver";
    static final String PREF_DISABLED_APP_VER = "adn_exo_disabled_app_ver";

    private ExoConst() {
    }
  }
}
