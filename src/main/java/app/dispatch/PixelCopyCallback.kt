/*
 * Forwards each pixel-copy result code, together with both stored values, to qg_2.a when the copy
 * finishes.
 */
package app.dispatch

import android.view.PixelCopy

import com.inmobi.media.qg_2

class PixelCopyCallback(@JvmField val first: kotlin.jvm.internal.l0_2, @JvmField val second: qg_2) : PixelCopy.OnPixelCopyFinishedListener {
    override fun onPixelCopyFinished(result: Int) {
        qg_2.a(first, second, result)
    }
}
