package com.google.ads.mediation.lormetix;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.mediation.NativeAdMapper;
import com.lormetix.adn.ads.nativead.Image;
import com.lormetix.adn.ads.nativead.NativeAd;
import com.lormetix.adn.ads.nativead.NativeAdView;

import java.util.ArrayList;
import java.util.Map;

/**
 * Hands a loaded LormeTix native ad to the Google Mobile Ads SDK: its headline, body, call to
 * action and icon. The LormeTix SDK records the impression and clicks itself: when mediation shows
 * the ad's view, a LormeTix NativeAdView laid over it is registered with the clickable asset views
 * (it carries the AdChoices mark).
 */
public class LormeTixNativeAdMapper extends NativeAdMapper {
  private final Context context;
  private final NativeAd nativeAd;
  private NativeAdView lormeTixAdView;

  public LormeTixNativeAdMapper(@NonNull Context context, @NonNull NativeAd nativeAd) {
    this.context = context;
    this.nativeAd = nativeAd;
    setHeadline(nativeAd.getHeadline());
    setBody(nativeAd.getBody());
    setCallToAction(nativeAd.getCallToAction());
    Image icon = nativeAd.getIcon();
    if (icon != null) {
      setIcon(new IconImage(icon));
    }
    setOverrideImpressionRecording(true);
    setOverrideClickHandling(true);
  }

  @Override
  public void trackViews(@NonNull View containerView, @NonNull Map<String, View> clickableAssetViews,
      @NonNull Map<String, View> nonClickableAssetViews) {
    lormeTixAdView = new NativeAdView(context);
    if (containerView instanceof ViewGroup) {
      ((ViewGroup) containerView).addView(lormeTixAdView,
          new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }
    nativeAd.registerViewForInteraction(lormeTixAdView, new ArrayList<>(clickableAssetViews.values()));
  }

  @Override
  public void untrackView(@NonNull View view) {
    if (lormeTixAdView != null && lormeTixAdView.getParent() instanceof ViewGroup) {
      ((ViewGroup) lormeTixAdView.getParent()).removeView(lormeTixAdView);
    }
    lormeTixAdView = null;
  }

  /** The LormeTix icon as a Google Mobile Ads image: its URL; the host loads the picture. */
  private static class IconImage extends com.google.android.gms.ads.nativead.NativeAd.Image {
    private final Image icon;

    IconImage(Image icon) {
      this.icon = icon;
    }

    @Override
    public Drawable getDrawable() {
      return null;
    }

    @Override
    public Uri getUri() {
      return Uri.parse(icon.getUrl());
    }

    @Override
    public double getScale() {
      return 1.0;
    }
  }
}
