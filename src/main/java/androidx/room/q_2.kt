/*
 * Implements a one-argument function keyed by kind, with no captured state. The work ranges from
 * stepping a statement and counting work specs to defaulting a nullable Long and installing a
 * retry step on a plugin builder. The other kinds cast the argument and forward it to a static
 * helper.
 */
package androidx.room

import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement

import ln.m0_2
import ln.n0

import yads.b81
import yads.ci1
import yads.hj1
import yads.jo_2
import yads.o01
import yads.rz0
import yads.xz0
import yads.z84
import yads.zy3

// Runs the lambda body selected by kind.
class q_2(
    val kind: Int,
) : (Any?) -> Any? {
    override fun invoke(obj: Any?): Any? {
        when (kind) {
            0 -> {
                val stmt = obj as SQLiteStatement
                return stmt.step()
            }
            1 -> {
                val conn = obj as SQLiteConnection
                val statement = conn.prepare("Select COUNT(*) FROM workspec WHERE LENGTH(content_uri_triggers)<>0 AND state NOT IN (2, 3, 5)")
                return try {
                    // COUNT(*) always yields one row, so the 0 fallback only covers a step that
                    // returns false. The Long count is narrowed to Int.
                    if (statement.step()) statement.getLong(0).toInt() else 0
                } finally {
                    statement.close()
                }
            }
            2 -> {
                val boxed = obj as Long?
                return if (boxed != null) boxed.toLong() else 0L
            }
            3 -> {
                obj as `in`.i
                return Unit
            }
            4 -> {
                val pluginBuilder = obj as mn.b<*>
                val config = pluginBuilder.b as m0_2
                // Fields a, b and c must be set before this runs. A null one throws
                // UninitializedPropertyAccessException naming shouldRetry, shouldRetryOnException
                // or delayMillis, as a lateinit read would.
                val shouldRetry = config.a
                    ?: throw UninitializedPropertyAccessException("lateinit property shouldRetry has not been initialized")
                val shouldRetryOnException = config.b
                    ?: throw UninitializedPropertyAccessException("lateinit property shouldRetryOnException has not been initialized")
                val delayMillis = config.c
                    ?: throw UninitializedPropertyAccessException("lateinit property delayMillis has not been initialized")
                // The step built by n0.b from the config values and the builder itself is
                // registered under mn.j_2.a.
                pluginBuilder.a(
                    mn.j_2.a,
                    n0.b(shouldRetry, shouldRetryOnException, config.f, delayMillis, config.e, pluginBuilder, config.d, null),
                )
                return Unit
            }
            5 -> return ci1.a(obj as b81)
            6 -> return hj1.a(obj)
            7 -> return jo_2.a(obj as z84)
            8 -> return o01.c(obj)
            9 -> return rz0.f(obj)
            10 -> return xz0.a(obj as String)
            else -> return zy3.b(obj)
        }
    }
}
