/*
 * Acts as a one-argument function chosen by b_4. Selector 0 checks a work spec's dependencies in
 * SQL, and the others forward c and the argument to helper calls. The secondary constructor fixes
 * the selector at 4.
 */
package androidx.work.impl.model

import androidx.sqlite.SQLiteConnection
import com.inmobi.ads.InMobiNative
import com.inmobi.media.Hc
import com.inmobi.media.I2
import com.inmobi.media.La
import yads.o15

/** Runs one of several callbacks, selected by [b_4]. */
class d(
    @JvmField val c: Any?,
    @JvmField val b_4: Int,
) : (Any?) -> Any? {

    constructor(c1: fn.c, c2: pn.c) : this(c1, 4)

    override fun invoke(p1: Any?): Any? =
        when (b_4) {
            0 -> {
                // COUNT(*)=0 yields 1 when no prerequisite of work spec c has a state other than
                // 2. For example, with prerequisites in states 2 and 0 the count is 1, the
                // expression is 0, and the result is false.
                val _stmt = (p1 as SQLiteConnection).prepare("SELECT COUNT(*)=0 FROM dependency WHERE work_spec_id=? AND prerequisite_id IN (SELECT id FROM workspec WHERE state!=2)")
                try {
                    var _result = false
                    _stmt.bindText(1, c as String)
                    if (_stmt.step()) {
                        val _tmp: Int
                        _tmp = _stmt.getLong(0).toInt()
                        _result = _tmp != 0
                    }
                    _result
                } finally {
                    _stmt.close()
                }
            }
            1 -> {
                (c as lp.t_2).m(p1 as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.media.stream.g.a_2)
                Unit
            }
            2 -> Hc.a(c as Hc, p1 as InMobiNative)
            3 -> La.a(c as La, p1 as I2)
            4 -> {
                // A null argument does nothing; only a non-null Throwable triggers the call.
                if (p1 as Throwable? != null) (c as fn.c).k.a(qn.b.e)
                Unit
            }
            else -> o15.b(c as o15, p1 as Long)
        }
}
