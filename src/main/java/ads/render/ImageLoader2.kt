/*
 * Draws a view's background from BackgroundParams: an optional placeholder first, then a solid
 * colour, gradient or bitmap source. load is the entry point. It routes each source kind to
 * loadColor or loadImage, and these build a RoundedGradientDrawable or CornerBitmapDrawable
 * through applySolidColor, applyGradient or applyBitmap, each of which hands its drawable to
 * showDrawable. Resource images arrive asynchronously through AssetRepository and BitmapCallback,
 * and animated colours run as a ColorTask on the executor from ImageLoadHelper. Per-loader atomic
 * flags gate the work: placeholderSet lets the placeholder be tried once, drawn stops draws after
 * an animated one, and animating allows a single fade animator.
 */
package ads.render

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.view.View
import android.view.animation.DecelerateInterpolator
import android.widget.ImageView
import app.imaging.ColorTask
import app.imaging.GradientColorJob
import app.imaging.ImageLoadHelper
import app.imaging.SolidColorJob
import assets.AssetRepository
import model.BackgroundParams
import model.BorderConfig
import model.ColorValue
import model.EmptyRef
import model.GradientDirection
import model.GradientKind
import model.GradientSpec
import model.GradientType
import model.ImageBackground
import model.ImageError
import model.ImageSpec
import model.InitRequestTask
import model.MediaIconRef
import model.OtherRef
import model.Placeholder
import model.PlaceholderAsset
import model.PlaceholderColor
import model.PlaceholderImage
import model.ResourceRef
import model.ScaleMode
import model.SolidColorKind
import model.SolidColorSource
import util.dpToPx
import java.lang.ref.WeakReference
import java.util.concurrent.atomic.AtomicBoolean

/**
 * One instance serves one background. Its flags and animator persist across calls, so a second
 * load on the same instance skips the placeholder. Once an animated draw has happened, every
 * further draw is ignored.
 */
