/*
 * Holds two values and a kind; invoking it passes both, first then second, to the static call the
 * kind selects, and any kind above 2 takes the last branch.
 */
package app.dispatch

import com.inmobi.media.Fl

import org.xmlpull.v1.XmlPullParser

import yads.pl2
import yads.rq5
import yads.ul2
import yads.yq5

class DispatchFunction0C(@JvmField val kind: Int, @JvmField val first: Any?, @JvmField val second: Any?) : Function0<Any?> {
    override fun invoke(): Any? = when (kind) {
        0 -> Fl.a(first as XmlPullParser, second as Fl)
        1 -> pl2.e(first as pl2, second as kotlin.jvm.internal.q0)
        2 -> ul2.e(first as ul2, second as kotlin.jvm.internal.q0)
        else -> yq5.a(first as yq5, second as rq5)
    }
}
