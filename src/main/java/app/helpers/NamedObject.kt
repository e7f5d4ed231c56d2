/*
 * Renders as its name plus hex hash code, built on first toString.
 */
package app.helpers

class NamedObject(val name: String) {
    private val lazyDescription by lazy {
        name + " @" + Integer.toHexString(hashCode())
    }
    override fun toString(): String = lazyDescription
}
