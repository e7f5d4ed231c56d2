/*
 * Zero-argument function that calls one of five targets on owner and arg. Types 0 to 3 each pick
 * their own target and every other value falls to xr5.a, so both fields must match the casts of
 * the chosen branch.
 */
package adapters

import com.yandex.mobile.ads.feed.FeedAdAdapter
import com.yandex.mobile.ads.video.playback.model.VideoAd
import kotlin.jvm.internal.q0
import yads.l02
import yads.ns5
import yads.pl2
import yads.pq5
import yads.ul2
import yads.vr5
import yads.xr5

class DeferredCall(
    val type: Int,
    val owner: Any,
    val arg: Any,
) : () -> Any? {

    override fun invoke(): Any? = when (type) {
        0 -> l02.a(
            owner as FeedAdAdapter,
            arg as pq5,
        )
        1 -> ns5.e(
            owner as ns5,
            arg as VideoAd,
        )
        2 -> pl2.d(
            owner as pl2,
            arg as q0,
        )
        3 -> ul2.a(
            owner as ul2,
            arg as q0,
        )
        else -> xr5.a(
            owner as xr5,
            arg as vr5,
        )
    }
}
