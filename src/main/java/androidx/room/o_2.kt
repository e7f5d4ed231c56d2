/*
 * Applies a captured target to the argument chosen by kind. Kind 0 binds a RoomSQLiteQuery's
 * stored arguments onto the given statement, and every other kind forwards target and argument to
 * a static helper.
 */
package androidx.room

import androidx.sqlite.SQLiteStatement

import yads.cz2
import yads.jl2
import yads.pg
import yads.sj1
import yads.yj1

// Runs the lambda body selected by kind on the captured target.
class o_2(
    val target: Any?,
    val kind: Int,
) : (Any?) -> Any? {
    override fun invoke(stmt: Any?): Any? {
        when (kind) {
            0 -> {
                val statement = stmt as SQLiteStatement
                (target as RoomSQLiteQuery).bindTo(statement)
                return Unit
            }
            1 -> return cz2.a(target as cz2, stmt as String)
            2 -> return jl2.a(target as jl2, stmt as pg)
            else -> return sj1.a(target as yj1, stmt)
        }
    }
}
