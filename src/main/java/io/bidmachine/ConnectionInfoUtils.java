/*
 * Builds the connection record for ad requests from a caller-supplied connection type, plus VPN
 * and proxy status read from the ConnectivityManager; each status is reported as undefined when it
 * cannot be determined.
 */
package io.bidmachine;

import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.os.Build;

import androidx.annotation.NonNull;

import com.explorestack.protobuf.adcom.ConnectionStatus;
import com.explorestack.protobuf.adcom.ConnectionType;
import com.explorestack.protobuf.adcom.Context;

import utils.Logger2;
import io.bidmachine.SystemServices;

public final class ConnectionInfoUtils {

    @NonNull
    public static Context.Device.Connection getConnection(@NonNull android.content.Context context,
                                                          @NonNull ConnectionType connectionType) {
        // The type is set first and never altered; only vpn and proxy are derived below.
        Context.Device.Connection.Builder builder = Context.Device.Connection.newBuilder()
                .setType(connectionType);

        // Determine VPN status
        NetworkCapabilities networkCapabilities = null;
        ConnectivityManager connectivityManager = SystemServices.getConnectivityManager(context);
        // VPN stays undefined when there is no connectivity manager, no active network or no
        // capabilities, or when the lookup throws; otherwise it shows whether the active network
        // carries a VPN transport.
        if (connectivityManager != null) {
            try {
                Network currentNetwork = connectivityManager.getActiveNetwork();
                if (currentNetwork != null) {
                    networkCapabilities = connectivityManager.getNetworkCapabilities(currentNetwork);
                }
            } catch (Throwable t) {
                Logger2.error(t);
            }
        }
        builder.setVpn(networkCapabilities == null
                ? ConnectionStatus.CONNECTION_STATUS_UNDEFINED
                : (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN)
                ? ConnectionStatus.CONNECTION_STATUS_ENABLED
                : ConnectionStatus.CONNECTION_STATUS_DISABLED));

        // Determine Proxy status
        ConnectionStatus proxyStatus;
        // Below API 24 the proxy status is always undefined; from API 24 on it is enabled exactly
        // when a default proxy is reported.
        if (Build.VERSION.SDK_INT < 24) {
            proxyStatus = ConnectionStatus.CONNECTION_STATUS_UNDEFINED;
        } else {
            ConnectivityManager connectionManager = SystemServices.getConnectivityManager(context);
            if (connectionManager == null) {
                proxyStatus = ConnectionStatus.CONNECTION_STATUS_UNDEFINED;
            } else {
                proxyStatus = connectionManager.getDefaultProxy() == null
                        ? ConnectionStatus.CONNECTION_STATUS_DISABLED
                        : ConnectionStatus.CONNECTION_STATUS_ENABLED;
            }
        }
        builder.setProxy(proxyStatus);

        return builder.build();
    }
}
