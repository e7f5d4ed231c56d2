package install.referrer

import android.os.RemoteException

/**
 * Connection-based client. Referrer details are read through fetchDetails while isConnected is
 * true.
 */
abstract class InstallReferrerClient {
    /**
     * Whether this client is currently connected to the GetApps referrer service.
     */
    abstract val isConnected: Boolean

    /**
     * Ends the connection with the remote GetApps service
     */
    abstract fun disconnect()

    /**
     * Fetches the referrer details from the connected service.
     */
    @Throws(RemoteException::class)
    abstract fun fetchDetails(): ReferrerDetails

    companion object
}
