/*
 * Reads SIM and network operator details from the telephony service once and caches the operator
 * name, MCC and MNC in static fields. The first getter call triggers loadSimInfo. That load runs,
 * and marks itself done, only when an application context is available, so calls made before the
 * context is set try again later. getMcc prefers the MCC from the device resource configuration
 * and returns an empty string when the SIM state read as unknown or absent.
 */
package com.bytedance.sdk.openadsdk.mediation.crypto;

import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.report.ErrorReporter;
import com.bytedance.sdk.openadsdk.mediation.config.SdkContext;

public class SimInfo {

    /**
     * Set after the first load attempt that has a context, even when parts of it failed, so later
     * calls never query the telephony service again.
     */
    private static boolean initialized = false;
    private static String mnc;
    private static String simOperatorName;
    private static String mcc;
    /**
     * Starts true and is cleared only when the SIM state reads unknown or absent.
     */
    private static boolean simAvailable = true;

    /**
     * May return null if no operator id long enough to split was found.
     */
    public static String getMnc() {
        if (!initialized) loadSimInfo();
        return mnc;
    }

    public static String getSimOperatorName() {
        if (!initialized) loadSimInfo();
        return simOperatorName;
    }

    private static void loadSimInfo() {
        if (SdkContext.getAppContext() != null) {
            if (!initialized) {
                try {
                    TelephonyManager teleMan = (TelephonyManager) SdkContext.getAppContext().getSystemService("");
                    try {
                        // Unknown and absent are the only states that mark the SIM unavailable;
                        // every other state leaves the flag unchanged.
                        switch (teleMan.getSimState()) {
                            case TelephonyManager.SIM_STATE_UNKNOWN:
                            case TelephonyManager.SIM_STATE_ABSENT:
                                simAvailable = false;
                        }
                    } catch (Throwable e) {
                        ErrorReporter.report(e,"","","",45,"");

                    }
                    String operatorName = null;
                    try {
                        operatorName = teleMan.getSimOperatorName();
                    } catch (Throwable e) {
                        ErrorReporter.report(e,"","","",52,"");

                    }
                    String operatorId = null;
                    try {
                        operatorId = teleMan.getNetworkOperator();
                    } catch (Throwable e) {
                        ErrorReporter.report(e,"","","",58,"");

                    }
                    try {
                        // The network operator is preferred; a value under five characters, too
                        // short for a three-digit MCC plus a two-digit MNC, falls back to the SIM
                        // operator.
                        if (operatorId == null || operatorId.length() < 5) {
                            operatorId = teleMan.getSimOperator();
                        }
                    } catch (Throwable e) {
                        ErrorReporter.report(e,"","","",64,"");
                    }

                    // Operator id is MCC (first 3 digits) followed by MNC
                    String mccT = null;
                    String mncT = null;
                    // For "46001" this gives MCC "460" and MNC "01"; ids of four characters or
                    // fewer leave both null.
                    if (!TextUtils.isEmpty(operatorId)) {
                        if (operatorId.length() > 4) {
                            mccT = operatorId.substring(0, 3);
                            mncT = operatorId.substring(3);
                        }
                    }
                    // Only non-empty values overwrite the cached fields, which otherwise stay
                    // null.
                    if (!TextUtils.isEmpty(operatorName)) simOperatorName = operatorName;
                    if (!TextUtils.isEmpty(mccT)) mcc = mccT;
                    if (!TextUtils.isEmpty(mncT)) mnc = mncT;
                } catch (Throwable e) {
                    ErrorReporter.report(e,"","","",84,"");
                }
                initialized = true;
            }
        }

    }

    public static String getMcc() {
        try {
            if (!initialized) loadSimInfo();
            // A configuration MCC of 0 means none is set, so the cached telephony value is used
            // instead.
            int mccNum = SdkContext.getAppContext().getResources().getConfiguration().mcc;
            String ret = mccNum != 0 ? String.valueOf(mccNum) : mcc;
            // Checked after ret is computed, so an unavailable SIM always yields an empty string,
            // as does any exception in this method.
            if (!simAvailable) {
                return "";
            }
            return ret;
        } catch (Throwable e) {
            ErrorReporter.report(e,"","","",115,"");
        }
        return "";
    }

}
