/*
 * Registers the network SDK as an AdMob mediation adapter. It reports the SDK and adapter
 * versions, starts the SDK from initialize, and hands each ad request to a loader for its format.
 * initialize collects app_id values from the JSON in each configuration's "parameter" server
 * value, applies AdMob's child-directed and under-age tags to the SDK's privacy settings, and then
 * starts the SDK. The static sInitialized flag blocks repeat starts and is cleared on failure.
 * Loaders call back into two static helpers: parseAdUnitId, which reads ad_unit_id from the same
 * JSON, and buildCommonAdConfig, which sets the mute state and mediation metadata shared by all
 * formats.
 */
package com.google.ads.mediation.lormetix;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lormetix.adn.ads.AdConfig;
import com.lormetix.adn.ads.LormeTixAdError;
import com.lormetix.adn.ads.LormeTixPrivacyConfiguration;
import com.lormetix.adn.managers.LormeTixAdSdk;
import com.lormetix.adn.managers.LormeTixAdSdkInitConfig;
import com.lormetix.adn.managers.OnStartListener;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.VersionInfo;
import com.google.android.gms.ads.mediation.Adapter;
import com.google.android.gms.ads.mediation.InitializationCompleteCallback;
import com.google.android.gms.ads.mediation.MediationAdConfiguration;
import com.google.android.gms.ads.mediation.MediationAdLoadCallback;
import com.google.android.gms.ads.mediation.MediationAppOpenAd;
import com.google.android.gms.ads.mediation.MediationAppOpenAdCallback;
import com.google.android.gms.ads.mediation.MediationAppOpenAdConfiguration;
import com.google.android.gms.ads.mediation.MediationBannerAd;
import com.google.android.gms.ads.mediation.MediationBannerAdCallback;
import com.google.android.gms.ads.mediation.MediationBannerAdConfiguration;
import com.google.android.gms.ads.mediation.MediationConfiguration;
import com.google.android.gms.ads.mediation.MediationInterstitialAd;
import com.google.android.gms.ads.mediation.MediationInterstitialAdCallback;
import com.google.android.gms.ads.mediation.MediationInterstitialAdConfiguration;
import com.google.android.gms.ads.mediation.MediationNativeAdCallback;
import com.google.android.gms.ads.mediation.MediationNativeAdConfiguration;
import com.google.android.gms.ads.mediation.MediationRewardedAd;
import com.google.android.gms.ads.mediation.MediationRewardedAdCallback;
import com.google.android.gms.ads.mediation.MediationRewardedAdConfiguration;
import com.google.android.gms.ads.mediation.NativeAdMapper;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Mediation custom event (adapter) for Google AdMob.
 *
 * <p>Extends {@link Adapter} to support
 * banner, interstitial, native, rewarded, and app open ad formats.
 */
@Keep
public class LormeTixCustomEvent extends Adapter {
  protected static final String TAG = "LormeTixCustomEvent";

  private static final String ADAPTER_PATCH_VERSION = "0";
  private static final String ADAPTER_VERSION = LormeTixAdSdk.getSdkVersion() + "." + ADAPTER_PATCH_VERSION;
  private static final String MEDIATION_SOURCE_ADMOB = "AdMob";

  /**
   * Shared by all adapter instances in the process. The first initialize call sets it, and either
   * failure path resets it to false so a later call can try again.
   */
  private static final AtomicBoolean sInitialized = new AtomicBoolean(false);

  /**
   * Mediation dashboard config value used to set the global mute state.
   *
   * <p>When the server parameter is present, its boolean value is
   * mapped to {@link AdConfig.SoundState#MUTED} or
   * {@link AdConfig.SoundState#UNMUTED}. If it is absent, the adapter uses
   * {@link AdConfig.SoundState#DEFAULT} and lets the SDK use its default sound behavior.
   */
  private static final String PARAM_IS_MUTED = "is_muted";

  /**
   * Optional mediation extras key for the unique mediation delivery ID.
   */
  public static final String PARAM_MEDIATION_UNIQUE_ID = "mediation_unique_id";

  /**
   * Optional mediation extras key for the mediation ad unit ID.
   */
  public static final String PARAM_MEDIATION_ADUNIT_ID = "mediation_adunit_id";

  /**
   * Server parameter (JSON) key for LormeTix application ID.
   */
  static final String KEY_APP_ID = "app_id";

  /**
   * Server parameter (JSON) key for LormeTix ad unit ID.
   */
  static final String KEY_AD_UNIT_ID = "ad_unit_id";

  /**
   * Each load replaces the field for its format. The field therefore holds only the most recent
   * loader for that format and keeps it reachable from the adapter until the next request of the
   * same format.
   */
  private LormeTixBannerCustomEventLoader bannerLoader;
  private LormeTixInterstitialCustomEventLoader interstitialLoader;
  private LormeTixNativeCustomEventLoader nativeLoader;
  private LormeTixRewardedCustomEventLoader rewardedLoader;
  private LormeTixAppOpenCustomEventLoader appOpenLoader;

