/*
 * Acts as a one-argument function whose behaviour is picked by kind: kind 0 ends the current
 * transaction on the captured RoomDatabase, and every other kind casts target and argument and
 * forwards both to a static helper.
 */
package androidx.room

import androidx.sqlite.db.SupportSQLiteDatabase

import com.inmobi.media.a6_2
import com.inmobi.media.l1_2

import yads.bn1
import yads.d91
import yads.kl2
import yads.w55

// Runs the lambda body selected by kind on the captured target.
class j_2(
    val target: Any?,
    val kind: Int,
) : (Any?) -> Any? {
    override fun invoke(database: Any?): Any? {
        when (kind) {
            0 -> {
                database as SupportSQLiteDatabase
                val roomDatabase = target as RoomDatabase
                roomDatabase.openHelper.writableDatabase.endTransaction()
                // The refresh is scheduled only once inTransaction turns false, so an inner
                // transaction ending does not trigger it.
                if (!roomDatabase.inTransaction()) {
                    roomDatabase.invalidationTracker.refreshVersionsAsync()
                }
                return Unit
            }
            1 -> return l1_2.a(target as l1_2, database as a6_2)
            2 -> return kl2.a(target as kl2, database as d91)
            else -> return w55.b(target as w55, database as bn1)
        }
    }
}
