/*
 * Holds no target: the argument alone is cast per kind and passed to a static helper. Kind 0 only
 * checks that the argument is a SQLiteStatement and returns Unit, and any kind above 9 takes the
 * last branch.
 */
package androidx.room

import androidx.sqlite.SQLiteStatement

import yads.ad1
import yads.d9_2
import yads.dd1
import yads.dl1
import yads.dp0
import yads.fb1
import yads.g32
import yads.k51
import yads.ou0
import yads.tl3
import yads.ul2
import yads.xf1

// Runs the lambda body selected by kind.
class n_2(
    val kind: Int,
) : (Any?) -> Any? {
    override fun invoke(obj: Any?): Any? {
        when (kind) {
            0 -> {
                obj as SQLiteStatement
                return Unit
            }
            1 -> return ad1.a(obj)
            2 -> return dd1.a(obj as dp0)
            3 -> return dl1.f(obj)
            4 -> return fb1.a(obj)
            5 -> return g32.a(obj as Map.Entry<*, *>)
            6 -> return k51.d(obj)
            7 -> return ou0.b(obj)
            8 -> return tl3.a(obj as Throwable)
            9 -> return ul2.a(obj as d9_2)
            else -> return xf1.a(obj as String)
        }
    }
}
