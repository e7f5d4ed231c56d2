/*
 * Callback contract for an ad rendered in a View subtype, covering view ready, rendered, container
 * attached, error, click and shown; because it extends Serializable, implementations must be
 * serializable.
 */
package app.ads.view;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import java.io.Serializable;

import ads.AdError;

public interface AdListener2<AdView extends View> extends Serializable {
    void onAdViewReady(@NonNull AdView adView);
    void onAdRendered(@NonNull AdView adView);
    void onAdContainerAttached(@NonNull ViewGroup adContainer);
    void onAdError(@NonNull AdError error);
    void onAdClicked();
    void onAdShown();
}
