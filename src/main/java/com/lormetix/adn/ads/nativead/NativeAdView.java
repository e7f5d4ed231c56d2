/*
 * Native ad container that extends BaseAdView and holds references to the child views a layout
 * assigns for headline, body, icon, call to action and media. The four constructors mirror the
 * standard View constructors, so the view can be created in code or inflated from XML. The holder
 * fields are plain public references, set directly or through the setters and read back by the
 * getters. Nothing here checks that they are children of this view.
 */
package com.lormetix.adn.ads.nativead;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;

import com.lormetix.adn.adview.BaseAdView;

/**
 * Native ad view.
 */
public class NativeAdView extends BaseAdView {

    /**
     * Null until assigned; none of the setters reject null.
     */
    public View headLineView;
    public View bodyView;
    public View iconView;
    public View callToActionView;
    public MediaView mediaView;

    public NativeAdView(@NonNull Context context) {
        super(context);
    }

    public NativeAdView(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NativeAdView(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public NativeAdView(@NonNull Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public View getBodyView() {
        return bodyView;
    }

    public View getCallToActionView() {
        return callToActionView;
    }

    public View getHeadLineView() {
        return headLineView;
    }

    public View getIconView() {
        return iconView;
    }

    public MediaView getMediaView() {
        return mediaView;
    }

    public void setBodyView(View bodyView) {
        this.bodyView = bodyView;
    }

    public void setCallToActionView(View callToActionView) {
        this.callToActionView = callToActionView;
    }

    public void setHeadLineView(View headLineView) {
        this.headLineView = headLineView;
    }

    public void setIconView(View iconView) {
        this.iconView = iconView;
    }

    public void setMediaView(MediaView mediaView) {
        this.mediaView = mediaView;
    }
}
