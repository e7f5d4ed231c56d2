/*
 * Each branch casts target and the argument to the types its kind expects. A mismatch throws
 * ClassCastException.
 */
package androidx.room

import androidx.compose.ui.layout.Placeable
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.db.SupportSQLiteDatabase

import callbacks.CompletionCallback

import yads.ia5
import yads.w55

// Runs one of several one-argument callbacks, chosen by kind, against target.
class i(val target: Any?, val kind: Int) :
    kotlin.jvm.functions.Function1<Any?, Any?> {

  override fun invoke(it: Any?): Any? {
    when (kind) {
      0 -> {
        val database = it as SupportSQLiteDatabase
        (target as RoomConnectionManager).g = database
        // Kind 0 stores the database on the connection manager as a side effect and returns Unit.
        return Unit
      }
      1 -> {
        val name = target as String
        val connection = it as SQLiteConnection
        // The name is bound as a parameter, and each returned row carries one work_spec_id.
        val statement = connection.prepare("SELECT work_spec_id FROM workname WHERE name=?")
        try {
          statement.bindText(1, name)
          val workSpecIds = ArrayList<String>()
          // Every row is collected in step order; no matching rows gives an empty list, not null.
          while (statement.step()) {
            workSpecIds.add(statement.getText(0))
          }
          return workSpecIds
        } finally {
          // The statement is closed even when stepping or reading throws.
          statement.close()
        }
      }
      2 -> {
        val callback = it as CompletionCallback
        val dao = target as com.moloco.sdk.acm.db.j_2
        return com.moloco.sdk.acm.db.c.a_2.a(dao, callback)
      }
      3 -> {
        // place is only callable inside a PlacementScope, so the argument supplies that scope and
        // target is placed at the origin, offset 0, 0.
        with(it as Placeable.PlacementScope) {
          (target as Placeable).place(0, 0)
        }
        return Unit
      }
      else -> {
        // Kind 4 and every other unlisted value land here.
        return w55.a(target as w55, it as ia5)
      }
    }
  }
}
