/*
 * Holds the settings for one ad network that a bid request is built from: app credentials, the
 * adapter class, the token timeout, server parameters, lists of unit ids for each ad format, the
 * price and unit keys, and an exchange rate. fromJson reads one network's JSON object and fills in
 * defaults for missing fields. parseStringArray turns each format's JSON array into a String
 * array. All of these values are then passed to the constructor and read back through getters.
 */
package com.bytedance.sdk.openadsdk.mediation.bidding.model;

import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.report.ErrorReporter;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Bid构建的投放通道参数
 */

public class AdNetworkConfig {

  /**
   * app id
   */
  private String appId;
  /**
   * app key
   */
  private String appKey;

  private final String adapterClassName;

  /**
   * 广告平台名称
   */
  private final String name;

  private final String customType;

  private int tokenTimeout = 2000;

  private JSONObject serverParams;

  /**
   * 0 表示不禁止，1 表示禁止
   */
  private String noInitialize = "0";

  private String priceKey;

  private String unitKey;

  private double exchangeRate;

  private String[] interstitialVideoUnits;

  private String[] rewardedVideoUnits;

  private String[] bannerUnits;

  private String[] nativeUnits;

  private String[] openUnits;


  public AdNetworkConfig(String name, String appId, String appKey, String className, String customType,
                         String noInitialize,
                         int tokenTimeout, JSONObject serverParams, String[] interstitialVideo, String[] rewardedVideo,
                         String[] banner, String[] nativeUnits, String[] openUnits,
                         String priceKey, String unitKey, double exchangeRate) {
    this.appId = appId;
    this.appKey = appKey;
    this.name = name;
    this.adapterClassName = className;
    this.customType = customType;
    // Only "0" or "1" are accepted; any other value, such as null or "yes", keeps the default "0",
    // so isNoInitialize returns false.
    if ("0".equals(noInitialize) || "1".equals(noInitialize)) {
      this.noInitialize = noInitialize;
    }
    this.tokenTimeout = tokenTimeout;
    this.serverParams = serverParams;
    this.interstitialVideoUnits = interstitialVideo;
    this.rewardedVideoUnits = rewardedVideo;
    this.bannerUnits = banner;
    this.nativeUnits = nativeUnits;
    this.openUnits = openUnits;
    this.priceKey = priceKey;
    this.unitKey = unitKey;
    this.exchangeRate = exchangeRate;
  }

  public String[] getBannerUnits() {
    return bannerUnits;
  }

  public String[] getInterstitialVideoUnits() {
    return interstitialVideoUnits;
  }

  public String getName() {
    return name;
  }

  public String getUnitKey() {
    return unitKey;
  }


  public double getExchangeRate() {
    return exchangeRate;
  }

  public JSONObject getServerParams() {
    return serverParams;
  }

  /**
   * TextUtils.equals accepts null, so a missing custom type gives false; only the exact string "1"
   * gives true.
   */
  public boolean isCustomType() {
    return TextUtils.equals(customType, "1");
  }

  public String getAdapterClassName() {
    return adapterClassName;
  }


  public String getPriceKey() {
    return priceKey;
  }

  public int getTokenTimeout() {
    return tokenTimeout;
  }


  public String[] getOpenUnits() {
    return openUnits;
  }

  public String getAppId() {
    return appId;
  }

  public boolean isNoInitialize() {
    return "1".equals(noInitialize);
  }

  @Override
  public String toString() {
    return "AdNetworkConfValue{" +
            "mAppId='" + appId + '\'' +
            ", mAppKey='" + appKey + '\'' +
            '}';
  }

  public String[] getRewardedVideoUnits() {
    return rewardedVideoUnits;
  }

  public String getAppKey() {
    return appKey;
  }


  public String[] getNativeUnits() {
    return nativeUnits;
  }

  /**
   * Returns null for a null object. Plain optString calls give an empty string for a missing key,
   * so appId, appKey, customType and className are never null here.
   */
  public static AdNetworkConfig fromJson(String adnNetworkName, JSONObject jsonObject) {
    if (jsonObject != null) {
      String appId = jsonObject.optString("app_id");
      String appKey = jsonObject.optString("app_key");
      String customType = jsonObject.optString("custom_type");
      String className = jsonObject.optString("adapter_class_name");
      // Any value other than "0" or "1" is later dropped by the constructor, so a missing or odd
      // entry means initialization is not disabled.
      String noInitialize = jsonObject.optString("no_initialize","0");
      // Without "token_time_out" the timeout is 2000, the same value as the field's default.
      int tokenTimeout = jsonObject.optInt("token_time_out", 2000);
      String[] inteUnitIds = parseStringArray(jsonObject, "iv");
      String[] rewardedUnitIds = parseStringArray(jsonObject, "rv");
      String[] bannerUnitIds = parseStringArray(jsonObject, "banner");
      String[] nativeUnitIds = parseStringArray(jsonObject, "native_ad");
      //open类型广告
      String[] openUnitIds = parseStringArray(jsonObject, "open");
      String priceKey = jsonObject.optString("price_key", "");
      String unitKey = jsonObject.optString("unit_key", "");
      // A missing "ex_rate" gives 1.0, so prices pass through unchanged.
      double exRate = jsonObject.optDouble("ex_rate", 1.0);
      // Null when "server_params" is absent or is not a JSON object.
      JSONObject serverParams = jsonObject.optJSONObject("server_params");
      return new AdNetworkConfig(adnNetworkName, appId, appKey, className, customType, noInitialize,
              tokenTimeout, serverParams, inteUnitIds, rewardedUnitIds, bannerUnitIds, nativeUnitIds, openUnitIds,
              priceKey, unitKey, exRate);
    }
    return null;
  }

  /**
   * Returns null when the key is missing, so callers must tell "no units for this format" apart
   * from an empty array, which gives a zero-length result.
   */
  public static String[] parseStringArray(JSONObject jsonObject, String arrayKey) {
    try {
      if (jsonObject.has(arrayKey)) {
        JSONArray jsonArray = jsonObject.getJSONArray(arrayKey);
        if (jsonArray != null) {
          String[] resultArray = new String[jsonArray.length()];
          for (int i = 0; i < jsonArray.length(); i++) {
            // org.json's getString turns non-string items into text, so an entry like 123 becomes
            // "123".
            resultArray[i] = jsonArray.getString(i);
          }
          return resultArray;
        }
      }
    } catch (Throwable e) {
      // A value that is not an array, or a null object, throws here; the error is reported with
      // code 202 and the method returns null, the same as a missing key.
      ErrorReporter.report(e, "", "", "", 202, "");
    }
    return null;
  }
}
