/*
 * Writes a new state to one workspec row. invoke prepares the UPDATE, binds the state as its
 * integer code and then the id, steps once, and closes the statement in finally even when binding
 * or stepping throws.
 */
package androidx.work.impl.model

import androidx.room.util.SQLiteConnectionUtil
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement
import androidx.work.WorkInfo

/**
 * Sets the state of one work spec and returns the number of changed rows.
 */
class UpdateWorkStateFunction(
	@JvmField val state: WorkInfo.State,
	@JvmField val workId: String
) : Function1<Any?, Any?> {
	override fun invoke(o: Any?): Any? {
		val _connection = o as SQLiteConnection
		val _sql: String = "UPDATE workspec SET state=? WHERE id=?"
		val _stmt: SQLiteStatement = _connection.prepare(_sql)
		try {
			var _argIndex: Int = 1
			val _tmp: Int = WorkTypeConverters.stateToInt(state)
			_stmt.bindLong(_argIndex, _tmp.toLong())
			_argIndex = 2
			_stmt.bindText(_argIndex, workId)
			_stmt.step()
			// Read right after the single step, so the count is 0 when no workspec row has this
			// id.
			return SQLiteConnectionUtil.getTotalChangedRows(_connection)
		} finally {
			_stmt.close()
		}
	}
}
