/*
 * Static gateway to a native probe library that answers integer keys with JSONObject results, plus
 * Java-side checks for the launcher activity and signing hash. Each public getter calls probe,
 * which lazily initializes the native side once through ensureNativeReady and returns an empty
 * JSONObject when the library failed to load or init. The getters then read the data field,
 * defaulting to 0 or an empty string. getAppSign compares the native value with a locally computed
 * signing hash and, when remote config enables the check, may return a backup signature and
 * dispatch events.
 */
package com.lormetix.adn.adsbiz.services;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;

import com.lormetix.adn.config.RemoteConfig;
import com.norvomex.base.util.AppUtils;
import com.lormetix.adn.signature.SignatureProvider;
import com.lormetix.adn.events.EventDispatcher;
import com.lormetix.adn.managers.LormeTixAdSdk;
import com.lormetix.adn.log.Logger2;

import org.json.JSONObject;

/**
 * Probe service for checking device and app status.
 */
public class ProbeService {
  /**
   * Evaluated once at class initialization, so the load is attempted the first time this class is
   * touched. A failure leaves this false for the life of the process.
   */
  public static final boolean libraryLoaded = loadNativeLibrary();

  /**
   * Volatile so the unsynchronized fast path in ensureNativeReady sees an init completed on
   * another thread.
   */
  public static volatile boolean nativeInitialized = false;

  public static volatile boolean signWarningReported = false;

  /**
   * Null means not yet read; isSignCheckEnabled fills it on first use.
   */
  public static Boolean signCheckCache = null;
  /**
   * Read from remote config once at class load with a default of 1. When it is 1, getIconStatus
   * uses the PackageManager launcher check instead of native key 6.
   */
  public static final boolean launcherCheckOnly = RemoteConfig.getInt("ascais", 1, null, null) == 1;

  /**
   * Check if the native library is loaded.
   */
  public static boolean isLibraryLoaded() {
    return libraryLoaded;
  }

  /**
   * Get simulator check.
   *
   * @return probe result, 0 if unavailable
   */
  public static int getSimulatorStatus() {
    JSONObject result = probe(1);
    Logger2.log("Probe to get simulator check: %s", result);
    // A null result or a missing data key yields 0. The empty JSONObject that probe returns when
    // native is unavailable takes the same path.
    return result != null ? result.optInt("data", 0) : 0;
  }

  /**
   * Get app sign.
   *
   * @return app sign, empty string if failure
   */
  public static String getAppSign() {
    JSONObject result = probe(4);
    Logger2.log("Probe to get app sign: %s", result);
    String nativeSign = result != null ? result.optString("data", "") : "";
    String localSign = AppUtils.getSigningHash(LormeTixAdSdk.getInstance().getContext());
    // Entered only when the two values differ and the check is enabled. For example, an empty
    // native value and a present local hash, with ascv3 at its default of 1, come in here.
    if (!TextUtils.equals(nativeSign, localSign) && isSignCheckEnabled()) {
      String backupSign = SignatureProvider.getSignature();
      // The backup is returned only when it is non-empty and equals the local hash. Otherwise an
      // error event is sent and the native value is returned, even if it is empty.
      if (!TextUtils.isEmpty(backupSign) && TextUtils.equals(localSign, backupSign)) {
        // Limits the warning event to one send per process.
        if (!signWarningReported) {
          EventDispatcher.send(9130085, null);
          signWarningReported = true;
        }
        return backupSign;
      }
      EventDispatcher.sendError(9130084, null, 2);
    }
    return nativeSign;
  }

  /**
   * Init native.
   *
   * @param context application context
   */
  private static native void nativeInit(Context context);

  /**
   * Get probe value.
   *
   * @param key   probe key
   * @param vargs extra parameter
   */
  private static native JSONObject nativeGetProbeValue(int key, Object... vargs);

  /**
   * Check icon status.
   *
   * @return icon status, 0 if unavailable
   */
  public static int getIconStatus() {
    if (launcherCheckOnly) {
      return checkLauncherActivity();
    }

    JSONObject result = probe(6);
    Logger2.log("Probe to check icon: %s", result);
    return result != null ? result.optInt("data", 0) : 0;
  }

  /**
   * Check double open status.
   *
   * @return status, 0 if unavailable
   */
  public static int getDoubleOpenStatus() {
    JSONObject result = probe(7);
    Logger2.log("Probe to check double open app: %s", result);
    return result != null ? result.optInt("data", 0) : 0;
  }

  /**
   * Get app name.
   *
   * @return app name, empty string if failure
   */
  public static String getAppName() {
    JSONObject result = probe(3);
    Logger2.log("Probe to get app name: %s", result);
    return result != null ? result.optString("data", "") : "";
  }

  /**
   * Get app size.
   *
   * @return app size
   */
  public static long getAppSize() {
    JSONObject result = probe(5);
    Logger2.log("Probe to get app size: %s", result);
    return result != null ? result.optLong("data", 0) : 0;
  }


  /**
   * Probe.
   *
   * @param key   probe key
   * @param vargs extra parameter
   */
  public static JSONObject probe(int key, Object... vargs) {
    return ensureNativeReady() ? nativeGetProbeValue(key, vargs) : new JSONObject();
  }

  // Initializes the native side once, with the application context when available.
  public static boolean ensureNativeReady() {
    if (!libraryLoaded) {
      return false;
    }
    if (nativeInitialized) {
      return true;
    }
    // The second test inside the lock stops two threads that both passed the fast path from both
    // calling nativeInit.
    synchronized (ProbeService.class) {
      if (nativeInitialized) {
        return true;
      }
      Context context = LormeTixAdSdk.getInstance().getContext();
      // With no SDK context yet, init is skipped and nativeInitialized stays false, so a later
      // probe tries again.
      if (context == null) {
        return false;
      }
      // Prefers the application context and falls back to the original context when
      // getApplicationContext returns null.
      Context appContext = context.getApplicationContext();
      if (appContext == null) {
        appContext = context;
      }
      try {
        nativeInit(appContext);
        nativeInitialized = true;
        return true;
      } catch (Exception e) {
        return false;
      }
    }
  }

  public static boolean loadNativeLibrary() {
    try {
      System.loadLibrary("lormetix_probe");
      return true;
    } catch (Throwable e) {
      Logger2.log("Probe native library load failed: %s", e.toString());
      return false;
    }
  }

  public static int checkLauncherActivity() {
    try {
      Intent launcherIntent = new Intent(Intent.ACTION_MAIN);
      launcherIntent.addCategory(Intent.CATEGORY_LAUNCHER);
      launcherIntent.setPackage(LormeTixAdSdk.getInstance().getContext().getPackageName());

      PackageManager pm = LormeTixAdSdk.getInstance().getContext().getPackageManager();
      // A resolved launcher activity gives 0; no match, or any exception while resolving, falls
      // through to 1.
      ResolveInfo info = pm.resolveActivity(launcherIntent, 0);
      if (info != null) {
        return 0;
      }
    } catch (Exception e) {
      e.getMessage();
    }
    return 1;
  }

  public static boolean isSignCheckEnabled() {
    if (signCheckCache == null) {
      // Cached on the first call, so later changes in remote config are not seen for the life of
      // the process.
      signCheckCache = RemoteConfig.getInt("ascv3", 1, null, null) > 0;
    }
    return signCheckCache;
  }
}
