/*
 * Dispatches on a fixed index to one of six bodies. Each body casts the stored payload and the
 * call argument to the types that branch needs. Index 2 returns the payload and ignores the
 * argument. Any index other than 0 to 4 falls to the last branch.
 */
package androidx.room.support

import android.text.Spanned
import android.view.View
import androidx.sqlite.db.SupportSQLiteDatabase
import com.inmobi.media.eh_2
import com.inmobi.media.jh_2
import java.util.Locale
import yads.bq_2
import yads.dm2
import yads.sk1
import yads.sm3
import yads.y91

/**
 * Runs one of several one-argument lambda bodies, chosen by [index].
 */
class b(@JvmField val payload: Any?, @JvmField val index: Int) : Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? = when (index) {
        0 -> (p1 as SupportSQLiteDatabase).setLocale(payload as Locale)
        1 -> jh_2.a(payload as jh_2, p1 as eh_2)
        2 -> payload
        3 -> bq_2.a(payload as View, p1 as Double)
        4 -> dm2.a(payload as dm2, p1 as sm3)
        else -> sk1.a(payload as y91, p1 as Spanned)
    }
}
