/*
 * Passes its two stored values, first then second, to the static call the kind selects; every kind
 * above 1 uses the last branch.
 */
package app.dispatch

import com.inmobi.media.Fl
import com.yandex.mobile.ads.video.playback.model.VideoAd

import org.xmlpull.v1.XmlPullParser

import yads.ns5
import yads.pl2

class DispatchFunction0H(@JvmField val kind: Int, @JvmField val first: Any?, @JvmField val second: Any?) : Function0<Any?> {
    override fun invoke(): Any? = when (kind) {
        0 -> Fl.e(first as XmlPullParser, second as Fl)
        1 -> ns5.i(first as ns5, second as VideoAd)
        else -> pl2.a(first as pl2, second as kotlin.jvm.internal.q0)
    }
}
