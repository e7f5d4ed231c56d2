/*
 * Classifies the current connection as "WIFI" or a cellular generation and caches the answer in
 * networkType. getNetworkType queries the system only while the cache holds "NULL".
 * registerNetworkListener hooks connectivity changes: losing the default network resets the cache
 * to "NULL", and a network becoming available triggers a lookup. Before Android N, a
 * CONNECTIVITY_CHANGE broadcast receiver is used in place of the network callback.
 */
package com.norvomex.track.property;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import androidx.core.content.ContextCompat;

public class NetworkTypeMonitor {
    /**
     * "NULL" marks an unknown type, and it is also the only value that lets getNetworkType query
     * again.
     */
    private String networkType = "NULL";
    private boolean refreshNeeded = true;

    private boolean hasPermission(Context context, String permission) {
        try {
            // ContextCompat.checkSelfPermission is called by reflection; if that lookup or call
            // fails, the permission is assumed granted.
            return PackageManager.PERMISSION_GRANTED == (int) ContextCompat.class
                    .getMethod("checkSelfPermission", Context.class, String.class)
                    .invoke(null, context, permission);
        } catch (Exception e) {
            return true;
        }
    }

    @SuppressLint("MissingPermission")
    private String resolveNetworkType(
            Context context,
            TelephonyManager tm,
            ConnectivityManager cm
    ) {
        int code = TelephonyManager.NETWORK_TYPE_UNKNOWN;

        try {
            if (tm != null) {
                // From Android 11, getDataNetworkType is used when READ_PHONE_STATE is granted;
                // otherwise the older getNetworkType is used. Any exception leaves the code at
                // UNKNOWN.
                code = Build.VERSION.SDK_INT >= Build.VERSION_CODES.R
                        && hasPermission(context, "android.permission.READ_PHONE_STATE")
                        ? tm.getDataNetworkType()
                        : tm.getNetworkType();
            }
        } catch (Exception ignored) {
        }

        // Falls back to the active network's subtype only when telephony gave no answer, for
        // example when the telephony call threw.
        if (code == TelephonyManager.NETWORK_TYPE_UNKNOWN && cm != null) {
            NetworkInfo ni = cm.getActiveNetworkInfo();
            if (ni != null) {
                code = ni.getSubtype();
            }
        }

        // TelephonyManager network type codes
        switch (code) {
            // For example, NETWORK_TYPE_LTE (13) maps to "4G" and NETWORK_TYPE_NR (20) to "5G";
            // any code not listed, including UNKNOWN (0), gives "NULL".
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
            case TelephonyManager.NETWORK_TYPE_GSM:
                return "2G";
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
            case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
                return "3G";
            case TelephonyManager.NETWORK_TYPE_LTE:
            case TelephonyManager.NETWORK_TYPE_IWLAN:
            case 19: // LTE carrier aggregation, which has no public constant
                return "4G";
            case TelephonyManager.NETWORK_TYPE_NR:
                return "5G";
            default:
                return "NULL";
        }
    }

    public String queryNetworkType(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm != null) {
                // Wi-Fi is checked first and wins even when a cellular type is also present;
                // connecting counts as well as connected.
                NetworkInfo wifiInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                if (wifiInfo != null && wifiInfo.isConnectedOrConnecting()) {
                    return "WIFI";
                }
            }

            return resolveNetworkType(context, (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE), cm);
        } catch (Exception e) {
            // Any exception from the service lookups reports "NULL", which leaves the cache open
            // to a later query.
            return "NULL";
        }
    }

    public String getNetworkType(Context context) {
        // A query result of "NULL" is not stored, so the next call tries again; once a real type
        // is cached, it is returned unchanged until onLost resets it.
        if (refreshNeeded && "NULL".equals(networkType)) {
            String result = queryNetworkType(context);
            if (!"NULL".equals(result)) {
                networkType = result;
                refreshNeeded = true;
            }
        }
        if(networkType.trim().isEmpty()){
            return "offline";
        }else{
            return networkType;
        }
    }

    public boolean isAirplaneModeOn(Context context) {
        // Reads the global setting with 0 as the default, so a missing setting means airplane mode
        // is off.
        return Settings.Global.getInt(
                context.getContentResolver(),
                Settings.Global.AIRPLANE_MODE_ON, 0
        ) != 0;
    }

    public void registerNetworkListener(Context context) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                if (cm != null) {
                    cm.registerDefaultNetworkCallback(new ConnectivityManager.NetworkCallback() {
                        @Override
                        public void onAvailable(Network network) {
                            // After an onLost reset the cache holds "NULL", so this call queries
                            // the new default network; otherwise it returns the cached type.
                            networkType = getNetworkType(context);
                            refreshNeeded = true;
                            super.onAvailable(network);
                        }
                        @Override
                        public void onLost(Network network) {
                            networkType = "NULL";
                            super.onLost(network);
                        }
                    });
                }
            } else {
                ConnectivityReceiver.ConnectivityListener listener = new ConnectivityReceiver.ConnectivityListener() {
                    @Override
                    public void onChanged() {
                        networkType = getNetworkType(context);
                        refreshNeeded = true;
                    }
                };
                ConnectivityReceiver receiver = new ConnectivityReceiver();
                receiver.setListener(listener);
                context.registerReceiver(receiver, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
            }
        } catch (Exception ignored) {
        }
    }
}
