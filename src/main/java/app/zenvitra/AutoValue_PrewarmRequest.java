/*
 * Immutable value object implementing PrewarmRequest2 that holds a target package name, a
 * referrer, extra query parameters and an optional window token. The constructor stores its four
 * arguments as given, and each getter returns the stored reference. equals accepts any
 * PrewarmRequest2 and compares it through that object's getters, so another implementation with
 * equal values also matches. hashCode mixes the same four values, which keeps it consistent with
 * equals.
 */
package app.zenvitra;

import android.os.IBinder;

import androidx.annotation.Nullable;

import java.util.Map;

public final class AutoValue_PrewarmRequest extends PrewarmRequest2 {

  public final String targetAppPackageName;

  public final String referrer;

  public final Map extraQueryParams;

  @Nullable public final IBinder windowToken;

  public AutoValue_PrewarmRequest(
      String targetAppPackageName, String referrer, Map extraQueryParams, IBinder windowToken) {
    this.targetAppPackageName = targetAppPackageName;
    this.referrer = referrer;
    this.extraQueryParams = extraQueryParams;
    this.windowToken = windowToken;
  }

  @Override
  public final Map<String, String> getExtraQueryParams() {
    return extraQueryParams;
  }

  @Override
  public final String getReferrer() {
    return referrer;
  }

  @Override
  public final String getTargetAppPackageName() {
    return targetAppPackageName;
  }

  @Nullable
  @Override
  public final android.os.IBinder getWindowToken() {
    return windowToken;
  }

  @Override
  public final String toString() {
    String extraQueryParamsStr = extraQueryParams.toString();
    // String.valueOf turns an absent token into the text "null" rather than throwing.
    String windowTokenStr = String.valueOf(windowToken);
    // The initial capacity is only a sizing hint; the package name and referrer lengths are not
    // added to it, and the builder grows if the text is longer.
    return new StringBuilder(57 + extraQueryParamsStr.length() + windowTokenStr.length())
        .append("HsdpPrewarmRequest{targetAppPackageName=")
        .append(targetAppPackageName)
        .append(", referrer=")
        .append(referrer)
        .append(", extraQueryParams=")
        .append(extraQueryParamsStr)
        .append(", windowToken=")
        .append(windowTokenStr)
        .append("}")
        .toString();
  }

  @Override
  public final boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof PrewarmRequest2) {
      PrewarmRequest2 that = (PrewarmRequest2) o;
      // The package name, referrer and map are dereferenced without a null check. Only the window
      // token is compared null-aware, and two null tokens count as equal.
      return this.targetAppPackageName.equals(that.getTargetAppPackageName())
          && this.referrer.equals(that.getReferrer())
          && this.extraQueryParams.equals(that.getExtraQueryParams())
          && (this.windowToken == null
              ? that.getWindowToken() == null
              : this.windowToken.equals(that.getWindowToken()));
    }
    return false;
  }

  @Override
  public final int hashCode() {
    // Each step multiplies by 1000003 and XORs in one field's hash, in field order. A null token
    // contributes 0, so requests that equals treats as equal also hash the same.
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= this.targetAppPackageName.hashCode();
    h$ *= 1000003;
    h$ ^= this.referrer.hashCode();
    h$ *= 1000003;
    h$ ^= this.extraQueryParams.hashCode();
    h$ *= 1000003;
    h$ ^= (windowToken == null) ? 0 : this.windowToken.hashCode();
    return h$;
  }
}
