/*
 * When invoked, builds a download-failure log line from the error's message and the URL.
 */
package download

import kotlin.jvm.functions.Function0
import app.http.ThrowableHolder

internal class LogDownloadFailed(
    val error: ThrowableHolder,
    val url: String
) : Function0<String> {

    override operator fun invoke(): String =
        "Download failed (${error.throwable.message}): $url"
}
