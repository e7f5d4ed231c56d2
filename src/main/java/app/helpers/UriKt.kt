/*
 * Parses a string to a Uri and tries parseFallbackUri only when the plain parse has no scheme and
 * no leading slash. Returns null if parsing throws.
 */
package app.helpers

import android.net.Uri

fun String.toUriOrNull(): Uri? {
    return runCatching {
        val parsed = Uri.parse(this)
        val hasScheme = parsed.scheme?.isNotEmpty() == true
        when {
            hasScheme || startsWith("/") -> parsed
            else -> parseFallbackUri(this)?.let { fallback ->
                if (fallback.scheme?.isNotEmpty() == true || fallback.toString().startsWith("/")) {
                    fallback
                } else {
                    parsed
                }
            } ?: parsed
        }
    }.getOrNull()
}
