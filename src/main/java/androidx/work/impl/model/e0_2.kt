/*
 * Acts as a one-argument function chosen by b: 0 queries the ids and states of work specs
 * registered under the name in c, 1 handles a click-through string for the object in c, and 2 to 4
 * and every other value forward c and the argument to helper calls.
 */
package androidx.work.impl.model

import androidx.sqlite.SQLiteConnection
import androidx.work.WorkInfo
import com.inmobi.ads.InMobiNative
import com.inmobi.media.Hc
import com.inmobi.media.Wg
import com.inmobi.media.jh_2
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.mraid.p_2
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.mraid.s_2
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.w1_2
import jp.h_2
import yads.k7_2
import yads.kp4
import yads.y6_2

/** Runs one of several callbacks, selected by [b]. */
class e0_2(
    @JvmField val c: Any?,
    @JvmField val b: Int,
) : (Any?) -> Any? {

    override fun invoke(p1: Any?): Any? =
        when (b) {
            0 -> {
                // The subquery matches by name, so all work specs that share one name come back;
                // an unknown name gives an empty list.
                val _stmt = (p1 as SQLiteConnection).prepare("SELECT id, state FROM workspec WHERE id IN (SELECT work_spec_id FROM workname WHERE name=?)")
                try {
                    var _argIndex = 1
                    _stmt.bindText(_argIndex, c as String)
                    ArrayList<WorkSpec.IdAndState>().apply {
                        while (_stmt.step()) {
                            val _item: WorkSpec.IdAndState
                            val _tmpId: String
                            _tmpId = _stmt.getText(0)
                            val _tmpState: WorkInfo.State
                            val _tmp: Int
                            _tmp = _stmt.getLong(1).toInt()
                            _tmpState = WorkTypeConverters.intToState(_tmp)
                            _item = WorkSpec.IdAndState(_tmpId, _tmpState)
                            add(_item)
                        }
                    }
                } finally {
                    _stmt.close()
                }
            }
            1 -> {
                val clickThrough = p1 as String
                val mraid = (c as w1_2).f
                val action =
                    p_2(mraid, s_2.ClickThrough, null)
                // The action goes to h_2.c before the listener below receives the string, so this
                // call always comes first.
                h_2.c(mraid.c, null, null, action, 3)
                // The safe call skips the listener when e is null, but the action above has still
                // been sent.
                mraid.e?.a(clickThrough)
                Unit
            }
            2 -> Hc.f(c as Hc, p1 as InMobiNative)
            3 -> jh_2.a(c as jh_2, p1 as Wg)
            4 -> kp4.a(c as kp4, p1 as Throwable)
            else -> y6_2.a(c as k7_2, p1 as cq.w_2)
        }
}
