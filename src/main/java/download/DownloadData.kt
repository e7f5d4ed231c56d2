package download

import java.io.File
import kotlin.time.Duration

/**
 * Data returned after downloading a file.
 *
 * @property executionTime Time spent executing the download call.
 * @property output File containing the downloaded data.
 */
data class DownloadData(
    val executionTime: Duration,
    val output: File
)
