/*
 * Acts as a one-argument function chosen by b: 0 runs a bulk UPDATE, 1 to 9 forward the argument
 * to helper calls, and every other value looks up a serializer for a KClass.
 */
package androidx.work.impl.model

import androidx.room.util.getTotalChangedRows
import androidx.sqlite.SQLiteConnection
import bq.y1_2
import kotlinx.serialization.KSerializer
import yads.ck1
import yads.d71
import yads.e61
import yads.fi1
import yads.k10
import yads.kp0
import yads.ml1
import yads.o10
import yads.r41
import yads.s51
import kotlin.reflect.KClass

/** Runs one of several callbacks, selected by [b]. */
class d0(
    @JvmField val b: Int,
) : (Any?) -> Any? {

    override fun invoke(p1: Any?): Any? =
        when (b) {
            0 -> {
                val connection = p1 as SQLiteConnection
                val _stmt = connection.prepare("UPDATE workspec SET schedule_requested_at=-1 WHERE state NOT IN (2, 3, 5)")
                try {
                    _stmt.step()
                    // Returns the number of rows the UPDATE just changed. It reads this from the
                    // same connection right after stepping, so no other statement runs in between.
                    getTotalChangedRows(connection)
                } finally {
                    _stmt.close()
                }
            }
            1 -> ck1.c(p1)
            2 -> d71.e(p1)
            3 -> e61.c(p1)
            4 -> fi1.c(p1)
            5 -> kp0.a(p1 as String)
            6 -> ml1.a(p1)
            7 -> o10.a(p1 as k10)
            8 -> r41.c(p1)
            9 -> s51.a(p1 as String)
            else -> {
                val type = p1 as KClass<*>
                // The fallback lookup is tried only when the first lookup returns null and y1_2.c
                // accepts the type; if neither yields a serializer, the result is null.
                val strategy: KSerializer<*>? =
                    xp.l_2.c(type)
                        ?: if (y1_2.c(type)) xp.e_2(type) else null
                if (strategy != null) yp.a_2.b(strategy) else null
            }
        }
}
