package com.google.ads.mediation.lormetix;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.ads.AdError;
import com.lormetix.adn.ads.LormeTixAdError;

/**
 * The errors the LormeTix custom event reports to the Google Mobile Ads SDK: its own (no ad unit
 * ID, no ad to show) in the adapter's domain, and the LormeTix SDK's with the SDK's code and message.
 */
public class LormeTixCustomEventError {
  public static final String CUSTOM_EVENT_ERROR_DOMAIN = "com.google.ads.mediation.lormetix";
  public static final String LORMETIX_SDK_ERROR_DOMAIN = "com.lormetix.adn";

  public static final int ERROR_NO_AD_UNIT_ID = 101;
  public static final int ERROR_AD_NOT_AVAILABLE = 102;
  /** The SDK reported a failure without an error. */
  public static final int ERROR_UNKNOWN = 103;

  @NonNull
  public static AdError createCustomEventNoAdIdError() {
    return new AdError(ERROR_NO_AD_UNIT_ID, "Ad unit ID (ad_unit_id) is empty or missing.",
        CUSTOM_EVENT_ERROR_DOMAIN);
  }

  @NonNull
  public static AdError createCustomEventAdNotAvailableError() {
    return new AdError(ERROR_AD_NOT_AVAILABLE, "Ad is not loaded or no longer valid.",
        CUSTOM_EVENT_ERROR_DOMAIN);
  }

  @NonNull
  public static AdError createLormeTixSdkError(@Nullable LormeTixAdError error) {
    if (error == null) {
      return new AdError(ERROR_UNKNOWN, "LormeTix SDK reported an unknown error.",
          CUSTOM_EVENT_ERROR_DOMAIN);
    }
    return new AdError(error.getErrorCode(), error.getErrorMsg(), LORMETIX_SDK_ERROR_DOMAIN);
  }
}