  /**
   * Returns the flag object itself, so callers can read or change the same state that initialize
   * uses.
   */
  public static AtomicBoolean getInitialized() {
    return sInitialized;
  }

  /**
   * Builds an {@link AdConfig.Builder} populated with settings common to
   * every ad format (mute state, mediation metadata).
   */
  public static AdConfig.Builder buildCommonAdConfig(
      @NonNull MediationAdConfiguration mediationConfig) {
    Bundle serverParams = mediationConfig.getServerParameters();
    AdConfig.SoundState soundState = AdConfig.SoundState.DEFAULT;
    // containsKey is checked first because getBoolean returns false for an absent key, which would
    // turn a missing setting into UNMUTED instead of DEFAULT. A present value that is not a
    // boolean also reads as false and gives UNMUTED.
    if (serverParams.containsKey(PARAM_IS_MUTED)) {
      boolean isMuted = serverParams.getBoolean(PARAM_IS_MUTED);
      soundState = isMuted ? AdConfig.SoundState.MUTED : AdConfig.SoundState.UNMUTED;
    }

    Bundle extras = mediationConfig.getMediationExtras();
    String mediationAdUnitId = null;
    String mediationUniqueId = null;
    // Extras may be null; then both mediation IDs stay null and are passed to the builder as null.
    if (extras != null) {
      mediationAdUnitId = extras.getString(PARAM_MEDIATION_ADUNIT_ID);
      mediationUniqueId = extras.getString(PARAM_MEDIATION_UNIQUE_ID);
    }

    // The builder is returned unbuilt, so each loader calls build itself.
    return new AdConfig.Builder()
        .mute(soundState)
        .mediationSource(MEDIATION_SOURCE_ADMOB)
        .mediationAdUnitId(mediationAdUnitId)
        .mediationTraceId(mediationUniqueId);
  }

  /**
   * Sets LormeTix privacy configuration based on the publisher's
   * AdMob RequestConfiguration for COPPA / age restriction.
   */
  private void configurePrivacy() {
    RequestConfiguration requestConfig = MobileAds.getRequestConfiguration();
    int tagForChildDirected = requestConfig.getTagForChildDirectedTreatment();
    int tagForUnderAge = requestConfig.getTagForUnderAgeOfConsent();

    Log.d(TAG, "configurePrivacy() | tagForChildDirectedTreatment="
        + tagForChildDirected + " | tagForUnderAgeOfConsent=" + tagForUnderAge);

    // A true tag wins: if either tag is true the user is marked age restricted, even when the
    // other tag is false. For example, child-directed true with under-age false gives true. Only
    // when neither tag is true does a false tag set the value to false.
    if (tagForChildDirected == RequestConfiguration.TAG_FOR_CHILD_DIRECTED_TREATMENT_TRUE
        || tagForUnderAge == RequestConfiguration.TAG_FOR_UNDER_AGE_OF_CONSENT_TRUE) {
      LormeTixPrivacyConfiguration.setAgeRestrictedUser(true);
      Log.d(TAG, "Privacy: age restricted user = true (COPPA)");
    } else if (tagForChildDirected == RequestConfiguration.TAG_FOR_CHILD_DIRECTED_TREATMENT_FALSE
        || tagForUnderAge == RequestConfiguration.TAG_FOR_UNDER_AGE_OF_CONSENT_FALSE) {
      LormeTixPrivacyConfiguration.setAgeRestrictedUser(false);
      Log.d(TAG, "Privacy: age restricted user = false");
    }
    // If neither tag is set to true or false, leave SDK defaults as-is.
  }

  // ---- Adapter ----

  public LormeTixCustomEvent() {
    Log.i(TAG, "LormeTixCustomEvent");
  }

  @NonNull
  @Override
  public VersionInfo getSDKVersionInfo() {
    String sdkVersion = LormeTixAdSdk.getSdkVersion();
    // split takes a regex, so the dot is escaped. For example, "1.2.3" gives parts 1, 2 and 3 and
    // VersionInfo(1, 2, 3), and parts beyond the third are ignored. A non-numeric part makes
    // parseInt throw NumberFormatException, which is not caught here.
    String[] parts = sdkVersion.split("\\.");
    if (parts.length >= 3) {
      int major = Integer.parseInt(parts[0]);
      int minor = Integer.parseInt(parts[1]);
      int patch = Integer.parseInt(parts[2]);
      VersionInfo versionInfo = new VersionInfo(major, minor, patch);
      Log.d(TAG, "getSDKVersionInfo() | sdkVersion=" + sdkVersion + " -> " + versionInfo);
      return versionInfo;
    }
    Log.w(TAG, "getSDKVersionInfo() | unexpected version format: " + sdkVersion);
    return new VersionInfo(0, 0, 0);
  }

