/*
 * Parses text as a Float, giving null when the text is malformed.
 */
package text.parsers

class FloatParser : StringParser() {
    override fun parse(value: String): Any? = runCatching {
        value.toFloat()
    }.getOrNull()
}
