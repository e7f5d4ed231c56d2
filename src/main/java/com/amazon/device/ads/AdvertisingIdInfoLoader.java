/*
 * Resolves the advertising identifier and limit-ad-tracking flag during construction and records
 * them in AdPreferences, doing nothing beyond the context check unless the privacy feature gate is
 * enabled. Google Play Services is asked first; when it yields no non-empty id, the secure
 * settings advertising_id and limit_ad_tracking are read instead. The chosen id is compared with
 * the one stored under amzn-dtb-idfa to set the amzn-dtb-adid-new or amzn-dtb-adid-changed flag,
 * then stored, and the tracking flag replaces amzn-dtb-oo.
 */
package com.amazon.device.ads;

import android.content.ContentResolver;
import android.provider.Settings;

import com.amazon.device.ads.AdConfig2.ConfigValue;
import com.amazon.device.ads.LogTypes.LogCategory;
import com.amazon.device.ads.LogTypes.LogLevel;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import java.io.IOException;

public final class AdvertisingIdInfoLoader {
    public AdvertisingIdInfoLoader() {
        // Checked before the feature gate, so a missing context fails construction even when the
        // gate is off.
        if(AdContext.appContext == null) {
            AdLog.warn("unable to initialize advertising info without setting app context");
            throw new IllegalArgumentException("unable to initialize advertising info without setting app context");
        }
        if (PrivacyConfig.FeatureGate.current.isEnabled()) {
            AdLog.info("Initializing advertising info using Google Play Service");
            AdvertisingIdClient.Info info = null;
            Throwable throwable = null;
            ConfigValue adInfo = null;
            try {
                // getAdvertisingIdInfo blocks on a Play Services connection and throws
                // IllegalStateException on the main thread, so this constructor must run on a
                // background thread; each failure below is logged and leaves info null.
                info = AdvertisingIdClient.getAdvertisingIdInfo(AdContext.appContext);
            } catch (IllegalStateException e) {
                throwable = e;
                LogUtil.DebugLogger.log(LogLevel.FATAL, LogCategory.EXCEPTION,
                        "Retrieving the Google Play Services  caused Illegal State Exception ( be sure the call was made from a non-background thread).", throwable);
            } catch (IOException e) {
                throwable = e;
                LogUtil.DebugLogger.log(LogLevel.FATAL, LogCategory.EXCEPTION,
                        "Retrieving the Google Play Services Advertising Identifier caused an " + "IOException.", throwable);
            } catch (GooglePlayServicesNotAvailableException e) {
                throwable = e;
                LogUtil.DebugLogger.log(LogLevel.FATAL, LogCategory.EXCEPTION,
                        "Retrieving the Google Play Services Advertising Identifier caused a " + "GooglePlayServicesNotAvailableException.", throwable);
                adInfo = (new AdConfig2.ConfigValue());
            } catch (GooglePlayServicesRepairableException e) {
                throwable = e;
                LogUtil.DebugLogger.log(LogLevel.FATAL, LogCategory.EXCEPTION,
                        "Retrieving the Google Play Services Advertising Identifier caused a " + "GooglePlayServicesRepairableException.", throwable);
            } catch (IllegalArgumentException e) {
                throwable = e;
                LogUtil.DebugLogger.log(LogLevel.FATAL, LogCategory.EXCEPTION,
                        "Illegal Argument passed to getAdvertisingIdInfo", throwable);
            } catch (Exception e) {
                throwable = e;
                LogUtil.DebugLogger.log(LogLevel.FATAL, LogCategory.EXCEPTION,
                        "Exception Occurred while retrieve Google Play Services Advertising Identifier", throwable);
            }

            // When Play Services is not available the empty value set above is kept as is.
            if (adInfo == null) {
                if (info == null) {
                    //The Advertising ID could not be retrieved.
                    AdLog.info("The Google Play Services Advertising Identifier could not be retrieved.");
                    adInfo = new ConfigValue();
                } else {
                    AdLog.info("The Google Play Services Advertising Identifier was successfully retrieved.");
                    // The enabled field receives the limit-ad-tracking flag, so true means the
                    // user has limited tracking; the settings fallback keeps that meaning.
                    Boolean adEnabled = info.isLimitAdTrackingEnabled();
                    String id = info.getId();
                    AdLog.info(" Retrieved google ad id " + info.getId() + " and tracking enabled : " + info.isLimitAdTrackingEnabled());
                    adInfo = new ConfigValue();
                    adInfo.value = id;
                    adInfo.enabled = adEnabled;
                }
            }

            // Runs when Play Services gave no non-empty id, reading the platform's secure settings
            // instead.
            if (adInfo.getValue() == null || adInfo.getValue().isEmpty()) {
                ConfigValue fireConfig;
                try {
                    Boolean adEnabled = false;
                    final ContentResolver cr = AdContext.appContext.getContentResolver();
                    // getInt throws SettingNotFoundException when the key is absent, and because
                    // it runs before getString, a missing tracking setting drops the id as well.
                    final int limitTracking = Settings.Secure.getInt(cr, "limit_ad_tracking");
                    final String fireID = Settings.Secure.getString(cr, "advertising_id");
                    AdLog.debug("z0", " FireID retrieved : " + fireID);
                    //classify limit ad tracking here.
                    if (limitTracking != 0) {
                        AdLog.debug("z0", " Fire device does not allow AdTracking,");
                        adEnabled = true;
                    }
                    fireConfig = new ConfigValue();
                    fireConfig.value = fireID;
                    fireConfig.enabled = adEnabled;
                } catch (Settings.SettingNotFoundException exception) {
                    AdLog.debug("z0", " Advertising setting not found on this device " + exception.getLocalizedMessage());
                    fireConfig = new ConfigValue();
                } catch (final Exception e2) {
                    AdLog.debug("z0", " Attempt to retrieve fireID failed. Reason : " + e2.getLocalizedMessage());
                    fireConfig = new ConfigValue();
                }

                // Only a non-empty settings id replaces adInfo; otherwise an error is logged and
                // adInfo becomes a fresh ConfigValue.
                if (fireConfig.getValue() != null && !fireConfig.getValue().isEmpty()) {
                    adInfo = fireConfig;
                } else {
                    AdLog.error("a1",
                            "The Google Play Services Advertising Identifier feature is not available. Please include the " + "google dependency / check the proguard rule");
                    LogUtil.DebugLogger.log(LogLevel.FATAL,
                            LogCategory.LOG, "The Google Play Services Advertising Identifier feature is not available", null);
                    adInfo = new ConfigValue();
                }
            }

            // The stored id is read before it is overwritten further down, so the comparisons see
            // the value from the previous run.
            final String currentIdfa = adInfo.getValue();
            final String storedIDFA = AdPreferences.getInstance().get(String.class, "amzn-dtb-idfa");
            if (adInfo.getValue() != null && !AdsUtils.isNullOrEmpty(currentIdfa)) {
                // Example: stored empty and current "x" sets the new flag; stored "x" and current
                // "y" sets the changed flag; equal values set neither, and neither flag is cleared
                // here.
                if (AdsUtils.isNullOrEmpty(storedIDFA)) {
                    AdPreferences.getInstance().put(true, "amzn-dtb-adid-new");
                    AdLog.info("Advertising identifier is new. Idfa=" + currentIdfa);
                } else if (!AdsUtils.isNullOrEmpty(storedIDFA) && !storedIDFA.equals(currentIdfa)) {
                    AdPreferences.getInstance().put(true, "amzn-dtb-adid-changed");
                    AdLog.info("Advertising identifier has changed. CurrentIdfa=" + currentIdfa + " storedIdfa=" + storedIDFA);
                }
            }

            //mark the ad id as new when none was retrieved but one is stored
            if (adInfo.getValue() == null && !AdsUtils.isNullOrEmpty(storedIDFA)) {
                // An empty but non-null id does not reach this branch, and the stored id stays
                // unchanged because storage below needs a non-empty current id.
                AdPreferences.getInstance().put(true, "amzn-dtb-adid-new");
            }

            // Stored only after both comparisons; an empty or null current id leaves the previous
            // stored id in place.
            if (!AdsUtils.isNullOrEmpty(currentIdfa)) {
                if (currentIdfa != null) {
                    AdPreferences.getInstance().put(currentIdfa, "amzn-dtb-idfa");
                } else {
                    AdPreferences.getInstance().put("", "amzn-dtb-idfa");
                }
            }

            // A null flag leaves any earlier opt-out value untouched.
            if (adInfo.enabled != null) {
                AdPreferences preferences = AdPreferences.getInstance();
                Boolean limitAdTracking = adInfo.enabled;
                // Locking the shared preferences instance keeps the remove and put together for
                // other code that locks the same instance.
                synchronized (preferences) {
                    preferences.remove("amzn-dtb-oo");
                    if (limitAdTracking != null) {
                        preferences.put(limitAdTracking, "amzn-dtb-oo");
                    }
                }
            }

            AdLog.verbose("r0", "Advertising identifier intialization process complete");
            AdLog.info("Google AdId intialized using Google Play Service." + " AdvertisingIdentifier=" + currentIdfa + " isLimitAdTrackingEnabled=" + adInfo.enabled);
        }
    }
}
