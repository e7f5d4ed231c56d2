/*
 * Wraps the Bundle returned by the referrer service without reading any field from it.
 */
package install.referrer

import android.os.Bundle

class ReferrerDetails(
    val mOriginalBundle: Bundle
) {
    companion object
}
