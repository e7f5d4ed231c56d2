/*
 * Handles a finished download for one URL by logging success through the manager's logger and
 * wrapping the response time and output file in a successful Result.
 */
package download

import java.io.File
import kotlin.jvm.functions.Function2
import app.http.NetworkResponse

internal class DownloadResultMapper(
    private val downloadManager: DownloadManager.DownloadManagerImpl,
    private val url: String
) : Function2<NetworkResponse?, File?, Result<DownloadData?>> {

    override operator fun invoke(
        response: NetworkResponse?,
        file: File?
    ): Result<DownloadData?> {
        downloadManager.logger.log(
            "DownloadManager",
            LogDownloadSuccess(url)
        )
        // The result is still a success but carries null data when either the response time or the
        // file is missing.
        return Result.success(response?.executionTime?.let { time -> file?.let { DownloadData(time, it) } })
    }
}
