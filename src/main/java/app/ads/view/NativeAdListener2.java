/*
 * Ad listener for plain View ads that also receives the ready NativeAd.
 */
package app.ads.view;

import android.view.View;

import androidx.annotation.NonNull;

import nativead.NativeAd;

public interface NativeAdListener2 extends AdListener2<View> {
    void onNativeAdReady(@NonNull NativeAd nativeAd);
}
