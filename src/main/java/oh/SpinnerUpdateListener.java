/*
 * Advances the spinner on each animation frame. It reads the animator's float progress, updates
 * the trim state, applies it to the drawable without the end-of-cycle flag, and invalidates so the
 * new frame is drawn.
 */
package oh;

import android.animation.ValueAnimator;

/**
 * Listener that advances the drawable's animation on each frame.
 */
public final class SpinnerUpdateListener implements ValueAnimator.AnimatorUpdateListener {
  public final SpinnerDrawable drawable;
  public final SpinnerDrawable.DrawableState state;

  public SpinnerUpdateListener(SpinnerDrawable drawable, SpinnerDrawable.DrawableState state) {
    this.drawable = drawable;
    this.state = state;
  }

  @Override
  public final void onAnimationUpdate(ValueAnimator animation) {
    // The cast requires the animator to produce Float values.
    float progress = (float) animation.getAnimatedValue();
    // Runs before animate, which reads the same shared state.
    SpinnerDrawable.updateTrim(progress, state);
    SpinnerDrawable.animate(drawable, progress, state, false);
    drawable.invalidateSelf();
  }
}
