/*
 * Holds a flag name and its on/off state, compared by both fields.
 */
package flags

class NamedFlag(public val name: String, public val enabled: Boolean) {
	override fun equals(other: Any?): Boolean {
		if (this === other) return true
		if (other !is NamedFlag) return false
		if (name != other.name) return false
		if (enabled != other.enabled) return false
		return true
	}
	override fun hashCode(): Int {
		var result = name.hashCode()
		// Enabled adds 1 after multiplying the name hash by 31.
		result = 31 * result + (if (enabled) 1 else 0)
		return result
	}
	override fun toString(): String = "GateKeeper(name=${name}, value=${enabled})"
}
