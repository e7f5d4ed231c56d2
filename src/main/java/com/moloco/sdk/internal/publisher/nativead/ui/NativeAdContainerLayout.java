/*
 * RelativeLayout with only the context constructor. The ViewConstructor lint is suppressed because
 * the attribute-set constructor used by inflation is absent.
 */
package com.moloco.sdk.internal.publisher.nativead.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.widget.RelativeLayout;

import androidx.compose.runtime.internal.StabilityInferred;

@SuppressLint("ViewConstructor")
@StabilityInferred(parameters = 1)
public final class NativeAdContainerLayout extends RelativeLayout {
   public NativeAdContainerLayout(Context context) {
      super(context);
   }
}
