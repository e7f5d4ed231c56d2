/*
 * Immutable pair of an image URL and its aspect ratio, the type NativeAd.getIcon returns.
 */
package com.lormetix.adn.ads.nativead;

import android.text.TextUtils;

import androidx.annotation.Nullable;

/**
 * Image model.
 */
public class Image {

    public final String url;
    public final float aspectRatio;

    public Image(String url, float aspectRatio) {
        this.url = url;
        this.aspectRatio = aspectRatio;
    }

    /**
     * This overload takes a String rather than Object, so it compares only the URL, with two nulls
     * counting as equal. It does not override Object.equals.
     */
    public boolean equals(@Nullable String url) {
        return TextUtils.equals(this.url, url);
    }

    public float getAspectRatio() {
        return aspectRatio;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public String toString() {
        return "Image{" +
                "mUrl='" + url + '\'' +
                ", mAspectRatio=" + aspectRatio +
                '}';
    }
}
