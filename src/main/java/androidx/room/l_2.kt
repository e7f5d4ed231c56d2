/*
 * Implements a one-argument function that switches on kind and casts the captured target and the
 * argument per branch. The branches call e on a RoomDatabase, read the stored progress of one work
 * spec, format a map entry as key=value, and react to an engine job ending. They also append a
 * byte through sn.c.g, and the remaining kinds forward to static helpers.
 */
package androidx.room

import androidx.sqlite.SQLiteConnection
import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.work.Data

import com.inmobi.media.W
import com.inmobi.media.j1_2
import com.inmobi.media.l1_2

import jp.s2_2
import jp.x1_2
import jp.y1_2

import ln.i0

import yads.g62
import yads.jl2
import yads.w55

// Runs the lambda body selected by kind on the captured target.
class l_2(
    val target: Any?,
    val kind: Int,
) : (Any?) -> Any? {
    override fun invoke(db: Any?): Any? {
        when (kind) {
            0 -> {
                db as SupportSQLiteDatabase
                (target as RoomDatabase).e()
                return Unit
            }
            1 -> {
                val id = target as String
                val conn = db as SQLiteConnection
                // Only the first matching row is read. The result is null when no row matches or
                // the progress column is NULL; otherwise it is the blob decoded by
                // Data.fromByteArray.
                val statement = conn.prepare("SELECT progress FROM WorkProgress WHERE work_spec_id=?")
                return try {
                    statement.bindText(1, id)
                    val step = statement.step()
                    var data: Data? = null
                    if (step) {
                        val bs: ByteArray? = if (statement.isNull(0)) null else statement.getBlob(0)
                        if (bs != null) {
                            data = Data.fromByteArray(bs)
                        }
                    }
                    data
                } finally {
                    statement.close()
                }
            }
            2 -> return j1_2.a(target as l1_2, db as W)
            3 -> {
                val entry = db as Map.Entry<*, *>
                val map = target as kotlin.collections.d<*, *>
                val builder = StringBuilder()
                val key = entry.key
                // A map that contains itself is printed as "(this Map)" instead of recursing
                builder.append(if (key === map) "(this Map)" else key.toString()).append('=')
                val value = entry.value
                // The value gets the same identity check as the key, so an entry mapping k to the
                // map itself prints as k=(this Map).
                return builder.append(if (value !== map) value.toString() else "(this Map)").toString()
            }
            4 -> {
                val cause = db as Throwable?
                val self = target as s2_2
                // A non-null cause is logged and passed to y1_2.b with the message "Engine
                // failed". A null cause is logged as completion, and complete() is then called on
                // the target cast to x1_2.
                if (cause != null) {
                    i0.a.h("Cancelling request because engine Job failed with error: $cause")
                    y1_2.b(self, "Engine failed", cause)
                } else {
                    i0.a.h("Cancelling request because engine Job completed")
                    (self as x1_2).complete()
                }
                return Unit
            }
            5 -> return jl2.b(target as jl2, db as g62)
            6 -> return w55.a(target as w55, db as Boolean)
            else -> {
                // Unlike the k_2 encoder, every byte goes through sn.c.g, with no special case for
                // spaces and no check against the allowed sets.
                val byte = db as Byte
                val sb = target as StringBuilder
                sb.append(sn.c.g(byte))
                return Unit
            }
        }
    }
}
