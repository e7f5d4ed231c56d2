/*
 * Tracks connectivity as one of three strings (online, offline, unknown) based on the active
 * network's capabilities. startMonitoring takes a first reading, then registers a
 * ConnectivityManager callback; each capability change or network loss reads the active network
 * again through updateFromActiveNetwork and setStatus. setStatus runs under lock and changes the
 * stored network and status, bumping changeCount, only when one of them differs.
 * markOnlineIfUnchanged uses that counter so a caller can promote the status to online only if
 * nothing changed since it read getChangeCount. The listener fires only when the status leaves
 * offline or becomes online.
 */
package com.norvomex.appsflyer;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.os.Build;

import androidx.annotation.NonNull;

import java.util.concurrent.atomic.AtomicReference;

import common.AppContext;

public class NetworkStatus
{
    public interface StatusListener
    {
        public void onStatusChanged();
    }

    /**
     * Network from the last accepted update; setStatus compares against it to detect a switch
     * between networks.
     */
    private static Network activeNetwork;

    /**
     * Bumped under lock on every accepted change; volatile so getChangeCount can read it without
     * the lock.
     */
    private static volatile long changeCount;
    /**
     * Last status passed to setStatus. It can differ from status after markOnlineIfUnchanged,
     * which sets status but leaves this field alone. So a later unknown reading on the same
     * network counts as no change, and status stays online.
     */
    private static String reportedStatus = NetworkStatus.UNKNOWN;

    public static final String ONLINE = "online";
    public static final String OFFLINE = "offline";
    public static final String UNKNOWN = "unknown";

    private static final Object lock = new Object();
    /**
     * Value returned by getStatus; volatile so readers outside the lock see the latest write.
     */
    private static volatile String status = UNKNOWN;

    private static void setStatus(Network network, String status)
    {
        synchronized (lock)
        {
            // Compares networks safely when either side is null, so null to null counts as the
            // same network.
            boolean sameNetwork = activeNetwork == null ? network == null : activeNetwork.equals(network);
            boolean sameStatus = status.equals(reportedStatus);
            if (!sameNetwork || !sameStatus)
            {
                activeNetwork = network;
                reportedStatus = status;
                NetworkStatus.status = status;
                changeCount++;
            }
        }
    }

    public static void markOnlineIfUnchanged(long expectedChange)
    {
        synchronized (lock)
        {
            // Example: a caller reads count 5, then calls this with 5. If a callback has moved the
            // count to 6 in between, nothing happens. A reported offline is never overridden.
            if (expectedChange == changeCount && !OFFLINE.equals(reportedStatus))
                status = ONLINE;
        }
    }

    private static void updateFromActiveNetwork(ConnectivityManager connectivityManager)
    {
        Network network = connectivityManager.getActiveNetwork();
        if (network == null)
        {
            setStatus(null, OFFLINE);
            return;
        }
        NetworkCapabilities caps = connectivityManager.getNetworkCapabilities(network);
        // No capabilities or no INTERNET capability means offline. INTERNET plus VALIDATED means
        // online. INTERNET without validation means unknown.
        boolean internet = caps != null && caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        if (!internet)
            setStatus(network, OFFLINE);
        else if (caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED))
            setStatus(network, ONLINE);
        else
            setStatus(network, UNKNOWN);
    }

    public static boolean isOnline()
    {
        return ONLINE.equals(getStatus());
    }

    /**
     * True for both online and unknown; only offline counts as disconnected.
     */
    public static boolean isConnected() {
        return !OFFLINE.equals(getStatus());
    }

    public static String getStatus()
    {
        return status;
    }

    private static void notifyOnStatusChange(ConnectivityManager connectivityManager, AtomicReference<String> lastStatus, StatusListener listener)
    {
        updateFromActiveNetwork(connectivityManager);
        String newStatus = getStatus();
        // getAndSet stores the new value and returns the previous one, so each callback compares
        // against the status seen by this monitor's previous callback.
        String oldStatus = lastStatus.getAndSet(newStatus);

        // Examples: offline to unknown sets nowOnline; unknown to online sets nowValidated;
        // offline to online sets both; online to unknown or to offline sets neither.
        boolean nowOnline = !OFFLINE.equals(newStatus) && OFFLINE.equals(oldStatus);
        boolean nowValidated = !ONLINE.equals(oldStatus) && ONLINE.equals(newStatus);

        if ((nowOnline || nowValidated) && listener != null)
            listener.onStatusChanged();
    }

    public static void startMonitoring(StatusListener listener)
    {
        ConnectivityManager connectivityManager = (ConnectivityManager) AppContext.get().getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Without a ConnectivityManager the status is set to unknown and no callback is
        // registered, so this call never updates it again.
        if (connectivityManager == null)
        {
            setStatus(null, UNKNOWN);
            return;
        }
        updateFromActiveNetwork(connectivityManager);
        AtomicReference<String> lastStatus = new AtomicReference<>(getStatus());
        ConnectivityManager.NetworkCallback callback = new ConnectivityManager.NetworkCallback()
        {
            @Override
            public void onCapabilitiesChanged(@NonNull Network network, @NonNull NetworkCapabilities caps)
            {
                super.onCapabilitiesChanged(network, caps);
                checkAndNotify(connectivityManager, lastStatus, listener);
            }

            @Override
            public void onLost(@NonNull Network network)
            {
                super.onLost(network);
                checkAndNotify(connectivityManager, lastStatus, listener);
            }
        };
        // On API 24 and later the callback follows the default network. Older versions watch any
        // network with INTERNET, and each event still reads the active network.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
            connectivityManager.registerDefaultNetworkCallback(callback);
        else
        {
            NetworkRequest request = new NetworkRequest.Builder().addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET).build();
            connectivityManager.registerNetworkCallback(request, callback);
        }
    }

    /**
     * Public entry the registered callback uses; it delegates to notifyOnStatusChange.
     */
    public static void checkAndNotify(ConnectivityManager connectivityManager, AtomicReference<String> lastStatus, StatusListener listener)
    {
        notifyOnStatusChange(connectivityManager, lastStatus, listener);
    }

    public static long getChangeCount() {
        return changeCount;
    }
}
