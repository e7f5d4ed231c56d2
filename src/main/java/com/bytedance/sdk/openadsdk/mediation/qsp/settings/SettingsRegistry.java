/*
 * Names and opens the app's preference caches. Each key is a fixed prefix followed by the current
 * app id from MediationState. Each accessor passes its key with the application context to
 * PrefsCache.getInstance. Because the app id is read on every call, the app id should be set
 * before the first use. If it is null, Java string joining gives a key ending in the text "null".
 */
package com.bytedance.sdk.openadsdk.mediation.qsp.settings;

import com.bytedance.sdk.openadsdk.mediation.config.MediationState;
import com.bytedance.sdk.openadsdk.mediation.config.SdkContext;
import com.bytedance.sdk.openadsdk.mediation.crypto.PrefsCache;

/**
 * SettingsRegistry 管理全局配置的缓存
 */

public class SettingsRegistry {

  /**
   * new 版本的配置缓存
   * @return SDK的配置
   */
  public static PrefsCache newSettings() {
    // Opened under the key from newSettingsKey, which is private to this class.
    return PrefsCache.getInstance(newSettingsKey(), SdkContext.getAppContext());
  }

  public static String switchSettingsKey() {
    String appId = MediationState.getInstance().getAppId();
    return "pagm_sdk_switch_settings_" + appId;
  }

  public static PrefsCache adDisableSettings() {
    // Unlike the other caches, this name has no app id, so every app id reads and writes the same
    // store.
    return PrefsCache.getInstance("pagm_ad_disable", SdkContext.getAppContext());
  }

  /**
   * rit 配置
   * @return rit的配置
   */
  public static PrefsCache ritSettings() {
    return PrefsCache.getInstance(ritSettingsKey(), SdkContext.getAppContext());
  }

  /**
   * Opened under userValueKey, which is private to this class.
   */
  public static PrefsCache userValue() {
    return PrefsCache.getInstance(userValueKey(), SdkContext.getAppContext());
  }

  public static String ritSettingsKey() {
    String appId = MediationState.getInstance().getAppId();
    return "pagm_sdk_rit_settings_" + appId;
  }

  /**
   * 开屏专用配置的key
   * @return 开屏配置的key
   */
  public static String splashSettingsKey() {
    String appId = MediationState.getInstance().getAppId();
    return "pagm_sdk_splash_settings_" + appId;
  }

  /**
   * Builds the key the same way as the public key methods, but it is used only by newSettings.
   */
  private static String newSettingsKey() {
    return "pagm_sdk_new_settings_" + MediationState.getInstance().getAppId();
  }

  /**
   * ADN配置存储
   */
  public static PrefsCache adnConfigSettings() {
    return PrefsCache.getInstance(adnConfigSettingsKey(), SdkContext.getAppContext());
  }

  /**
   * The key string is public so callers can refer to the same store by name without opening it.
   */
  public static String adnConfigSettingsKey() {
    String appId = MediationState.getInstance().getAppId();
    return "pagm_sdk_adn_config_settings_" + appId;
  }

  /**
   * 开屏专用配置
   * @return 开屏的配置
   */
  public static PrefsCache splashSettings() {
    return PrefsCache.getInstance(splashSettingsKey(), SdkContext.getAppContext());
  }

  public static String settingsKey() {
    String appId = MediationState.getInstance().getAppId();
    return "pagm_sdk_settings_" + appId;
  }

  public static String adnInitSettingsKey() {
    String appId = MediationState.getInstance().getAppId();
    return "pagm_sdk_adn_init_settings_" + appId;
  }

  /**
   * 开关缓存
   */
  public static PrefsCache switchSettings() {
    return PrefsCache.getInstance(switchSettingsKey(), SdkContext.getAppContext());
  }

  /**
   * PAGM SDK配置存储
   */
  public static PrefsCache settings() {
    return PrefsCache.getInstance(settingsKey(), SdkContext.getAppContext());
  }

  /**
   * Uses the prefix "pagm_user_value_" rather than "pagm_sdk_", and is used only by userValue.
   */
  private static String userValueKey() {
    String appId = MediationState.getInstance().getAppId();
    return "pagm_user_value_" + appId;
  }

  public static PrefsCache adnInitSettings() {
    return PrefsCache.getInstance(adnInitSettingsKey(), SdkContext.getAppContext());
  }

}
