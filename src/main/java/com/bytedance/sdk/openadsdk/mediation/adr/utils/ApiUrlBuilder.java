/*
 * Appends one path to every base URL from the settings manager, keeping their order. For example,
 * bases "a" and "b" with "/x" give "a/x" and "b/x".
 */
package com.bytedance.sdk.openadsdk.mediation.adr.utils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ApiUrlBuilder {

    public static List<String> buildUrls(String extraPath) {
        List<String> apiUrls = com.bytedance.sdk.openadsdk.mediation.adr.core.settings.SettingsManager.getInstance().getBaseUrls();
        List<String> list = null;
        // When settings return null the result is null, not an empty list.
        if (apiUrls != null) {
            list = new ArrayList<>();
            Iterator<String> iterator = apiUrls.iterator();
            while (iterator.hasNext()) {
                String url = iterator.next();
                list.add(url + extraPath);
            }
        }
        return list;
    }
}
