/*
 * Parses text as a Long, giving null on failure, and coerces other values to Long.
 */
package text.parsers

import android.support.v4.media.e_2

class LongParser : StringParser() {
    override fun parse(value: String): Any? = runCatching {
        value.toLong()
    }.getOrNull()

    /**
     * Numbers are truncated by toLong, so 2.9 becomes 2. Strings go through e_2.l, and any other
     * type gives null.
     */
    fun coerce(value: Any): Any? = when (value) {
        is Number -> {
            value.toLong()
        }

        is String -> {
            e_2.l(this, value) as Long?
        }

        else -> {
            null
        }
    }
}
