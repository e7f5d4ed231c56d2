/*
 * Copies the pixels of a view's window area into a new bitmap with PixelCopy and reports the
 * outcome to a ScreenshotListener. Checks run in order: API level, owning activity window, then
 * bitmap allocation. Each early exit calls onScreenshotFailed. The final result arrives
 * asynchronously through the PixelCopy callback on the supplied handler.
 */
package ui.screenshot

import android.app.Activity
import android.content.ContextWrapper
import android.graphics.Bitmap
import android.os.Build
import android.os.Handler
import android.view.PixelCopy
import android.view.View
import app.helpers.MapUtils
import app.helpers.findContentView
import app.helpers.getWindowBounds

object ScreenshotCapture {
    @JvmStatic
    fun captureScreenshot(
        view: View,
        handler: Handler,
        config: Bitmap.Config,
        screenshotListener: ScreenshotListener
    ) {
        // PixelCopy.request with a Window and a source Rect exists only from API 26.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            screenshotListener.onScreenshotFailed()
            return
        }

        val contentView = findContentView(view)
        val contentContext = contentView?.context
        val activity = when {
            contentContext is Activity -> contentContext
            // ContextWrapper contexts are passed to MapUtils.unwrapActivity. Any other context, or
            // a missing content view, yields no activity and therefore a failure.
            contentContext is ContextWrapper -> MapUtils.unwrapActivity(contentContext, 0)
            else -> null
        }
        val window = activity?.window
        if (window == null) {
            screenshotListener.onScreenshotFailed()
            return
        }

        val windowBounds = getWindowBounds(view)
        val bitmap = try {
            // The bitmap matches the window bounds; a zero width or height makes createBitmap
            // throw IllegalArgumentException, which is reported as a failure.
            Bitmap.createBitmap(windowBounds.width(), windowBounds.height(), config)
        } catch (e: Throwable) {
            screenshotListener.onScreenshotFailed()
            return
        }

        val copyListener = PixelCopy.OnPixelCopyFinishedListener { result ->
            if (result == 0) {
                screenshotListener.onScreenshotCaptured(bitmap)
            } else {
                screenshotListener.onScreenshotFailed()
            }
        }

        try {
            PixelCopy.request(window, windowBounds, bitmap, copyListener, handler)
        } catch (e: Throwable) {
            screenshotListener.onScreenshotFailed()
        }
    }
}