class ImageLoader2(
    val context: Context,
    val repository: AssetRepository,
    val background: BackgroundParams,
) {

    fun showDrawable(
        view: View, animate: Boolean, drawable: Drawable, animationConfig: AnimationConfig?
    ) {
        // compareAndSet(false, animate) goes ahead only while drawn is false. An animated call
        // sets drawn to true and blocks every later call, while a non-animated call leaves it
        // false so a later draw can still replace it.
        if (!drawn.compareAndSet(false, animate)) return
        val alpha = background.alpha
        // Scales the 0..1 background alpha to 0..255 and truncates the result: an alpha of 0.5
        // gives 127.5, which is stored as 127.
        drawable.alpha = (alpha * 255f / 1f).toInt()
        // The bounds match the view's current size, which is 0 by 0 before layout.
        drawable.setBounds(0, 0, view.width, view.height)
        // A fade happens only with a config whose duration is positive and a view that has been
        // laid out; otherwise the drawable is assigned at once. applyBitmap always passes null
        // here, so bitmaps are never faded.
        if (animationConfig != null && animationConfig.durationMs > 0L && view.isLaidOut) {
            cancelAnimation()
            // Nothing shown resets animating to false, so only the first fade on this loader gets
            // an animator. Any later call that reaches this branch assigns the drawable directly.
            if (!animating.compareAndSet(false, true)) {
                view.background = drawable
                return
            }
            // The listeners hold the view weakly. If the view has been collected, the background
            // assignments are skipped.
            val viewRef = WeakReference(view)
            val valueAnimator = ValueAnimator.ofFloat(0f, 1f).apply {
                duration = animationConfig.durationMs
                interpolator = animationConfig.interpolator

                addUpdateListener {
                    // Drives alpha from 0 to 255 with the animated fraction, replacing the value
                    // derived from background.alpha while the fade runs; at a fraction of 0.5 the
                    // alpha is 127.
                    drawable.alpha = ((it.animatedValue as Float) * 255f).toInt()
                }

                addListener(
                    object : Animator.AnimatorListener {
                        override fun onAnimationStart(animation: Animator) {
                            viewRef.get()?.background = drawable
                        }

                        override fun onAnimationEnd(animation: Animator) {
                            // The background is assigned when the animation starts and again when
                            // it ends, so the fade is visible on the view.
                            viewRef.get()?.background = drawable
                        }

                        override fun onAnimationCancel(animation: Animator) {
                        }

                        override fun onAnimationRepeat(animation: Animator) {
                        }
                    }
                )
            }
            // Stored so that cancelAnimation can stop it when a later animated draw begins.
            animator = valueAnimator
            valueAnimator.start()
        } else {
            view.background = drawable
        }
    }

    /**
     * The running fade, or null. showDrawable writes it and cancelAnimation clears it.
     */
    var animator: ValueAnimator? = null

    /**
     * Fade settings. load passes null unless the caller supplies a config, so the 200 ms default
     * applies only where a config is built.
     */
    data class AnimationConfig(
        val durationMs: Long = 200L, val interpolator: DecelerateInterpolator = DecelerateInterpolator()
    )

    /**
     * Listeners are removed only after cancel, so ValueAnimator's cancel still notifies the
     * current listeners, including the one that assigns the drawable on end.
     */
    fun cancelAnimation() {
        animator?.run {
            cancel()
            removeAllListeners()
        }
        animator = null
    }

    /**
     * Becomes true once an animated draw reaches showDrawable, and then blocks all later draws on
     * this loader.
     */
    val drawn = AtomicBoolean(false)
    /**
     * The first load flips this flag, so the placeholder is tried at most once per loader.
     */
    val placeholderSet = AtomicBoolean(false)
    /**
     * Supplies the executor, the capture and extraction pieces and the gradient sampler that
     * loadColor uses for animated colours.
     */
    val transitions = ImageLoadHelper()

    /**
     * Guards the single animator slot in showDrawable.
     */
    val animating = AtomicBoolean(false)

    /**
     * Receives the asynchronous result of repository.load for a ResourceRef image and draws it
     * with the scale, corner and border settings captured when the request was made.
     */
    inner class BitmapCallback(
        view: View,
        val animate: Boolean,
        val scaleType: ScaleMode?,
        val cornerRadius: Int?,
        val borderConfig: BorderConfig?
    ) : AssetRepository.Callback {

        // Held weakly, so if the view has been collected the result is dropped.
        val viewRef = WeakReference(view)

        override fun onSuccess(value: Any) {
            val bitmap = value as Bitmap
            // Any exception thrown while drawing is caught and discarded.
            try {
                viewRef.get()?.let { viewNow ->
                    applyBitmap(
                        viewNow, animate, bitmap, scaleType, cornerRadius, borderConfig
                    )
                }
            } catch (e: Throwable) {
            }
        }

        // An error draws nothing, so the view keeps whatever background it already has.
        override fun onError(error: ImageError) {
        }
    }

    /**
     * Chooses a path by source kind. Media icons are decoded and drawn synchronously, resource
     * references go through the repository, and empty or other references draw nothing.
     */
    fun loadImage(
        assetsHolder: Any,
        view: View,
        animate: Boolean,
        image: ImageSpec,
        cornerRadius: Int?,
        borderConfig: BorderConfig?
    ) {
        val kind = image.source.kind

        val isAsset = kind is MediaIconRef

        val scaleType = image.scaleMode

        // The decoded bitmap may be null, in which case applyBitmap returns without drawing.
        if (isAsset) {
            applyBitmap(
                view,
                animate,
                MediaIcons.decodeBitmap((kind as MediaIconRef).name),
                scaleType,
                cornerRadius,
                borderConfig
            )
            return
        }

        if (kind is ResourceRef) {
            // A null lookup result means there is no request, so nothing is loaded and no callback
            // is created.
            val request = InitRequestTask.lookup(
                kind.id
            )
            if (request != null) {
                val bitmapCallback = BitmapCallback(
                    view,
                    animate,
                    scaleType,
                    cornerRadius,
                    borderConfig,
                )
                // assetsHolder is passed to the repository unchanged, and the callback applies the
                // bitmap later on success.
                repository.load(request, assetsHolder, bitmapCallback)
                return
            }
            return
        }

        // These sources have nothing to draw
        if (kind is EmptyRef) return
        if (kind is OtherRef) return
    }

    /**
     * Wraps the bitmap in a CornerBitmapDrawable, applies scale, corners and border, and shows it
     * with no fade config. A null bitmap draws nothing.
     */
    fun applyBitmap(
        view: View,
        animate: Boolean,
        bitmap: Bitmap?,
        scaleType: ScaleMode?,
        cornerRadius: Int?,
        borderConfig: BorderConfig?,
    ) {
        if (bitmap == null) return

        // Each ScaleMode maps to the matching ImageView.ScaleType, and null and NONE fall back to
        // the drawable's defaultScaleType.
        val scaleTypeResolved = when (scaleType) {
            null,
            ScaleMode.NONE,
            -> null

            ScaleMode.FIT_XY -> ImageView.ScaleType.FIT_XY
            ScaleMode.CENTER_CROP -> ImageView.ScaleType.CENTER_CROP
            ScaleMode.CENTER_INSIDE -> ImageView.ScaleType.CENTER_INSIDE
        }
        val drawable = CornerBitmapDrawable(bitmap).apply {
            val resolved = scaleTypeResolved ?: CornerBitmapDrawable.defaultScaleType
            // refresh runs only when the scale type actually changes.
            if (this.scaleType != resolved) {
                this.scaleType = resolved
                refresh()
            }
        }
        // A null, zero or negative radius leaves the corners as the drawable built them. For a
        // cornerRadius of 12 the set holds {12f}, so cornerRadius becomes 12f and all four corner
        // flags become true.
        if (cornerRadius != null && cornerRadius > 0) {
            val rdrs = cornerRadius.toFloat()
            // The same radius on all four corners; only one distinct non-zero value can be applied
            val radii = HashSet<Float>(4)
            radii.add(rdrs)
            radii.add(rdrs)
            radii.add(rdrs)
            radii.add(rdrs)
            radii.remove(0f)
            if (radii.size <= 1) {
                val valid = if (radii.isNotEmpty()) {
                    val value = radii.iterator().next()
                    // An infinite, NaN or negative value marks the radius invalid and leaves the
                    // corner flags untouched.
                    if (value.isInfinite() || value.isNaN() || value < 0f) {
                        false
                    } else {
                        drawable.cornerRadius = value
                        true
                    }
                } else {
                    drawable.cornerRadius = 0f
                    true
                }
                if (valid) {
                    drawable.roundedCorners[0] = rdrs > 0f
                    drawable.roundedCorners[1] = rdrs > 0f
                    drawable.roundedCorners[2] = rdrs > 0f
                    drawable.roundedCorners[3] = rdrs > 0f
                }
            }
        }
        if (borderConfig != null) {
            val width = borderConfig.width
            drawable.borderWidth = width.toFloat()
            drawable.borderPaint.setStrokeWidth(drawable.borderWidth)
            val borderColors = ColorStateList.valueOf(borderConfig.color) ?: ColorStateList.valueOf(0)
            drawable.borderColor = borderColors
            // The paint takes the list's colour for the drawable's current state, with 0 as the
            // default.
            drawable.borderPaint.color = borderColors.getColorForState(
                drawable.state, 0
            )

            // Pads left and right by the border width and moves 2 dp of padding from top to
            // bottom. A width of 6 with dpToPx(2f) of 4 gives padding 6, 2, 6, 10.
            view.setPadding(
                width,
                width - context.dpToPx(2f),
                width,
                width + context.dpToPx(2f)
            )
        }
        // With a null config showDrawable never fades a bitmap; animate only decides whether drawn
        // gets set.
        showDrawable(view, animate, drawable, null)
    }

    /**
     * A solid colour or gradient is drawn at once unless the colour asks to animate. In that case
     * a ColorTask runs a colour job on the helper's executor and is given the immediate drawing as
     * a fallback and a finisher that draws the job's result.
     */
    fun loadColor(
        view: View,
        animate: Boolean,
        colorDefinition: ColorValue,
        cornerRadius: Int?,
        borderConfig: BorderConfig?,
        animationConfig: AnimationConfig?
    ) {
        val kind = colorDefinition.kind
        val animateColor = colorDefinition.animate
        if (kind is SolidColorKind) {
            val color = kind.color
            // This passes the caller's animate flag, so a placeholder colour with animate off
            // leaves drawn unset and does not lock out later draws.
            val applyFallback = {
                applySolidColor(
                    view, this, cornerRadius, borderConfig,
                    animationConfig, animate, color
                )
            }
            if (!animateColor) {
                applyFallback()
                return
            }

            // This receives the colour resolved by the job and draws it with the caller's animate
            // flag, like the fallback.
            val onFinished = { resolved: Int ->
                applySolidColor(
                    view,
                    this,
                    cornerRadius,
                    borderConfig,
                    animationConfig,
                    animate,
                    resolved
                )
            }
            // Capture and extraction are configured from the defined colour.
            val executor = transitions.executor.value
            val captureSource = transitions.captureSource.value
            val colorExtractor = transitions.colorExtractor.value
            val captureConfig = transitions.captureConfig(color)
            val extractionConfig = transitions.extractionConfig(color)
            val resultHandler = transitions.resultHandler
            val job = SolidColorJob(
                captureSource, colorExtractor, captureConfig, extractionConfig, resultHandler.value
            )
            executor.submit(ColorTask(view, job, resultHandler.value, applyFallback, onFinished))
            return
        }

        if (kind is GradientKind) {
            val kindStatic = kind.gradient
            val applyFallback = {
                applyGradient(
                    view, cornerRadius, animationConfig,
                    this, borderConfig, kindStatic, animate
                )
            }
            if (!animateColor) {
                applyFallback()
                return
            }
            // Keeps the defined type and direction but replaces the colours with those the job
            // produced.
            val onFinished = { colors: List<Int> ->
                val gradient = GradientSpec(kindStatic.type, kindStatic.direction, colors)

                applyGradient(
                    view, cornerRadius, animationConfig,
                    this, borderConfig, gradient, animate
                )
            }
            val executor = transitions.executor.value
            val captureSource = transitions.captureSource.value
            val colorExtractor = transitions.colorExtractor.value
            // Unlike the solid case, capture and extraction are configured with black rather than
            // a defined colour.
            val captureConfig = transitions.captureConfig(Color.BLACK)
            val extractionConfig = transitions.extractionConfig(Color.BLACK)
            val resultHandler = transitions.resultHandler
            val gradientSampler = transitions.gradientSampler
            val job = GradientColorJob(
                captureSource, colorExtractor, captureConfig, gradientSampler, extractionConfig, resultHandler.value
            )
            executor.submit(ColorTask(view, job, resultHandler.value, applyFallback, onFinished))
        }
    }

    companion object {

        /**
         * Entry point. The placeholder is drawn only on the first call for a loader, and the
         * source is drawn with animate true. Exceptions in each stage are caught and discarded, so
         * a failure in one stage does not stop the other.
         */
        fun load(
            imageLoader2: ImageLoader2,
            assetsHolder: Any,
            view: View,
            cornersRadius: Int? = null,
            borderConfig: BorderConfig? = null,
            animate: Boolean = true,
            animationConfig: AnimationConfig? = null,
        ) {
            // compareAndSet returns true only for the first caller, and that caller draws the
            // placeholder.
            val placeholderSet = imageLoader2.placeholderSet.compareAndSet(false, true)
            val background = imageLoader2.background

            if (placeholderSet) {
                val placeholder = background.placeholder
                if (placeholder != null) {
                    try {
                        loadPlaceholder(
                            imageLoader2,
                            assetsHolder,
                            view,
                            placeholder,
                            cornersRadius,
                            borderConfig
                        )
                    } catch (e: Throwable) {
                    }
                }
            }

            // The source is drawn when exactly one of the two flags is set
            val crossfade = background.crossfade
            // With the defaults, animate true and crossfade false, the source is drawn. When both
            // flags are true, or both false, it is skipped.
            if (animate && !crossfade || !animate && crossfade) {
                val cdrs = background.source
                if (cdrs != null) {
                    try {
                        // Any source other than a solid colour or an image background is ignored.
                        if (cdrs is SolidColorSource) {
                            val color = cdrs.color
                            // Passes animate true, so whenever this draw reaches showDrawable it
                            // sets drawn and later draws on this loader are ignored.
                            imageLoader2.loadColor(
                                view,
                                true,
                                color,
                                cornersRadius,
                                borderConfig,
                                animationConfig
                            )
                        } else if (cdrs is ImageBackground) {
                            val image = cdrs.image
                            imageLoader2.loadImage(
                                assetsHolder,
                                view,
                                true,
                                image,
                                cornersRadius,
                                borderConfig
                            )
                        }
                    } catch (e: Throwable) {
                    }
                }
            }
        }

        /**
         * Draws the placeholder with animate false, so it never sets drawn and the real source can
         * still replace it.
         */
        private fun loadPlaceholder(
            imageLoader2: ImageLoader2,
            assetsHolder: Any,
            view: View,
            placeholder: Placeholder,
            cornersRadius: Int?,
            borderConfig: BorderConfig?,
        ) {
            val kind = placeholder.kind

            if (kind is PlaceholderAsset) {
                val key = kind.key
                // A null or empty key passes null to decodeBitmap instead of looking up icons.
                imageLoader2.applyBitmap(
                    view,
                    false,
                    MediaIcons.decodeBitmap(
                        if (key != null && key.length > 0) MediaIcons.icons[key] else null
                    ),
                    null,
                    cornersRadius,
                    borderConfig
                )
                return
            }
            if (kind is PlaceholderColor) {
                // A null config means the placeholder colour is never faded.
                imageLoader2.loadColor(
                    view,
                    false,
                    kind.color,
                    cornersRadius,
                    borderConfig,
                    null,
                )
                return
            }
            if (kind is PlaceholderImage) {
                imageLoader2.loadImage(
                    assetsHolder, view, false, kind.image, cornersRadius, borderConfig
                )
            }
        }

        /**
         * Builds a single-colour RoundedGradientDrawable and hands it to showDrawable. A
         * cornerRadius of 0 is still applied here, whereas applyBitmap skips radii that are not
         * positive.
         */
        fun applySolidColor(
            view: View,
            imageLoader2: ImageLoader2,
            cornerRadius: Int?,
            borderConfig: BorderConfig?,
            animationConfig: AnimationConfig?,
            animate: Boolean,
            color: Int
        ) {
            val drawable = RoundedGradientDrawable()
            val colorState = ColorStateList.valueOf(color)
            // The colour array is cleared and the single colour is set as a state list. refresh,
            // the paint colour and invalidateSelf then apply the colour to the drawable.
            drawable.gradientState.colors = null
            drawable.gradientState.colorStates = colorState
            drawable.gradientState.refresh()
            drawable.paint.color = color
            drawable.invalidateSelf()
            if (cornerRadius != null) {
                drawable.setCornerRadius(cornerRadius)
            }
            if (borderConfig != null) {
                val c = borderConfig.color
                val width = borderConfig.width
                // The stroke and padding follow the same rule as the border in applyBitmap.
                drawable.setStroke(width, c)

                view.setPadding(
                    width,
                    width - imageLoader2.context.dpToPx(2f),
                    width,
                    width + imageLoader2.context.dpToPx(2f)
                )
            }

            imageLoader2.showDrawable(view, animate, drawable, animationConfig)
        }

        /**
         * Builds a gradient drawable from the spec and shows it with the same corner, border and
         * fade handling as applySolidColor.
         */
        fun applyGradient(
            view: View,
            cornerRadius: Int?,
            animationConfig: AnimationConfig?,
            imageLoader2: ImageLoader2,
            borderConfig: BorderConfig?,
            kindStatic: GradientSpec,
            animate: Boolean
        ) {
            // Gradient type codes understood by RoundedGradientDrawable
            val gradientType = when (kindStatic.type) {
                GradientType.Linear -> 0
                GradientType.Radial -> 1
                GradientType.Sweep -> 3
            }
            val orientation = when (kindStatic.direction) {
                GradientDirection.LEFT_RIGHT -> RoundedGradientDrawable.Orientation.LEFT_RIGHT
                GradientDirection.TOP_BOTTOM -> RoundedGradientDrawable.Orientation.TOP_BOTTOM
                GradientDirection.RIGHT_LEFT -> RoundedGradientDrawable.Orientation.RIGHT_LEFT
                GradientDirection.BOTTOM_TOP -> RoundedGradientDrawable.Orientation.BOTTOM_TOP
            }
            // Colours are copied into an int array in list order.
            val colors = kindStatic.colors.toIntArray()
            val drawable = RoundedGradientDrawable(
                RoundedGradientDrawable.State(orientation, colors),
            )
            drawable.gradientState.gradientType = gradientType
            // After every change to gradientState, dirty is set and invalidateSelf is called.
            drawable.dirty = true
            drawable.invalidateSelf()

            // Radial gradients get a radius of 0.5 with radius type 2, and other types leave these
            // fields alone.
            if (kindStatic.type == GradientType.Radial) {
                val state = drawable.gradientState
                state.gradientRadius = 0.5f
                state.gradientRadiusType = 2
                drawable.dirty = true
                drawable.invalidateSelf()
            }

            if (cornerRadius != null) {
                drawable.setCornerRadius(cornerRadius)
            }
            if (borderConfig != null) {
                val c = borderConfig.color
                val width = borderConfig.width
                drawable.setStroke(width, c)

                view.setPadding(
                    width,
                    width - imageLoader2.context.dpToPx(2f),
                    width,
                    width + imageLoader2.context.dpToPx(2f)
                )
            }
            // This passes the caller's animate flag, so a placeholder gradient leaves drawn unset
            // and does not block later draws on this loader.
            imageLoader2.showDrawable(view, animate, drawable, animationConfig)
        }
    }
}