  @NonNull
  @Override
  public VersionInfo getVersionInfo() {
    String[] parts = ADAPTER_VERSION.split("\\.");
    if (parts.length >= 4) {
      int major = Integer.parseInt(parts[0]);
      int minor = Integer.parseInt(parts[1]);
      int pot = Integer.parseInt(parts[2]) * 100 + Integer.parseInt(parts[3]);
      VersionInfo versionInfo = new VersionInfo(major, minor, pot);
      Log.d(TAG, "getVersionInfo() | adapterVersion=" + ADAPTER_VERSION + " -> " + versionInfo);
      return versionInfo;
    }
    Log.w(TAG, "getVersionInfo() | unexpected version format: " + ADAPTER_VERSION);
    return new VersionInfo(0, 0, 0);
  }

  @Override
  public void initialize(
      @NonNull Context context,
      @NonNull final InitializationCompleteCallback initializationCompleteCallback,
      @NonNull List<MediationConfiguration> mediationConfiguration) {
    Log.i(TAG, "initialize() called | configCount=" + mediationConfiguration.size());
    for (int i = 0; i < mediationConfiguration.size(); i++) {
      MediationConfiguration config = mediationConfiguration.get(i);
      Log.d(TAG, "  config[" + i + "] serverParams=" + config.getServerParameters());
    }

    // Only the first caller flips the flag and starts the SDK. Any later call, including one made
    // while that start is still in progress, reports success at once without waiting for the SDK.
    if (!sInitialized.compareAndSet(false, true)) {
      Log.d(TAG, "LormeTix SDK already initialized.");
      initializationCompleteCallback.onInitializationSucceeded();
      return;
    }

    // Extract app_id from server parameters
    Set<String> appIds = new HashSet<>();
    for (MediationConfiguration conf : mediationConfiguration) {
      Bundle serverParameterBundle = conf.getServerParameters();
      // Each configuration carries its settings as a JSON string under "parameter". Empty strings
      // are skipped, and malformed JSON is logged and skipped, so one bad entry does not stop the
      // others.
      String serverParameterString = serverParameterBundle.getString("parameter");
      if (!TextUtils.isEmpty(serverParameterString)) {
        try {
          JSONObject json = new JSONObject(serverParameterString);
          String appId = json.optString(KEY_APP_ID);
          if (!TextUtils.isEmpty(appId)) {
            appIds.add(appId);
          }
        } catch (JSONException ex) {
          Log.w(TAG, "Failed to parse server parameter JSON: " + serverParameterString, ex);
        }
      }
    }

    if (appIds.isEmpty()) {
      String errorMessage = "Failed to initialize LormeTix SDK: missing or empty " + KEY_APP_ID + ".";
      Log.e(TAG, errorMessage);
      // The flag is cleared before failing so that a later initialize with a valid configuration
      // can start the SDK.
      sInitialized.set(false);
      initializationCompleteCallback.onInitializationFailed(errorMessage);
      return;
    }

    // With several distinct IDs, the one used follows HashSet iteration order, not list order.
    // Duplicates of the same ID count once.
    String appId = appIds.iterator().next();
    if (appIds.size() > 1) {
      Log.w(TAG, "Multiple app IDs found: " + appIds + ". Using: " + appId);
    }

    // Configure privacy from AdMob RequestConfiguration before SDK init
    configurePrivacy();

    // The application context is passed, so the SDK receives a context that is not tied to the
    // lifetime of any single activity.
    LormeTixAdSdkInitConfig config = new LormeTixAdSdkInitConfig.Builder()
        .setContext(context.getApplicationContext())
        .setAppId(appId)
        .build();

    Log.d(TAG, "Initializing LormeTix SDK with " + KEY_APP_ID + ": " + appId);
    // AdMob learns the outcome only through this listener. The failure branch also clears the flag
    // so that initialization can be retried.
    LormeTixAdSdk.getInstance().init(config, new OnStartListener() {
      @Override
      public void onStartComplete() {
        Log.d(TAG, "LormeTix SDK initialized successfully.");
        initializationCompleteCallback.onInitializationSucceeded();
      }

      @Override
      public void onStartFailed(LormeTixAdError error) {
        String errorMessage = "LormeTix SDK initialization failed: " + error.getErrorMsg();
        Log.e(TAG, errorMessage);
        sInitialized.set(false);
        initializationCompleteCallback.onInitializationFailed(error.getErrorMsg());
      }
    });
  }

