/*
 * Initializes Yandex ads and reports "yandex" to the callback when done; options and test are not
 * used.
 */
package com.norvomex.ads;

import android.app.Activity;

import com.yandex.mobile.ads.common.InitializationListener;
import com.yandex.mobile.ads.common.YandexAds;

import java.util.Map;

import org.json.JSONObject;

import lifecycle.AdLifecycle;

public class YandexInit implements PlatformInitializer, AdLifecycle {
   @Override
   public void trackEvent(String eventName, Map<String, Object> params) {
   }

   @Override
   public void initialize(Activity activity, JSONObject options, boolean test, final InitCallback callback) {
      try {
         YandexAds.initialize(activity, new InitializationListener() {
            @Override
            public void onInitializationCompleted() {
               callback.onInitDropped("", "yandex");
            }
         });
      } catch (Throwable e) {
         // A throw from initialize is reported too, so the callback fires either way.
         e.printStackTrace();
         callback.onInitDropped("", "yandex");
      }
   }
}
