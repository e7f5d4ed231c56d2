/*
 * When invoked, builds a log line announcing the start of a download for the given message.
 */
package download

import kotlin.jvm.functions.Function0

internal class LogStartingDownload(val message: String) : Function0<String> {

    override operator fun invoke(): String = "Starting download $message"
}