  @Override
  public void loadBannerAd(
      @NonNull MediationBannerAdConfiguration mediationBannerAdConfiguration,
      @NonNull
      MediationAdLoadCallback<MediationBannerAd, MediationBannerAdCallback> loadCallback) {
    Log.i(TAG, "loadBannerAd() called | adSize=" + mediationBannerAdConfiguration.getAdSize()
        + " | serverParams=" + mediationBannerAdConfiguration.getServerParameters());
    // A new loader is made for each request. It parses its own ad unit ID and reports a failure
    // through loadCallback if none is found.
    bannerLoader = new LormeTixBannerCustomEventLoader(mediationBannerAdConfiguration, loadCallback);
    bannerLoader.loadAd();
  }

  @Override
  public void loadInterstitialAd(
      @NonNull MediationInterstitialAdConfiguration mediationInterstitialAdConfiguration,
      @NonNull
      MediationAdLoadCallback<MediationInterstitialAd, MediationInterstitialAdCallback>
          loadCallback) {
    Log.i(TAG, "loadInterstitialAd() called | serverParams="
        + mediationInterstitialAdConfiguration.getServerParameters());
    interstitialLoader = new LormeTixInterstitialCustomEventLoader(
        mediationInterstitialAdConfiguration, loadCallback);
    interstitialLoader.loadAd();
  }

  @Override
  public void loadRewardedAd(
      @NonNull MediationRewardedAdConfiguration mediationRewardedAdConfiguration,
      @NonNull
      MediationAdLoadCallback<MediationRewardedAd, MediationRewardedAdCallback>
          loadCallback) {
    Log.i(TAG, "loadRewardedAd() called | serverParams="
        + mediationRewardedAdConfiguration.getServerParameters());
    rewardedLoader = new LormeTixRewardedCustomEventLoader(
        mediationRewardedAdConfiguration, loadCallback);
    rewardedLoader.loadAd();
  }

  @Override
  public void loadRewardedInterstitialAd(
      @NonNull MediationRewardedAdConfiguration mediationRewardedAdConfiguration,
      @NonNull
      MediationAdLoadCallback<MediationRewardedAd, MediationRewardedAdCallback>
          loadCallback) {
    // Rewarded interstitial requests are routed to the rewarded loader.
    Log.i(TAG, "loadRewardedInterstitialAd() called | serverParams="
        + mediationRewardedAdConfiguration.getServerParameters());
    // Rewarded interstitial shares the rewarded loader and its rewardedLoader field, so it
    // replaces any earlier rewarded loader.
    loadRewardedAd(mediationRewardedAdConfiguration, loadCallback);
  }

  @Override
  public void loadAppOpenAd(
      @NonNull MediationAppOpenAdConfiguration mediationAppOpenAdConfiguration,
      @NonNull
      MediationAdLoadCallback<MediationAppOpenAd, MediationAppOpenAdCallback>
          loadCallback) {
    Log.i(TAG, "loadAppOpenAd() called | serverParams="
        + mediationAppOpenAdConfiguration.getServerParameters());
    appOpenLoader = new LormeTixAppOpenCustomEventLoader(
        mediationAppOpenAdConfiguration, loadCallback);
    appOpenLoader.loadAd();
  }

  @Override
  public void loadNativeAdMapper(
      @NonNull MediationNativeAdConfiguration mediationNativeAdConfiguration,
      @NonNull MediationAdLoadCallback<NativeAdMapper, MediationNativeAdCallback> loadCallback) {
    Log.i(TAG, "loadNativeAdMapper() called | serverParams="
        + mediationNativeAdConfiguration.getServerParameters());
    nativeLoader = new LormeTixNativeCustomEventLoader(mediationNativeAdConfiguration, loadCallback);
    nativeLoader.loadAd();
  }

  /**
   * Extracts the LormeTix ad unit ID from the mediation server parameter.
   *
   * @param mediationConfig the AdMob mediation ad configuration
   * @return the ad unit ID string, or {@code null} if it is missing, empty or parsing fails
   */
  @Nullable
  public static String parseAdUnitId(@NonNull MediationAdConfiguration mediationConfig) {
    Bundle serverParameterBundle = mediationConfig.getServerParameters();
    // The ad unit ID lives in the same JSON as app_id. For example,
    // {"app_id":"a","ad_unit_id":"u"} returns "u", while JSON without ad_unit_id gives an empty
    // optString and therefore null.
    String serverParameterString = serverParameterBundle.getString("parameter");

    if (TextUtils.isEmpty(serverParameterString)) {
      return null;
    }

    try {
      JSONObject json = new JSONObject(serverParameterString);
      String adUnitId = json.optString(KEY_AD_UNIT_ID);
      return TextUtils.isEmpty(adUnitId) ? null : adUnitId;
    } catch (JSONException ex) {
      Log.w(TAG, "Failed to parse server parameter JSON: " + serverParameterString, ex);
      return null;
    }
  }
}
