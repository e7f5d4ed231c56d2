package app.fs

import androidx.browser.trusted.g
import java.nio.file.DirectoryStream
import java.nio.file.Path

open class PathListing : MidDirectory
{
    constructor() : super(0)

    companion object
    {
        /**
         * Lists the entries of this directory; the stream is always closed.
         */
        @JvmStatic
        fun Path.listDirectory(): List<Path>
        {
            val stream = g.e(this) as DirectoryStream<Path>
            // Entries are copied out before use closes the stream, even if toList throws.
            return stream.use { s -> s.toList() }
        }
    }
}
