/*
 * One-argument callback. Type 0 passes owner, parent and value to d75.a. Any other type requires a
 * Throwable value, unlocks owner with parent's c and returns Unit.
 */
package adapters

import kotlin.jvm.internal.q0
import sp.d
import yads.c75
import yads.d75
import yads.ia5

class ErrorHandler(
    val type: Int,
    val owner: Any,
    val parent: Any,
) : (Any?) -> Any? {

    override fun invoke(value: Any?): Any? = when (type) {
        0 -> d75.a(
            owner as q0,
            parent as c75,
            value as ia5,
        )
        else -> {
            val cause = value as Throwable
            val lockOwner = (parent as d.a_2).c
            (owner as d).unlock(lockOwner)
            Unit
        }
    }
}
