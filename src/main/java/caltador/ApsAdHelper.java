/*
 * Provides argument validation and JSON parsing for APS ads. isAnyBlank returns true, after
 * logging a fatal entry, when no arguments are given, any argument is null or any String argument
 * is blank. parseAd applies that check and then builds an ApsAd from the JSON fields.
 * hasRequiredKeys lets callers pre-screen raw JSON text before parsing.
 */
package caltador;

import java.lang.ref.WeakReference;

import kotlin.text.p_2;

import app.web.view.AdListener2;
import logger.AdLogger;
import logtypes.LogCategory;
import logtypes.LogSeverity;
import model.AdType;

import org.json.JSONObject;

public final class ApsAdHelper {

    public static boolean isAnyBlank(Object... values) {
        try {
            // Each invalid case throws so that all of them reach the single logging path in the
            // catch block below.
            if (values.length == 0) {
                throw new IllegalArgumentException("Invalid parameters passed");
            }

            for (Object val : values) {
                if (val == null) {
                    throw new IllegalArgumentException("Invalid parameters passed");
                }
                if (val instanceof String) {
                    String strValue = (String) val;
                    // For example, "   " trims to length 0 and counts as blank, while " a " does
                    // not.
                    if (strValue.trim().length() == 0) {
                        throw new IllegalArgumentException("Invalid parameters passed");
                    }
                }
            }

            return false;
        } catch (IllegalArgumentException e) {
            AdLogger.log(LogSeverity.FATAL, LogCategory.EXCEPTION, "Invalid argument for calling the method", e);
            return true;
        }
    }

    public static ApsAd parseAd(JSONObject jSONObject, AdListener2 adListener) throws Exception {
        if (ApsAdHelper.isAnyBlank(jSONObject, adListener)) {
            return null;
        }
        // Height and width must be numeric strings; a missing key or a non-number throws and is
        // passed to the caller.
        AdType fmt = AdFormatUtils.fromSize(com.amazon.device.ads.d.DISPLAY,
                Integer.parseInt(jSONObject.getString("height")),
                Integer.parseInt(jSONObject.getString("width")));
        ApsAd ad = new ApsAd(fmt);
        ad.l = jSONObject.getString("amznbdr");
        ad.k = jSONObject.getJSONObject("sdkb");
        ad.f_3 = jSONObject.getString("impUrl");
        ad.listener = new WeakReference<>(adListener);
        return ad;
    }

    public static boolean hasRequiredKeys(String jsonString) {
        // Besides the two p_2.n checks, this only tests for substrings, so a key name that appears
        // inside a value also passes.
        return !p_2.n(jsonString, null, false) &&
               !p_2.n(jsonString, "", false) &&
               jsonString.contains("amznbdr") &&
               jsonString.contains("sdkb") &&
               jsonString.contains("impUrl");
    }
}
