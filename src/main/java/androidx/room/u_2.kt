/*
 * Implements a one-argument function keyed by kind, with no captured state. It collects integer
 * ids from a statement, returns a constraint controller's simple class name, prunes finished work
 * specs, tags a Compose semantics node, or forwards to static helpers. Kind 4 ignores its argument
 * and returns Unit.
 */
package androidx.room

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.testTag
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement
import androidx.work.impl.constraints.controllers.ConstraintController

import kotlin.collections.b1_2

import yads.d71
import yads.dh1
import yads.o22
import yads.py0
import yads.r22
import yads.tf1
import yads.xj1
import yads.y31
import yads.zy3

// Runs the lambda body selected by kind.
class u_2(
    val kind: Int,
) : (Any?) -> Any? {
    override fun invoke(obj: Any?): Any? {
        when (kind) {
            0 -> {
                val stmt = obj as SQLiteStatement
                val ids = lo.j_2<Int>()
                // Reads column 0 of each row until step returns false and narrows each Long to
                // Int. An empty result still hands an empty collection to b1_2.a.
                while (stmt.step()) {
                    ids.add(stmt.getLong(0).toInt())
                }
                return b1_2.a(ids)
            }
            1 -> {
                val controller = obj as ConstraintController
                return controller.javaClass.simpleName
            }
            2 -> {
                val conn = obj as SQLiteConnection
                // Deletes specs in state 2, 3 or 5 only when no dependency row lists them as the
                // prerequisite of a spec outside those states, so a spec that other pending work
                // still needs is kept.
                val statement = conn.prepare("DELETE FROM workspec WHERE state IN (2, 3, 5) AND (SELECT COUNT(*)=0 FROM dependency WHERE     prerequisite_id=id AND     work_spec_id NOT IN         (SELECT id FROM workspec WHERE state IN (2, 3, 5)))")
                try {
                    statement.step()
                } finally {
                    statement.close()
                }
                return Unit
            }
            3 -> {
                val props = obj as SemanticsPropertyReceiver
                // Description and test tag share one string, so tests and accessibility queries
                // find the node by the same text.
                props.contentDescription = "custom_timer_container"
                props.testTag = "custom_timer_container"
                return Unit
            }
            4 -> return Unit
            5 -> return d71.b(obj)
            6 -> return dh1.a(obj as String)
            7 -> return py0.a(obj)
            8 -> return r22.a(obj as o22)
            9 -> return tf1.a(obj)
            10 -> return xj1.c(obj)
            11 -> return y31.a(obj as String)
            else -> return zy3.b(obj as Number)
        }
    }
}
