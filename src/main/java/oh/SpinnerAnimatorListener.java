/*
 * Runs once per animation cycle. On each repeat it settles the drawable at full progress, stores
 * the trim and rotation as the next cycle's starting point, and moves on to the next colour. It
 * then either restarts the animator when the drawable requested it or counts one more rotation.
 * onAnimationStart resets that count to zero.
 */
package oh;

import android.animation.Animator;

/**
 * Listener to loop the drawing animation of the drawable.
 */
public final class SpinnerAnimatorListener implements Animator.AnimatorListener {

  public final SpinnerDrawable drawable;
  public final SpinnerDrawable.DrawableState state;

  public SpinnerAnimatorListener(SpinnerDrawable drawable, SpinnerDrawable.DrawableState state) {
    this.drawable = drawable;
    this.state = state;
  }

  @Override
  public final void onAnimationRepeat(Animator animator) {
    // Applied at progress 1 so the values saved below are the cycle's end state.
    SpinnerDrawable.animate(drawable, 1f, state, true);
    // remember where this cycle ended before moving on to the next color
    state.originalStartTrim = state.startTrim;
    state.originalEndTrim = state.endTrim;
    state.originalRotation = state.rotation;
    // Wraps around: with 3 colours, index 2 becomes 0.
    state.colorIndex = (state.colorIndex + 1) % state.colors.length;
    state.currentColor = state.colors[state.colorIndex];
    if (drawable.pendingRestart) {
      drawable.pendingRestart = false;
      // start() fires onAnimationStart, which zeroes rotationOffset, and restarts the cycle at a
      // 1332 ms duration.
      animator.cancel();
      animator.setDuration(1332L);
      animator.start();
    } else {
      drawable.rotationOffset += 1;
    }
  }

  @Override
  public final void onAnimationStart(Animator animator) {
    drawable.rotationOffset = 0;
  }

  @Override
  public final void onAnimationEnd(Animator animation) {
    // Do nothing
  }

  @Override
  public final void onAnimationCancel(Animator a) {
    // Do nothing
  }
}
