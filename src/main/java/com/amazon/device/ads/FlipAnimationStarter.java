/*
 * Starts a flip on a FlipLayout: it swaps the front and back states, saves the current size and
 * position into the new back state, removes any overlay, then animates animationProgress from 0 to
 * 1 over the given duration, with FlipUpdateListener receiving each frame.
 */
package com.amazon.device.ads;

import android.animation.ObjectAnimator;
import android.view.ViewGroup;

public final class FlipAnimationStarter implements Runnable {
   public final FlipLayout flipView;
   public final int duration;
   public final boolean reverse;

   public FlipAnimationStarter(FlipLayout flipView, int duration, boolean reverse) {
      this.flipView = flipView;
      this.duration = duration;
      this.reverse = reverse;
   }

   @Override
   public final void run() {
      FlipLayout.FlipState previousFront = this.flipView.frontState;
      this.flipView.frontState = this.flipView.backState;
      this.flipView.backState = previousFront;
      // Geometry is copied after the swap, so it lands in the state that was in front until now.
      this.flipView.backState.width = this.flipView.width;
      this.flipView.backState.height = this.flipView.height;
      this.flipView.backState.positionX = this.flipView.positionX;
      this.flipView.backState.positionY = this.flipView.positionY;
      // The parent is taken before the overlay is removed and is also handed to the update
      // listener.
      ViewGroup parent = (ViewGroup)this.flipView.contentView.getParent();
      if(this.flipView.overlay != null) {
         parent.removeView(this.flipView.overlay);
         this.flipView.overlay = null;
      }

      // ObjectAnimator finds the setter from the property name, so renaming setAnimationProgress
      // would stop the animation from changing anything.
      this.flipView.animator = ObjectAnimator.ofFloat(this.flipView, "animationProgress", new float[]{0.0F, 1.0F});
      this.flipView.animator.addUpdateListener(new FlipUpdateListener(this.flipView, parent, this.reverse));
      this.flipView.animator.setDuration((long)this.duration);
      this.flipView.animator.start();
   }
}
