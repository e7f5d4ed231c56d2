/*
 * Recycles a bitmap and swallows any exception that recycle throws.
 */
package app.helpers

import android.graphics.Bitmap

internal fun Bitmap.recycleQuietly() {
    runCatching { recycle() }
}
