package androidx.work.impl.model

import androidx.sqlite.SQLiteConnection

/** Stores [b] as the last enqueue time of the work spec with id [c]. */
class d1_2(
    @JvmField val b: Long,
    @JvmField val c: String,
) : (Any?) -> Any? {

    override fun invoke(p1: Any?): Any? {
        // No row matches an unknown id, so nothing changes and no error is raised.
        val _stmt = (p1 as SQLiteConnection).prepare("UPDATE workspec SET last_enqueue_time=? WHERE id=?")
        try {
            _stmt.bindLong(1, b)
            _stmt.bindText(2, c)
            _stmt.step()
        } finally {
            _stmt.close()
        }
        return Unit
    }
}
