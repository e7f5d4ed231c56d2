/*
 * Tracks a referrer-service connection with an integer state. ReferrerServiceConnection's connect
 * callback stores the service interface and sets state to 2, disconnect sets 3, and a service loss
 * or remote failure sets 0. fetchDetails works only while state is 2 and both service and
 * connection are present. It sends the app's package name in a Bundle and wraps the returned
 * Bundle in ReferrerDetails.
 */
package install.referrer

import aidl.IGetAppsReferrerService
import android.content.ComponentName
import android.content.Context
import android.content.ServiceConnection
import android.os.Bundle
import android.os.IBinder
import android.os.IInterface
import android.os.RemoteException
import logging.ReferrerLog

/**
 * Implementation for [InstallReferrerClient]
 */
internal class InstallReferrerClientImpl(context: Context) :
    InstallReferrerClient() {
    private val context: Context
    /**
     * Values used here are 0 for initial, lost or failed, 2 for connected, and 3 after disconnect.
     */
    var state: Int = 0
    private var service: IGetAppsReferrerService? = null
    private var connection: ReferrerServiceConnection? = null
    override val isConnected: Boolean
        get() = state == 2 && service != null && connection != null

    init {
        // Keeping the application context avoids retaining a shorter-lived context passed in, and
        // unbinding uses this same context.
        this.context = context.applicationContext
    }

    override fun disconnect() {
        // State is set to 3 before unbinding, so isConnected is already false even if
        // unbindService throws.
        state = 3
        if (connection != null) {
            ReferrerLog.info("Unbinding from service.")
            context.unbindService(connection!!)
            connection = null
        }
        service = null
    }

    @Throws(RemoteException::class)
    override fun fetchDetails(): ReferrerDetails {
        if (!this.isConnected) {
            throw IllegalStateException("Service not connected. Please start a connection before using the service.")
        }
        val bundle = Bundle()
        bundle.putString("package_name", context.packageName)
        try {
            return ReferrerDetails(service!!.referrerBundle(bundle))
        } catch (e: RemoteException) {
            ReferrerLog.warn("RemoteException getting GetApps referrer information")
            // Resetting to 0 makes isConnected false, so later calls throw IllegalStateException
            // until the service reconnects; the RemoteException is still rethrown to the caller.
            state = 0
            throw e
        }
    }

    private inner class ReferrerServiceConnection(private val stateListener: ReferrerStateListener) :
        ServiceConnection {
        override fun onServiceConnected(componentName: ComponentName, iBinder: IBinder) {
            ReferrerLog.info("GetApps Referrer service connected.")
            // Use the local implementation when available, otherwise wrap the binder in a proxy
            val localInterface: IInterface? =
                iBinder.queryLocalInterface("com.miui.referrer.IGetAppsReferrerService")
            // A binder in the same process returns its own implementation; otherwise calls go
            // through a Proxy that holds the remote binder.
            this@InstallReferrerClientImpl.service =
                if (localInterface != null && localInterface is IGetAppsReferrerService) {
                    localInterface
                } else {
                    val proxy = IGetAppsReferrerService.Stub.Proxy()
                    proxy.remote = iBinder
                    proxy
                }
            state = 2
            // State is set to 2 before the listener is notified with 0.
            stateListener.onGetAppsReferrerSetupFinished(0)
        }

        override fun onServiceDisconnected(componentName: ComponentName) {
            ReferrerLog.warn("GetApps Referrer service disconnected.")
            // connection is kept here, so unbinding happens only in disconnect.
            service = null
            state = 0
            stateListener.onGetAppsServiceDisconnected()
        }
    }

    companion object
}
