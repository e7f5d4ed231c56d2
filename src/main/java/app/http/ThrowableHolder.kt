/*
 * Wraps a throwable; its text form is the throwable's own toString.
 */
package app.http

class ThrowableHolder(@JvmField val throwable: Throwable) {
    override fun toString(): String = throwable.toString()
}
