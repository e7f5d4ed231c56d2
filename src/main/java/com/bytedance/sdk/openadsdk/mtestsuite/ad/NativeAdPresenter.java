/*
 * Loads a native ad and renders it into a container supplied by the caller. It inflates a
 * large-video list item layout, fills it from the ad's data and registers it with the SDK for
 * clicks and impressions. load stores the callback and source details and keeps the loaded ad.
 * show builds the view through createView, which gathers the child views into a VideoViewHolder
 * and a PAGViewBinder and hands them to bindView. bindView sets the texts, attaches the media and
 * logo views, fetches the icon on a background thread and forwards interaction events to
 * AdEventLogger and the listener.
 */
package com.bytedance.sdk.openadsdk.mtestsuite.ad;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bytedance.sdk.openadsdk.api.banner.PAGBannerSize;
import com.bytedance.sdk.openadsdk.api.model.PAGAdEcpmInfo;
import com.bytedance.sdk.openadsdk.api.model.PAGErrorModel;
import com.bytedance.sdk.openadsdk.api.nativeAd.PAGMediaView;
import com.bytedance.sdk.openadsdk.api.nativeAd.PAGNativeAd;
import com.bytedance.sdk.openadsdk.api.nativeAd.PAGNativeAdData;
import com.bytedance.sdk.openadsdk.api.nativeAd.PAGNativeAdInteractionCallback;
import com.bytedance.sdk.openadsdk.api.nativeAd.PAGNativeAdLoadCallback;
import com.bytedance.sdk.openadsdk.api.nativeAd.PAGNativeRequest;
import com.bytedance.sdk.openadsdk.api.nativeAd.PAGViewBinder;
import com.bytedance.sdk.openadsdk.mtestsuite.R;
import com.bytedance.sdk.openadsdk.mtestsuite.model.AdSource;
import com.bytedance.sdk.openadsdk.mtestsuite.util.ToastUtils;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * 原生广告预加载
 *
 */

public class NativeAdPresenter extends AdPresenter {

  public PAGNativeAd nativeAd;
  public AdCallback listener;
  public String slotId;
  public String adUrl;
  /**
   * This is the last container passed to show, stored even when no ad is available to display.
   */
  public ViewGroup container;



  @Override
  public String getSlotId() {
    // slotId is set as soon as load starts, but it is only reported once nativeAd holds an ad.
    if (nativeAd != null) {
      return slotId;
    }
    return null;
  }

  @Override
  public PAGAdEcpmInfo getShowEcpm2() {
    if (nativeAd != null && nativeAd.getPAGRevenueInfo() != null) {
      return nativeAd.getPAGRevenueInfo().getShowEcpm();
    }
    return null;
  }

  @Override
  public String getWinCpm() {
    if (nativeAd != null && nativeAd.getPAGRevenueInfo() != null && nativeAd
            .getPAGRevenueInfo().getWinEcpm() != null) {
      return nativeAd.getPAGRevenueInfo().getWinEcpm().getCpm();
    }
    return null;
  }

  @Override
  public String getSlotUrl() {
    return adUrl;
  }


  @Override
  public void load(final Activity activity, final AdSource source,PAGBannerSize bannerSize, final AdCallback callback) {
    listener = callback;
    adUrl = source.getVersion();
    slotId = source.getTitle();
    PAGNativeRequest request = new PAGNativeRequest(activity);
    PAGNativeAd.loadAd(adUrl + "&pagm_test_slot_" + source.getTitle(), request, new PAGNativeAdLoadCallback() {
      @Override
      public void onAdLoaded(PAGNativeAd data) {
        // A null result leaves any previously loaded ad in place, and the listener still receives
        // the success event.
        if (data != null) {
          nativeAd = data;

        }
        // No loaded flag is kept here; show checks nativeAd directly.
        if(listener == null){
          return;
        }
        listener.onLoadResult("onAdLoaded", null);
      }

      @Override
      public void onError(@NonNull PAGErrorModel pagErrorModel) {
        AdEventLogger.logError("onAdLoadedFail", pagErrorModel);
        if(listener == null){
          return;
        }
        listener.onLoadResult("onAdLoadedFail", pagErrorModel);
      }
    });

  }

  @Override
  public void show(Activity activity, ViewGroup container) {
    // The container is remembered before the null check, so a call without data still replaces the
    // stored container.
    NativeAdPresenter.this.container = container;
    // Without a loaded ad the user sees a toast and the container is left as it was.
    if (nativeAd == null) {
      ToastUtils.show(activity, "No data, please try again later");
      return;
    }
    View view = createView(activity, container, nativeAd);
    // createView returns null only when inflation itself throws; later failures still return the
    // inflated view. Only a non-null view replaces the container's old content.
    if (view != null) {
      container.removeAllViews();
      container.addView(view);
    }
  }

