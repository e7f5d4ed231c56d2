/*
 * Static helpers that read device facts for event properties. Several of them catch failures and
 * return a default such as "", null, "Phone" or zeros instead of throwing. Hidden platform classes
 * are reached by reflection. HarmonyOS detection gates the version lookup, which tries a system
 * property first and a getprop shell command second. getAndroidId keeps its result in AppPrefs, so
 * later calls return the same value.
 */
package com.norvomex.track.property;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import prefs.AppPrefs;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.UUID;

public class DeviceInfo {
    /**
     * One monitor is shared by all callers of getNetworkType, so its cached type is kept apart
     * from the monitor that PropertyProvider creates.
     */
    private static final NetworkTypeMonitor networkTypeMonitor = new NetworkTypeMonitor();

    /**
     * "WIFI", "2G", "3G", "4G", "5G", or "NULL" when unknown (see NetworkTypeMonitor).
     */
    public static String getNetworkType(Context context) {
        return networkTypeMonitor.getNetworkType(context);
    }

    /**
     * The device's memory class: the heap size in MB that the system allows each app.
     */
    public static int getMemoryLevel(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        return activityManager.getMemoryClass();
    }

    /**
     * Runs a command through Runtime.exec and joins its standard output lines with no separator;
     * any failure, including a missing command, returns null.
     */
    private static String runCommand(String cmd) {
        InputStream inputStream = null;
        InputStreamReader isr = null;
        BufferedReader reader = null;
        try {
            java.lang.Process process = Runtime.getRuntime().exec(cmd);
            inputStream = process.getInputStream();
            isr = new InputStreamReader(inputStream);
            reader = new BufferedReader(isr);
            StringBuilder sb = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }
            return sb.toString();
        } catch (Throwable ignored) {
        } finally {
            if (reader != null) {
                try { reader.close(); } catch (Throwable ignored) {}
            }
            if (isr != null) {
                try { isr.close(); } catch (IOException ignored) {}
            }
        }
        return null;
    }

    @SuppressLint("HardwareIds")
    public static String getAndroidId(Context context) {
        // A value stored earlier under "_ANDROID_ID_" is reused without asking the system again.
        String androidId = AppPrefs.prefs.getString("_ANDROID_ID_", "");
        try{
            if (TextUtils.isEmpty(androidId)) {
                // From Android 10 the ANDROID_ID read is guarded for SecurityException, which is
                // only logged and leaves the id empty for the UUID fallback below.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    try {
                        androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
                    } catch (SecurityException e) {
                        Log.e("device", "Error: Requires special permissions or targeting pre-Android 10.");
                    }
                } else {
                    androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
                }
            }
            if (TextUtils.isEmpty(androidId)) {
                // When no system id is available, a random UUID is used; because it is written to
                // prefs below, later calls return that same UUID.
                androidId = UUID.randomUUID().toString();
            }
        }catch (Exception e){
        }
        AppPrefs.prefs.putString("_ANDROID_ID_", androidId);
        return androidId;
    }
    public static String getCarrierName(Context context) {
        String CARRIER_CMCC = "中国移动";
        String CARRIER_CUCC = "中国联通";
        String CARRIER_CTCC = "中国电信";
        String CARRIER_CTT = "中国铁通";
        String CARRIER_CN = "中国卫通";

        // Maps SIM MCC+MNC codes, all with mobile country code 460, to carrier display names;
        // several codes can map to one carrier.
        HashMap<String, String> operatorMap = new HashMap<String, String>() {{
            put("46000", CARRIER_CMCC);
            put("46002", CARRIER_CMCC);
            put("46007", CARRIER_CMCC);
            put("46008", CARRIER_CMCC);

            put("46001", CARRIER_CUCC);
            put("46006", CARRIER_CUCC);
            put("46009", CARRIER_CUCC);

            put("46003", CARRIER_CTCC);
            put("46005", CARRIER_CTCC);
            put("46011", CARRIER_CTCC);

            put("46004", CARRIER_CN);

            put("46020", CARRIER_CTT);
        }};
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String mccMnc = tm.getSimOperator(); // from SIM
            // A known code wins over the SIM's own operator name. An unknown or empty code falls
            // through to that name, and "" is returned when both are empty or an exception occurs.
            if (!TextUtils.isEmpty(mccMnc) && operatorMap.containsKey(mccMnc)) {
                return operatorMap.get(mccMnc);
            }
            String name = tm.getSimOperatorName();
            if (!TextUtils.isEmpty(name)) {
                return name;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
    public static int[] getScreenSize(Context context) {
        int width = 0;
        int height = 0;
        try {
            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            Display display = windowManager.getDefaultDisplay();
            display.getRotation();

            Point screenSize = new Point();
            // getRealSize reports the full display in pixels; the DisplayMetrics values replace it
            // only if this block throws, and [0, 0] is returned when it throws and no Resources
            // are available.
            display.getRealSize(screenSize);
            width = screenSize.x;
            height = screenSize.y;
        } catch (Exception e) {
            if (context.getResources() != null) {
                DisplayMetrics dm = context.getResources().getDisplayMetrics();
                width = dm.widthPixels;
                height = dm.heightPixels;
            }
        }
        return new int[]{width, height};
    }
    public static String getDeviceType(Context context){
        try {
            // Screen size buckets below LARGE (UNDEFINED, SMALL, NORMAL) report "Phone"; LARGE and
            // XLARGE report "Tablet".
            if ((context.getResources().getConfiguration().screenLayout
                    & Configuration.SCREENLAYOUT_SIZE_MASK)
                    < Configuration.SCREENLAYOUT_SIZE_LARGE) {
                return "Phone";
            }
            return "Tablet";
        }catch (Exception e){
            return "Phone";
        }
    }
    public static String getHarmonyVersion() {
        // Returns null on non-HarmonyOS devices, which PropertyProvider treats as plain Android.
        if (!isHarmonyOs()) return null;
        String version = getSystemProperty("hw_sc.build.platform.version", "");
        // If the property read is empty, the getprop command is tried, and a null or empty output
        // from it is passed through as the result.
        return TextUtils.isEmpty(version) ? runCommand("getprop " + "hw_sc.build.platform.version") : version;
    }
    /**
     * Returns harmonyOs when osCode is 0 or 2 and android for any other code;
     * selectByOsCodeInverse returns android for exactly those two codes.
     */
    private static int selectByOsCode(int osCode, int android, int harmonyOs) {
        if (osCode != 0 && osCode != 2) return android;
        return harmonyOs;
    }
    private static int selectByOsCodeInverse(int osCode, int android, int harmonyOs) {
        if (osCode == 0 || osCode == 2) return android;
        return harmonyOs;
    }

    private static String getSystemProperty(String key, String defaultValue) {
        try {
            // android.os.SystemProperties is a hidden platform class, so its static get(String) is
            // reached by reflection; an empty value or any reflection failure yields defaultValue.
            final Class<?> sp = Class.forName("android.os.SystemProperties");
            final Method get = sp.getDeclaredMethod("get", String.class);
            final String value = (String) get.invoke(sp, key);
            return TextUtils.isEmpty(value) ? defaultValue : value;
        } catch (Throwable ignored) {
            return defaultValue;
        }
    }
    private static boolean isHarmonyOs() {
        try {
            final Class<?> buildEx = Class.forName("com.huawei.system.BuildEx");
            final Method method = buildEx.getMethod("getOsBrand");
            final Object invoke = method.invoke(buildEx);
            // Only a brand string equal to "harmony", ignoring case, counts; a device without the
            // BuildEx class lands in the catch and gives false.
            return invoke != null && "harmony".equalsIgnoreCase(invoke.toString());
        } catch (Throwable ignored) {
            return false;
        }
    }
}
