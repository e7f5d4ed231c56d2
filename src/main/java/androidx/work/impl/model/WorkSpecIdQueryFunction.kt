package androidx.work.impl.model

import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement
import yads.be5
import yads.dd1
import yads.dl1
import yads.is3
import yads.k51
import yads.o01
import yads.rz0
import yads.sp0
import yads.uh1

/**
 * Function object that runs one of several bodies, picked by [kind]:
 * 0 loads the ids of unfinished work specs, the others delegate to library helpers.
 */
class WorkSpecIdQueryFunction(@JvmField val kind: Int) : Function1<Any?, Any?> {
	override fun invoke(o: Any?): Any? {
		when (kind) {
			0 -> {
				val _connection = o as SQLiteConnection
				// The listed values are state integers as written by
				// WorkTypeConverters.stateToInt, and ids in any other state are returned.
				val _sql: String = "SELECT id FROM workspec WHERE state NOT IN (2, 3, 5)"
				val _stmt: SQLiteStatement = _connection.prepare(_sql)
				try {
					val _result: MutableList<String> = ArrayList<String>()
					while (_stmt.step()) {
						val _item: String = _stmt.getText(0)
						_result.add(_item)
					}
					// The list is empty when no row matches.
					return _result
				} finally {
					_stmt.close()
				}
			}
			// The remaining kinds pass o straight to the matching helper and return its result.
			1 -> return dd1.a(o)
			2 -> return dl1.i(o)
			3 -> return is3.a(o as be5)
			4 -> return k51.g(o)
			5 -> return o01.a(o)
			6 -> return rz0.d(o)
			7 -> return sp0.a(o as String)
			else -> return uh1.b(o)
		}
	}
}
