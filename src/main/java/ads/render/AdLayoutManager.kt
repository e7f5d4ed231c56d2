/*
 * Places ad element views into an ElementsContainer, with sizes and margins converted from dp, and
 * tracks which elements are shown. showElement builds layout params from an element's layout
 * settings, adds its view, attaches the element to the root container, and records it in
 * shownElements only when the container id matches containerId. removeElement drops an entry; once
 * the set is empty, it hands overlayContainer to adController.load. reset clears that shared state
 * and detaches the overlay.
 */
package ads.render

import android.content.Context
import android.view.ViewGroup
import android.widget.FrameLayout
import com.android.volley.toolbox.a_2
import app.helpers.MapUtils
import app.helpers.detachView
import java.util.concurrent.CopyOnWriteArrayList
import sk.Repository
import tl.ElementsContainer
import wl.AdPhaseParams
import wl.AnchorSide
import xk.AdForm
import xl.AssetsHolder

/**
 * Manages layout and visibility of ad elements.
 */
class AdLayoutManager {

	val adPhaseParams: AdPhaseParams
	val assetsHolder: AssetsHolder
	/**
	 * Filled by showElement; removeElement starts the overlay load when this set becomes empty.
	 */
	val shownElements = HashSet<Any>()

	/**
	 * Null when adPhaseParams.controllerParams is null, and then the cancel and load calls are
	 * skipped.
	 */
	val adController: ImageLoader2?

	var containerId: Int = -1

	/**
	 * Read and cleared only here; reset empties it and detaches it before dropping the reference.
	 */
	var overlayContainer: FrameLayout? = null

	constructor(assetsHolder: AssetsHolder, context: Context, repository: Repository, adPhaseParams: AdPhaseParams) {
		this.assetsHolder = assetsHolder
		this.adPhaseParams = adPhaseParams
		this.adController = adPhaseParams.controllerParams?.let {
			val appContext = context.applicationContext
			a_2.h(appContext, repository, it)
		}
	}

	fun reset() {
		adController?.cancelAnimation()
		shownElements.clear()
		containerId = -1
		overlayContainer?.run {
			removeAllViews()
			detachView(this)
		}
		overlayContainer = null
	}

	fun showElement(
		context: Context,
		rootContainer: ViewGroup,
		elementsContainer: ElementsContainer,
		adElements: CopyOnWriteArrayList<Any>,
		adElement: AdElement,
	) {
		// If the element has no view, nothing is added or attached.
		val elementView = adElement.getView() ?: return
		val params = adElement.getParams().layout
		val width = MapUtils.dpToPx(context, params.width)
		val height = MapUtils.dpToPx(context, params.height)
		val marginLeft = params.marginLeft
		val marginTop = params.marginTop
		val marginRight = params.marginRight
		val marginBottom = params.marginBottom
		// Non-positive sizes fall back to MATCH_PARENT (-1)
		val elementParams = ElementsContainer.LayoutParams(
			if (width <= 0) -1 else width,
			if (height <= 0) -1 else height
		).apply {
			horizontalWeight = params.horizontalWeight
			weight = params.weight
			setMargins(
				MapUtils.dpToPx(context, marginLeft),
				MapUtils.dpToPx(context, marginTop),
				-MapUtils.dpToPx(context, marginRight),
				-MapUtils.dpToPx(context, marginBottom)
			)

			// Centering replaces both vertical anchors: when centerVertical is set and the
			// converted height is at least zero, the top and bottom anchor rules are not added;
			// the horizontal block below follows the same pattern.
			if (MapUtils.dpToPx(context, params.height) >= 0 && params.centerVertical != null) {
				addRule(15)
			} else {
				addAnchorRules(params.topAnchor, AnchorSide.Top, 6, 3, 10, adElements)
				addAnchorRules(params.bottomAnchor, AnchorSide.Bottom, 8, 2, 12, adElements)
			}
			if (MapUtils.dpToPx(context, params.width) >= 0 && params.centerHorizontal != null) {
				addRule(14)
			} else {
				addAnchorRules(params.leftAnchor, AnchorSide.Left, 5, 1, 9, adElements)
				addAnchorRules(params.rightAnchor, AnchorSide.Right, 7, 0, 11, adElements)
			}
		}
		elementsContainer.addView(elementView, elementParams)

		try {
			adElement.attach(rootContainer)
			// Only elements placed in the container whose id equals containerId are tracked, and
			// reset sets that id back to -1.
			if (elementsContainer.id == containerId) {
				shownElements.add(adElement)
			}
		} catch (e: Throwable) {
			// A throwing attach is caught and passed to a_2.n, and the view added above stays in
			// elementsContainer.
			a_2.n(e)
		}
	}

	fun removeElement(adForm: AdForm) {
		shownElements.remove(adForm)
		// Removing an element that is not in the set still reaches this check, so an already empty
		// set triggers the load again.
		if (shownElements.isEmpty()) {
			overlayContainer?.run {
				adController?.let { it.load(assetsHolder, this, listener = ImageLoader2.LoadListener()) }
			}
		}
	}
}
