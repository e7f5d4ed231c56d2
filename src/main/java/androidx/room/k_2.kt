/*
 * Implements a one-argument function that switches on kind and casts the captured target and the
 * argument to the types each branch expects, so a wrong pairing fails with ClassCastException. The
 * branches cover a Room configuration call, a work-spec update over a raw SQLite connection,
 * placing a Compose Placeable, appending bytes to a StringBuilder with spaces written as %20, and
 * forwarding to static helpers.
 */
package androidx.room

import android.content.Context
import android.widget.TextView

import androidx.compose.ui.layout.Placeable
import androidx.room.util.getTotalChangedRows
import androidx.sqlite.SQLiteConnection

import yads.e93
import yads.f93
import yads.g05
import yads.g62
import yads.jh5
import yads.jl2
import yads.tl2
import yads.u54
import yads.zp3

// Runs the lambda body selected by kind on the captured target.
class k_2(
    val target: Any?,
    val kind: Int,
) : (Any?) -> Any? {
    override fun invoke(db: Any?): Any? {
        when (kind) {
            0 -> {
                val config = db as DatabaseConfiguration
                return (target as RoomDatabase).b(config)
            }
            1 -> {
                val id = target as String
                val conn = db as SQLiteConnection
                // Every row with this id is moved to state 5, and its stop_reason becomes 1 if its
                // old state was 1 and -256 otherwise.
                val statement = conn.prepare("UPDATE workspec SET stop_reason = CASE WHEN state=1 THEN 1 ELSE -256 END, state=5 WHERE id=?")
                return try {
                    statement.bindText(1, id)
                    statement.step()
                    // Returns the number of rows changed by the step just run, so an unknown id
                    // yields 0. The finally block closes the statement even when binding or
                    // stepping throws.
                    getTotalChangedRows(conn)
                } finally {
                    statement.close()
                }
            }
            2 -> {
                val msg = db as com.moloco.sdk.xenoss.sdkdevkit.android.core.services.a_2.a_3.c
                (target as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.x_2).a(msg)
                return Unit
            }
            3 -> return kotlin.collections.a_2.b(target as kotlin.collections.a_2<*>, db)
            4 -> {
                val scope = db as androidx.compose.ui.layout.Placeable.PlacementScope
                // placeRelative needs the PlacementScope as receiver, and it puts the placeable at
                // the origin, mirrored in right-to-left layouts.
                with(scope) {
                    (target as Placeable).placeRelative(0, 0)
                }
                return Unit
            }
            5 -> return f93.a(target as f93, db as e93)
            6 -> return g05.a(target as TextView, db as Int)
            7 -> return jl2.a(target as jl2, db as g62)
            8 -> return tl2.a(target as tl2, db as jh5)
            9 -> return zp3.a(target as Context, db as u54)
            else -> {
                val ch = db as Byte
                val sb = target as StringBuilder
                // Byte 32 (space) becomes %20. Bytes in neither sn.c.a nor sn.c.d are appended as
                // the result of sn.c.g, and the rest as one char; for example, byte 65 becomes
                // 'A'.
                if (ch == 32.toByte()) {
                    sb.append("%20")
                } else if (!sn.c.a.contains(ch) && !sn.c.d.contains(ch)) {
                    sb.append(sn.c.g(ch))
                } else {
                    sb.append(ch.toInt().toChar())
                }
                return Unit
            }
        }
    }
}
