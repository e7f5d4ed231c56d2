/*
 * Adapts Logger calls to Logger2. Message builders are wrapped by a_2 and logged under their tag,
 * and download failures are written under the "DownloadManager" tag through a CallbackAdapter.
 */
package log.bridge

import app.callback.CallbackAdapter
import download.LogDownloadFailed
import downloadlog.Logger
import logging.Logger2

class LoggerAdapter : Logger {

    override fun logMessage(tag: String?, messageBuilder: () -> String?) {
        Logger2.log(tag, androidx.compose.foundation.text2.a_2(messageBuilder))
    }

    override fun logDownloadFailed(messageBuilder: LogDownloadFailed) {
        val producer = CallbackAdapter(messageBuilder, 16)
        Logger2.writer.write("DownloadManager", producer)
    }
}