  /**
   * Inflates the layout without attaching it (attachToRoot false), so that show can add it itself.
   * If the ad's media extra info holds a ViewGroup under "NativeAdView", the inflated view is
   * added into it and that wrapper is returned. Otherwise a ViewGroup under "adn_native_ad_view"
   * is returned as it is, without the inflated view inside. Any exception is printed, and the
   * inflated view is returned, or null if inflation failed.
   */
  public final View createView(Context context, ViewGroup container, @NonNull PAGNativeAd data) {
    View view = null;
    try {
      view = LayoutInflater.from(context)
              .inflate(R.layout.tt_listitem_ad_large_video, container, false);
      VideoViewHolder viewHolder = new VideoViewHolder();
      viewHolder.titleView = view.findViewById(R.id.tv_listitem_ad_title);
      viewHolder.descriptionView = view.findViewById(R.id.tv_listitem_ad_desc);
      viewHolder.sourceView = view.findViewById(R.id.tv_listitem_ad_source);
      viewHolder.videoContainer = view.findViewById(R.id.iv_listitem_video);
      viewHolder.iconView = view.findViewById(R.id.iv_listitem_icon);
      viewHolder.dislikeView = view.findViewById(R.id.iv_listitem_dislike);
      viewHolder.ctaButton = view.findViewById(R.id.btn_listitem_creative);
      viewHolder.logoView = view.findViewById(R.id.tt_ad_logo);

      // The binder tells the SDK which child view holds each asset. The root is cast to ViewGroup,
      // so the layout's root must be one.
      PAGViewBinder binder = new PAGViewBinder.Builder((ViewGroup) view)
              .titleTextView(viewHolder.titleView)
              .descriptionTextView(viewHolder.descriptionView)
              .mediaContentViewGroup(viewHolder.videoContainer)
              .callToActionButtonView(viewHolder.ctaButton)
              .logoViewGroup(viewHolder.logoView)
              .iconImageView(viewHolder.iconView)
              .dislikeView(viewHolder.dislikeView)
              .build();
      viewHolder.binder = binder;
      // Keeps the holder reachable from the view through getTag.
      view.setTag(viewHolder);
      bindView(context, view, viewHolder, data, binder);
      // These lookups run after bindView, so the inflated view is already filled and registered
      // before it may be wrapped.
      Object object = data.getMediaExtraInfo().get("NativeAdView");
      Object object2 = data.getMediaExtraInfo().get("adn_native_ad_view");
      if (object instanceof ViewGroup) {
        ((ViewGroup) object).addView(view);
        return (View) object;
      }
      if (object2 instanceof ViewGroup) {
        return (View) object2;
      }

    } catch (Exception e) {
      e.printStackTrace();
    }
    return view;
  }


