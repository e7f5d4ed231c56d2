package com.moloco.sdk.internal.publisher.nativead.ui;

import android.view.View;

import com.moloco.sdk.internal.publisher.nativead.NativeAdClickCallback;

import yads.ClickTracker;

// Click listener shared by two targets; type 0 invokes a native ad callback, anything else a click tracker.
public final class ClickDispatcher implements View.OnClickListener {
   public final int type;
   public final Object target;

   public ClickDispatcher(Object target, int type) {
      this.type = type;
      this.target = target;
   }

   @Override
   public final void onClick(View view) {
      int type = this.type;
      // Any nonzero type casts target to ClickTracker, so a mismatched target throws
      // ClassCastException on click.
      if(type != 0) {
         ClickTracker.handleClick((ClickTracker)this.target, view);
      } else {
         NativeAdClickCallback callback = (NativeAdClickCallback)this.target;
         // A null callback makes the click do nothing.
         if(callback != null) {
            callback.invoke();
         }

      }
   }
}
