/*
 * Builds a DownloadManagerImpl from a context, a temporary download directory and a logger. It
 * exposes construction as a three-argument function through one shared instance.
 */
package download

import android.content.Context
import java.io.File
import kotlin.jvm.functions.Function3
import logging.Logger

internal class DownloaderFactory
    : Function3<Context, File, Logger, DownloadManager.DownloadManagerImpl> {

    companion object {

        val instance = DownloaderFactory()
    }

    override operator fun invoke(
        context: Context,
        tempDownloadDir: File,
        logger: Logger
    ) : DownloadManager.DownloadManagerImpl =
        DownloadManager.DownloadManagerImpl(context, tempDownloadDir, logger)
}
