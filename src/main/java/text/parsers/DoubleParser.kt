/*
 * Parses text as a Double, giving null when the text is malformed.
 */
package text.parsers

class DoubleParser : StringParser() {
    override fun parse(value: String): Any? = runCatching {
        value.toDouble()
    }.getOrNull()
}
