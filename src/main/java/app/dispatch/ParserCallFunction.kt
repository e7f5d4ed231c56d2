/*
 * Calls Fl.a with parser, first, helper and second, in that order, which differs from the
 * constructor order.
 */
package app.dispatch

import com.inmobi.media.Fl

import org.xmlpull.v1.XmlPullParser

class ParserCallFunction(
    @JvmField val parser: XmlPullParser,
    @JvmField val helper: Fl,
    @JvmField val first: kotlin.jvm.internal.l0_2,
    @JvmField val second: kotlin.jvm.internal.l0_2
) : Function0<Any?> {
    override fun invoke(): Any? = Fl.a(parser, first, helper, second)
}
