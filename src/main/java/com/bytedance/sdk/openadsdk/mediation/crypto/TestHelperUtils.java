/*
 * Adds a test-tool user id to request URLs only in a test setup. isTestEnabled requires cz.lxf()
 * to be true plus both MediationState test flags; appendAnyDoorId then appends the id under the
 * name from getParamName. Any error is reported and leaves the URL unchanged.
 */
package com.bytedance.sdk.openadsdk.mediation.crypto;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.bytedance.sdk.component.utils.cz;
import com.bytedance.sdk.openadsdk.monitor.ErrorReporter;
import com.bytedance.sdk.openadsdk.mediation.config.MediationState;

public class TestHelperUtils {

    public static boolean isTestEnabled() {
        if (!cz.lxf()) {
            return false;
        }
        return MediationState.getInstance().isTestPackage()
                && MediationState.getInstance().isInternationalTestBuild();
    }

    // Appends the test tool id to the url when testing is enabled.
    public static String appendAnyDoorId(String url) {
        try {
            if (isTestEnabled()) {
                String anyDoorId = MediationState.getInstance().getUserId();
                // An empty user id also leaves the URL as passed in.
                if (!TextUtils.isEmpty(anyDoorId)) {
                    Log.d("TestHelperUtils", "AnyDoorId=" + anyDoorId);
                    return Uri.parse(url).buildUpon().appendQueryParameter(getParamName(), anyDoorId)
                            .appendQueryParameter("", "").toString();
                }
            }
        } catch (Throwable e) {
            ErrorReporter.report(e, "", "", "", 73, "");
        }
        return url;
    }

    private static String paramName;
    public static String getParamName() {
        // The decoded name is cached in a static field, and decoding repeats only while that field
        // is empty.
        if (TextUtils.isEmpty(paramName)) {
            paramName = new String(Base64.decode("", Base64.DEFAULT));
        }
        return paramName;
    }
}
