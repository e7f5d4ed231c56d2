/*
 * Initializes AdMob once per instance. After the consent request answers, it sets fixed privacy
 * flags, configures optional Xiaomi mediation by reflection and calls MobileAds.initialize on a
 * new thread. AdmobInitListener carries the completion back to the callback.
 */
package com.norvomex.ads;

import android.app.Activity;
import android.util.Log;

import com.lormetix.adn.ads.LormeTixPrivacyConfiguration;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;

import java.lang.reflect.Method;
import java.util.Map;

import org.json.JSONObject;

import consent.ConsentManager;
import lifecycle.AdLifecycle;

public class AdmobInit implements PlatformInitializer, AdLifecycle {
   private static final String TAG = "AdmobInit";
   private boolean initialized = false;

   /**
    * The Xiaomi class is looked up by name; a missing class is ignored quietly, and other failures
    * are logged without blocking AdMob init.
    */
   private void configureXiaomiMediation(Activity activity, JSONObject options, boolean test) {
      try {
         Class<?> clazz = Class.forName("com.norvomex.ads.XiaomiAds");
         Method method = clazz.getMethod("configureForMediation",
               Activity.class, JSONObject.class, boolean.class);
         method.invoke(null, activity, options, test);
      } catch (ClassNotFoundException ignored) {
         // Xiaomi ads might not be included in this build
      } catch (Throwable e) {
         Log.e(TAG, "Failed to configure Xiaomi Ads before AdMob initialization", e);
      }
   }

   /**
    * An exception from MobileAds.initialize is swallowed, and the callback is then never invoked.
    */
   private void initMobileAds(Activity activity, InitCallback callback) {
      try {
         MobileAds.initialize(activity, new AdmobInitListener(this, callback));
      } catch (Throwable throwable) {
          // ignore
      }
   }

   @Override
   public void trackEvent(String eventName, Map<String, Object> params) {
   }

   @Override
   public void initialize(Activity activity, JSONObject options, boolean test, InitCallback callback) {
      final boolean newTestMode = test;
      // The request configuration is applied on every call, before the once-only guard.
      RequestConfiguration requestConfiguration = new RequestConfiguration.Builder().build();
      MobileAds.setRequestConfiguration(requestConfiguration);

      if (this.initialized) return;

      // Set before consent resolves, so a repeat call during the consent flow does not start a
      // second init.
      this.initialized = true;
      ConsentManager.getInstance().requestConsent(activity, newTestMode, (hasConsent) -> {
         LormeTixPrivacyConfiguration.setAgeRestrictedUser(false);
         LormeTixPrivacyConfiguration.setDoNotSell(false);
         LormeTixPrivacyConfiguration.setUserConsent(true);

         configureXiaomiMediation(activity, options, newTestMode);

         new Thread(() -> AdmobInit.this.initMobileAds(activity, callback)).start();
      });
   }
}
