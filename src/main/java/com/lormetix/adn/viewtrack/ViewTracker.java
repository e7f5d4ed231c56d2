/*
 * Process-wide singleton that maps ad views to TrackedView entries by identity hash and hands back
 * text sources for them, alongside static counts of accessibility services read from
 * AccessibilityManager. track stores an entry, and getTrackedView, queryText and untrack look it
 * up by the same key; a view that was never tracked yields null or an empty string. The service
 * counts are refreshed lazily on each read, throttled by a remote-config interval, with -999
 * meaning unknown. buildPayload encrypts a string and wraps it in a JSON object under key s.
 */
package com.lormetix.adn.viewtrack;

import android.accessibilityservice.AccessibilityServiceInfo;
import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.view.accessibility.AccessibilityManager;

import com.lormetix.adn.config.RemoteConfig;
import com.lormetix.adn.track.TrackedView;
import com.lormetix.adn.crypto.HybridEncryptor;
import com.lormetix.adn.crypto.PublicKeys;
import com.lormetix.adn.viewtext.TrackedViewText;
import com.lormetix.adn.viewtext.ViewTextSource;
import com.lormetix.adn.managers.LormeTixAdSdk;
import com.lormetix.adn.model.AdInstance;

import java.util.concurrent.ConcurrentHashMap;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Tracks ad views and counts accessibility services.
 */
public class ViewTracker {
  public static volatile ViewTracker instance;
  /**
   * A failure during encryption is swallowed, so the payload then carries an empty string under s
   * instead of throwing.
   */
  public static JSONObject buildPayload(String data) {
    JSONObject payload = new JSONObject();
    String encryptedData = "";
    try {
      encryptedData = HybridEncryptor.encrypt(data, PublicKeys.getSecondaryKey());
    } catch (Throwable ignored) {
    }
    try {
      payload.put("s", encryptedData);
    } catch (JSONException ignored) {
    }
    return payload;
  }

  /**
   * Double-checked locking on the volatile field creates a single tracker even when the first
   * calls arrive concurrently.
   */
  public static ViewTracker getInstance() {
    if (instance == null) {
      synchronized (ViewTracker.class) {
        if (instance == null) {
          instance = new ViewTracker();
        }
      }
    }
    return instance;
  }

  public static int getInstalledServiceCount() {
    refreshServiceCounts();
    return installedServiceCount;
  }

  public static int getEnabledServiceCount() {
    refreshServiceCounts();
    return enabledServiceCount;
  }

  // -1 disables refreshing, 999 refreshes until both counts are known,
  // any other positive value is the refresh interval in minutes.
  public static void refreshServiceCounts() {
    // Example with an interval of 30: if the last refresh was 10 minutes ago, 600000 ms is below
    // 1800000 ms, so the method returns early. With 999 it refreshes on every call while either
    // count is still negative.
    int interval = refreshIntervalMinutes;
    if (interval == -1) {
      return;
    }
    if (interval == 999) {
      if (installedServiceCount >= 0 && enabledServiceCount >= 0) return;
    } else if (interval > 0
        && System.currentTimeMillis() - lastRefreshTime < interval * 60_000L) {
      return;
    }
    Context ctx = LormeTixAdSdk.getInstance().getContext();
    AccessibilityManager am = (AccessibilityManager)
        ctx.getSystemService(Context.ACCESSIBILITY_SERVICE);
    // The timestamp is set before querying, so a refresh that fails still starts the throttle
    // window.
    lastRefreshTime = System.currentTimeMillis();

    if (am == null) {
      installedServiceCount = -999;
      enabledServiceCount = -999;
      return;
    }

    try {
      List<AccessibilityServiceInfo> installed = am.getInstalledAccessibilityServiceList();
      if (installed == null) {
        installedServiceCount = 0;
      } else {
        int count = 0;
        for (AccessibilityServiceInfo info : installed) {
          if (info == null) continue;
          // A service with no package filter counts once. A service with a filter counts once for
          // each entry equal to this app's package name.
          String[] pkgs = info.packageNames;
          if (pkgs == null) {
            count++;
          } else {
            for (String p : pkgs) {
              // counts services whose filter includes this app
              if (TextUtils.equals(ctx.getPackageName(), p)) {
                count++;
              }
            }
          }
        }
        installedServiceCount = count;
      }
    } catch (Throwable e) {
      // A failure here does not stop the enabled count from being computed below.
      installedServiceCount = -999;
    }

    try {
      List<AccessibilityServiceInfo> enabled = am
          .getEnabledAccessibilityServiceList(
              AccessibilityServiceInfo.FEEDBACK_ALL_MASK);
      if (enabled == null) {
        enabledServiceCount = 0;
      } else {
        enabledServiceCount = enabled.size();
      }
    } catch (Throwable e) {
      enabledServiceCount = -999;
    }
  }

  /**
   * Keyed by identity hash rather than equals, so distinct views get separate entries. Two views
   * with the same identity hash would share one entry.
   */
  public final Map trackedViews = new ConcurrentHashMap<>();
  public static int viewKey(View view) {
    return System.identityHashCode(view);
  }

  public ViewTracker track(View view, AdInstance adInstance) {
    if (view == null || adInstance == null) {
      return this;
    }
    int key = viewKey(view);
    TrackedView entry = new TrackedView(key, view, adInstance);
    // Tracking the same view again replaces the earlier entry and its AdInstance.
    trackedViews.put(key, entry);
    return this;
  }

  /**
   * Read once at class load. The default of 999 means counts are refreshed until both are
   * non-negative.
   */
  public static final int refreshIntervalMinutes = RemoteConfig.getInt("gasi", 999, null, null);

  // -999 marks an unknown or failed count
  public static int installedServiceCount = -999;
  public static int enabledServiceCount = -999;
  public static long lastRefreshTime = 0L;

  public final ViewTextSource resolveTextSource(View view, int type) {
    // Only types 1 and 2, used by getTitle and getLabel, are served. Any other type gets null,
    // which queryText turns into an empty string.
    if (type != 1 && type != 2) {
      return null;
    }
    if (view == null) {
      return null;
    }
    ViewTextSource source = null;
    int key = viewKey(view);
    TrackedView tracked = (TrackedView) trackedViews.get(key);
    if (tracked != null) {
      source = new TrackedViewText(tracked, view);
    }
    return source;
  }

  public String getTitle(View view) {
    return queryText(view, 1);
  }

  public TrackedView getTrackedView(View view) {
    if (view == null) {
      return null;
    }
    int key = viewKey(view);
    return (TrackedView) trackedViews.get(key);
  }

  public String getLabel(View view) {
    return queryText(view, 2);
  }

  public final String queryText(View view, int type) {
    SystemClock.elapsedRealtime();
    ViewTextSource source = resolveTextSource(view, type);
    String value = source != null ? source.getText(type) : "";
    SystemClock.elapsedRealtime();
    return value;
  }

  public void untrack(View view) {
    if (view == null) {
      return;
    }
    int key = viewKey(view);
    TrackedView tracked = (TrackedView) trackedViews.get(key);
    // A view that was never tracked leaves the map unchanged.
    if (tracked != null) {
      trackedViews.remove(key);
    }
  }

}
