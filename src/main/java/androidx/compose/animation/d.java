/*
 * Builds the function Compose uses to set alpha, scale and transform origin on a graphics layer
 * while content enters or exits. The constructor captures three optional deferred animations, the
 * transition and the enter and exit specs. init reads them on each call, turns each non-null
 * deferred animation into an animated State, and passes those States to the returned block. The
 * transform origin comes from whichever spec defines a scale, with the transition's current state
 * deciding which spec is checked first.
 */
package androidx.compose.animation;

import androidx.compose.animation.core.AnimationVector2D;
import androidx.compose.animation.core.Transition;
import androidx.compose.animation.core.TwoWayConverter;
import androidx.compose.runtime.State;
import androidx.compose.ui.graphics.TransformOrigin;

import kotlin.jvm.functions.Function1;

public final class d implements GraphicsLayerBlockForEnterExit {

    /**
     * Animated in init with the alpha spec builders; null means the block gets no alpha state.
     */
    public final Transition.DeferredAnimation a;

    /**
     * Animated in init with the scale spec builders; null means no scale state.
     */
    public final Transition.DeferredAnimation b;

    /**
     * Only its current state is read, to choose whether the enter or the exit scale supplies the
     * origin.
     */
    public final Transition c;

    public final EnterTransition d;

    public final ExitTransition e;

    /**
     * Animated in init for the transform origin; null leaves the block without an origin state.
     */
    public final Transition.DeferredAnimation f;

    public d(Transition.DeferredAnimation deferredAnimation, Transition.DeferredAnimation deferredAnimation2, Transition transition, EnterTransition enterTransition, ExitTransition exitTransition, Transition.DeferredAnimation deferredAnimation3) {
        this.a = deferredAnimation;
        this.b = deferredAnimation2;
        this.c = transition;
        this.d = enterTransition;
        this.e = exitTransition;
        this.f = deferredAnimation3;
    }

    @Override
    public final Function1 init() {
        TwoWayConverter<TransformOrigin, AnimationVector2D> converter = EnterExitTransitionKt.a;
        final EnterTransition enterTransition = this.d;
        Transition.DeferredAnimation deferredAnimation = this.a;
        final ExitTransition exitTransition = this.e;
        State fallback = null;
        State animate = deferredAnimation != null ? deferredAnimation.animate(new EnterExitTransitionKt$createGraphicsLayerBlock$1$alpha$1(enterTransition, exitTransition), new EnterExitTransitionKt$createGraphicsLayerBlock$1$alpha$2(enterTransition, exitTransition)) : null;
        Transition.DeferredAnimation deferredAnimation2 = this.b;
        State animate2 = deferredAnimation2 != null ? deferredAnimation2.animate(new EnterExitTransitionKt$createGraphicsLayerBlock$1$scale$1(enterTransition, exitTransition), new EnterExitTransitionKt$createGraphicsLayerBlock$1$scale$2(enterTransition, exitTransition)) : null;
        TransformOrigin transformOrigin;
        // Before entering, the enter scale's origin is preferred and the exit scale is the
        // fallback; in any other state the order flips. E.g. in a visible state with no exit
        // scale, the enter scale's origin is used.
        if (this.c.getCurrentState() == EnterExitState.PreEnter) {
            Scale scale = enterTransition.getData$animation_release().getScale();
            if (scale == null && (scale = exitTransition.getData$animation_release().getScale()) == null) {
                // With no scale on either spec, the origin stays null and is handed to the origin
                // target function as such.
                transformOrigin = null;
            } else {
                transformOrigin = TransformOrigin.box_impl(scale.getTransformOrigin_SzJe1aQ());
            }
        } else {
            Scale scale2 = exitTransition.getData$animation_release().getScale();
            if (scale2 == null && (scale2 = enterTransition.getData$animation_release().getScale()) == null) {
                transformOrigin = null;
            } else {
                transformOrigin = TransformOrigin.box_impl(scale2.getTransformOrigin_SzJe1aQ());
            }
        }
        Transition.DeferredAnimation deferredAnimation3 = this.f;
        // The origin State exists only when the third deferred animation is non-null; otherwise
        // null is used.
        State state = deferredAnimation3 != null
                ? deferredAnimation3.animate(EnterExitTransitionKt$createGraphicsLayerBlock$1$transformOrigin$1.INSTANCE, new EnterExitTransitionKt$createGraphicsLayerBlock$1$transformOrigin$2(transformOrigin, enterTransition, exitTransition))
                : fallback;
        // Any of the three States may be null here, so the block must tolerate each one missing.
        return new EnterExitTransitionKt$createGraphicsLayerBlock$1$block$1(animate, animate2, state);
    }
}
