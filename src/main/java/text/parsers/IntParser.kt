/*
 * Parses text as an Int; malformed or out-of-range text gives null.
 */
package text.parsers

class IntParser : StringParser() {
    override fun parse(value: String): Any? = runCatching {
        value.toInt()
    }.getOrNull()
}
