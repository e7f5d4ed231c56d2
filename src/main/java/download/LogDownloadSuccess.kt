/*
 * When invoked, builds a download-success log line from the given message.
 */
package download

import kotlin.jvm.functions.Function0

internal class LogDownloadSuccess(val message: String) : Function0<String> {

    override operator fun invoke(): String = "Download success: $message"
}
