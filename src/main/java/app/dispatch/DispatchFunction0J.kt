/*
 * Holds three values and a kind; invoking passes all three, in order, with kind 0 calling Fl.a and
 * every other kind vg3.b.
 */
package app.dispatch

import android.content.Context

import com.inmobi.media.Fl

import org.xmlpull.v1.XmlPullParser

import yads.g60
import yads.vg3
import yads.zr5

class DispatchFunction0J(@JvmField val first: Any?, @JvmField val second: Any?, @JvmField val third: Any?, @JvmField val kind: Int) : Function0<Any?> {
    override fun invoke(): Any? = when (kind) {
        0 -> Fl.a(first as XmlPullParser, second as Fl, third as kotlin.jvm.internal.l0_2)
        else -> vg3.b(first as Context, second as zr5, third as g60)
    }
}
