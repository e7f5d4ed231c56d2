package com.norvomex.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.Map;

import org.json.JSONObject;

import lib.sdk.ads.config.PromoteConfig;

/**
 * Starts the promotion platform, the studio's own ads for its other apps: its options in the "ads"
 * section's "platforms" are the promotion config (the promoted "apps" with their creatives, the
 * banner strip and the "interstitial" screen settings) that the promotion ads read.
 */
public class PromotionInit implements PlatformInitializer {
   static PromoteConfig config;

   @Override
   public void trackEvent(String eventName, Map<String, Object> params) {
   }

   @Override
   public void initialize(Activity activity, JSONObject options, boolean test, final InitCallback callback) {
      config = new PromoteConfig(options == null ? new JSONObject() : options);
      // Answered after initialize returns, as the other platforms' SDKs answer.
      new Handler(Looper.getMainLooper()).post(() -> callback.onInitDropped("", "promotion"));
   }
}
