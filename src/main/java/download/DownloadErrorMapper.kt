/*
 * Handles a failed download for one URL. It logs the failure through the download manager's
 * logger, then returns the network error's throwable as a failed Result.
 */
package download

import kotlin.jvm.functions.Function2
import app.http.NetworkResponse
import app.http.ThrowableHolder

internal class DownloadErrorMapper(
    private val downloadManager: DownloadManager.DownloadManagerImpl,
    private val url: String
) : Function2<NetworkResponse?, ThrowableHolder, Result<DownloadData?>> {

    override operator fun invoke(
        response: NetworkResponse?,
        networkError: ThrowableHolder
    ): Result<DownloadData?> {
        downloadManager.logger.error(LogDownloadFailed(networkError, url))
        return Result.failure(networkError.throwable)
    }
}
