/*
 * Shows one ad image in an ImageView. render first requests the placeholder and reports the
 * element as ready, then picks the main image from the image resource or, when there is none, from
 * the raw image data. Each load is numbered when its callback is made; a finished load sets the
 * bitmap only if no later-numbered load has been shown yet.
 */
package app.adimage

import adassets.AssetsHolder

import adelements.AdElement

import adevents.EventCallback

import adextras.Extras

import adform.AdForm

import admodel.AdElementParams
import admodel.Base64ResourceSource
import admodel.ImageSource
import admodel.LoadError
import admodel.UrlImageSource
import admodel.UrlResourceSource

import adrepository.ImageRepository

import android.content.Context
import android.graphics.Bitmap
import android.view.View
import android.widget.ImageView

import kotlin.collections.w_2

class ImageAdView(
    context: Context,
    assetsHolder: AssetsHolder,
    repository: ImageRepository,
    adElementParams: AdElementParams,
    adFormListener: AdForm.Listener,
    eventCallback: EventCallback,
    extras: Extras?
) : AdElement(context, assetsHolder, repository, adElementParams, adFormListener, eventCallback, extras) {
    /**
     * The single view returned by getView, and the target of every decoded bitmap.
     */
    @JvmField
    val imageView = ImageView(context)

    /**
     * Next sequence number to hand out; it is advanced only when a callback is made.
     */
    private var requestCount = 0
    /**
     * Number of the load currently shown; -1 lets the first success through.
     */
    private var shownRequest = -1

    override fun render() {
        val elementParams = this.params
        // Each loadResource call starts its own load. A success sets the bitmap unless a later
        // request has already been shown, so a late placeholder never replaces the real image.
        loadResource(ImageSource.Factory.fromString(elementParams.placeholderData))
        // Ready is signalled before the main image is even requested, so it does not wait for any
        // image to load.
        adFormListener.onElementReady(this)
        var source: ImageSource? = null

        val resourceSource = elementParams.imageResource?.source
        if (resourceSource != null) {
            if (resourceSource is UrlResourceSource) {
                // A blank URL counts as none, and loadResource(null) then does nothing, leaving
                // the placeholder.
                var url = resourceSource.url
                if (url != null) {
                    if (url.isBlank()) {
                        url = null
                    }
                    if (url != null) {
                        source = UrlImageSource(url)
                    }
                }
                loadResource(source)
                return
            }
            if (resourceSource is Base64ResourceSource) {
                loadResource(ImageSource.Factory.fromContent(resourceSource.data))
                return
            }
            // Any other resource type is logged as an error and no main image is loaded.
            val message = "Invalid resource type (" + resourceSource.javaClass.simpleName +
                "), it should be Base64ResourceSource or UrlResourceSource"
            com.android.volley.toolbox.a_2.i(elementParams.errorLogger, message, true)
            return
        }

        // Without a resource, the raw image data is tried as a source, then as content, then as a URL.
        var imageData = elementParams.imageData
        var parsed = ImageSource.Factory.fromString(imageData)
        if (parsed == null) {
            parsed = if (imageData == null) {
                null
            } else {
                ImageSource.Factory.fromContent(w_2.c(imageData))
            }
            // The data is taken as a URL only when neither parse works and it is not blank.
            if (parsed == null) {
                if (imageData != null) {
                    if (imageData.isBlank()) {
                        imageData = null
                    }
                    if (imageData != null) {
                        source = UrlImageSource(imageData)
                    }
                }
            } else {
                source = parsed
            }
        } else {
            source = parsed
        }
        loadResource(source)
    }

    override fun getView(): View = this.imageView

    /**
     * A null source creates no callback, so no sequence number is used up.
     */
    fun loadResource(source: ImageSource?) {
        if (source != null) {
            val callback = BitmapCallback()
            imageRepository.loadImage(source, this.context, callback)
        }
    }

    inner class BitmapCallback : ImageRepository.Callback<Bitmap> {
        /**
         * Numbers follow call order, not finish order: the placeholder gets 0 and the main image
         * 1, so if 1 finishes first and sets shownRequest to 1, a later success for 0 is dropped.
         */
        private val request = requestCount++

        override fun onSuccess(bitmap: Bitmap) {
            if (request < shownRequest) {
                return
            }
            shownRequest = request
            this@ImageAdView.imageView.setImageBitmap(bitmap)
        }

        /**
         * Failures are ignored, so the view keeps whatever bitmap it already had.
         */
        override fun onError(error: LoadError) {
        }
    }
}