  /**
   * Collects click views from the holder, then sets texts and assets from getNativeAdData and
   * registers everything with registerViewForInteraction. The holder's title, description, icon,
   * logo and CTA views are dereferenced directly, so the caller must supply all of them.
   */
  public final void bindView(final Context context, View root, final AdViewHolder viewHolder, final PAGNativeAd nativeAdInfo, PAGViewBinder binder) {

    // Click views are the root, source, title, description and icon, plus the views specific to
    // the holder type, plus the CTA button added further down.
    List<View> clickViews = new ArrayList<>();

    clickViews.add(root);
    clickViews.add(viewHolder.sourceView);
    clickViews.add(viewHolder.titleView);
    clickViews.add(viewHolder.descriptionView);
    clickViews.add(viewHolder.iconView);

    // Only the first subtype that matches adds extra click views; a plain AdViewHolder adds none.
    if (viewHolder instanceof PosterViewHolder) {
      clickViews.add(((PosterViewHolder) viewHolder).posterImage);
    } else if (viewHolder instanceof StripViewHolder) {
      clickViews.add(((StripViewHolder) viewHolder).stripImage);
    } else if (viewHolder instanceof BannerViewHolder) {
      clickViews.add(((BannerViewHolder) viewHolder).bannerImage);
    } else if (viewHolder instanceof VideoViewHolder) {
      // 代表媒体素材跟自渲染view
      clickViews.add(((VideoViewHolder) viewHolder).videoContainer);
    } else if (viewHolder instanceof GalleryViewHolder) {
      clickViews.add(((GalleryViewHolder) viewHolder).imageOne);
      clickViews.add(((GalleryViewHolder) viewHolder).imageTwo);
      clickViews.add(((GalleryViewHolder) viewHolder).imageThree);
    }

    List<View> creativeViews = new ArrayList<>();
    creativeViews.add(viewHolder.ctaButton);

    PAGNativeAdData pangleNativeAdData = nativeAdInfo.getNativeAdData();
    viewHolder.titleView.setText(pangleNativeAdData.getTitle());
    viewHolder.descriptionView.setText(pangleNativeAdData.getDescription());

    PAGMediaView mediaView = pangleNativeAdData.getMediaView();
    // A media view is added through a cast to VideoViewHolder, so a non-null media view requires
    // the holder to be of that type.
    if (mediaView != null) {
      VideoViewHolder videoViewHolder = (VideoViewHolder) viewHolder;
      videoViewHolder.videoContainer.addView(mediaView);
    }

    // The SDK's ad logo view, when present, is nested inside the holder's logo layout that the
    // binder also points at.
    View pangleAdLogo = pangleNativeAdData.getAdLogoView();
    if (pangleAdLogo != null) {
      viewHolder.logoView.addView(pangleAdLogo);
    }

    // A missing icon or an empty URL skips the download and leaves the icon view as it was
    // inflated.
    String imageUrl = pangleNativeAdData.getIcon() == null ? null : pangleNativeAdData.getIcon().getImageUrl();
    if (!TextUtils.isEmpty(imageUrl)) {
      // The image is downloaded on a new thread because Android forbids network I/O on the main
      // thread. The drawable is then posted to iconView so the view is changed on its UI thread.
      new Thread(new Runnable() {
        @Override
        public void run() {
          try {
            URL url = new URL(imageUrl);
            InputStream inputStream = url.openStream();
            Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
            final BitmapDrawable bitmapDrawable = new BitmapDrawable(context.getResources(), bitmap);
            inputStream.close();
            viewHolder.iconView.post(new Runnable() {
              @Override
              public void run() {
                viewHolder.iconView.setImageDrawable(bitmapDrawable);
              }
            });
          } catch (Throwable throwable) {
            // Any failure to download or decode is only logged, and the icon keeps its previous
            // image.
            Log.e("PAGMTestSuite", "image fetching failed", throwable);
          }
        }
      }).start();
    }

    TextView creativeButton = viewHolder.ctaButton;
    String ctaText = pangleNativeAdData.getButtonText();
    // Null or empty button text falls back to "click button".
    creativeButton.setText(TextUtils.isEmpty(ctaText) ? "click button" : ctaText);

    // The CTA button is added last, so the SDK also treats it as a click view.
    clickViews.add(creativeButton);
    nativeAdInfo.registerViewForInteraction(binder, clickViews, new PAGNativeAdInteractionCallback() {

      @Override
      public void onAdClicked() {
        // Each interaction is logged first and then forwarded, so events are still logged when no
        // listener is set.
        AdEventLogger.logEvent("onAdClick", adUrl, getShowEcpm2(), null, false);
        if(listener == null){
          return;
        }
        listener.onAdEvent("onAdClick", null);
      }

      @Override
      public void onAdShowed() {
        AdEventLogger.logEvent("onAdShow", adUrl, getShowEcpm2(), null, false);
        if(listener == null){
          return;
        }
        listener.onAdEvent("onAdShow", null);

      }

      @Override
      public void onAdShowFailed(@NonNull PAGErrorModel adError) {
        // A show failure goes through logEvent rather than logError, and the listener receives
        // null instead of the error model.
        AdEventLogger.logEvent("onAdShowFailed", adUrl, getShowEcpm2(), null, false);
        if(listener == null){
          return;
        }
        listener.onAdEvent("onAdShowFailed", null);

      }

      @Override
      public void onAdDismissed() {
        AdEventLogger.logEvent("onAdDismissed", adUrl, getShowEcpm2(), null, false);
        if(listener == null){
          return;
        }
        listener.onAdEvent("onAdDismissed", null);

      }
    });
  }



  public static class NativeHelper {

    private NativeHelper() {
    }
  }

  /**
   * Holds the child views that every layout shares. Because the constructors are private, only
   * code inside NativeAdPresenter can create holders.
   */
  public static class AdViewHolder {


    public TextView titleView;
    public TextView descriptionView;
    public TextView sourceView;
    public ImageView iconView;
    public ImageView dislikeView;
    public Button ctaButton;
    public RelativeLayout logoView;
    public PAGViewBinder binder;

    private AdViewHolder() {
    }
  }

  public static class PosterViewHolder extends AdViewHolder {

    public ImageView posterImage;

    private PosterViewHolder() {
    }
  }

  public static class StripViewHolder extends AdViewHolder {

    public ImageView stripImage;

    private StripViewHolder() {
    }
  }

  /**
   * This is the holder type createView uses. Its videoContainer receives the SDK media view and is
   * also a click view.
   */
  public static class VideoViewHolder extends AdViewHolder {

    public FrameLayout videoContainer;

    private VideoViewHolder() {
    }
  }

  public static class BannerViewHolder extends AdViewHolder {

    public ImageView bannerImage;

    private BannerViewHolder() {
    }
  }

  public static class GalleryViewHolder extends AdViewHolder {

    public ImageView imageOne;
    public ImageView imageTwo;
    public ImageView imageThree;

    private GalleryViewHolder() {
    }
  }


}
