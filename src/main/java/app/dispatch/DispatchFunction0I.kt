/*
 * Hands both stored values, in order, to the static call selected by kind; kind 0 takes an
 * XmlPullParser, and any kind above 2 falls to the last branch.
 */
package app.dispatch

import com.inmobi.media.Fl
import com.yandex.mobile.ads.common.AdRequestError
import com.yandex.mobile.ads.video.playback.model.VideoAd

import org.xmlpull.v1.XmlPullParser

import yads.cs5
import yads.ns5
import yads.pl2

class DispatchFunction0I(@JvmField val kind: Int, @JvmField val first: Any?, @JvmField val second: Any?) : Function0<Any?> {
    override fun invoke(): Any? = when (kind) {
        0 -> Fl.f(first as XmlPullParser, second as Fl)
        1 -> cs5.a(first as cs5, second as AdRequestError)
        2 -> ns5.j(first as ns5, second as VideoAd)
        else -> pl2.c(first as pl2, second as kotlin.jvm.internal.q0)
    }
}
