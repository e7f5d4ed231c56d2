/*
 * Pairs a download URL with its deferred value of type r0.
 */
package download

import jp.r0

internal data class DownloadTask(
    val url: String,
    val deferred: r0
)
