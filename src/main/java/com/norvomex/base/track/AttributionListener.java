/*
 * Callback contract with success and failure methods for two kinds of data: app-open attribution
 * and conversion data.
 */
package com.norvomex.base.track;

import java.util.Map;

public interface AttributionListener {
    void onAppOpenAttribution(Map<String, String> attributionData);

    void onAttributionFailure(String errorMessage);

    void onConversionDataSuccess(Map<String, Object> conversionData);

    void onConversionDataFail(String errorMessage);
}
