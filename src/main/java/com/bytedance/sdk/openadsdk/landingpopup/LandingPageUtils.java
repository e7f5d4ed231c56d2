/*
 * Static checks that classify ad material for the landing page popup: whether its resolved end
 * card URL carries a show_landingpage query key, which PopupType the material maps to, and its
 * template type.
 */
package com.bytedance.sdk.openadsdk.landingpopup;

import com.bytedance.sdk.openadsdk.core.model.AdMaterial;
import com.bytedance.sdk.openadsdk.core.model.AdTypeChecker;
import com.bytedance.sdk.openadsdk.core.model.TplInfo;
import com.bytedance.sdk.openadsdk.landing.base.EndcardUrlResolver;

public final class LandingPageUtils {
    public static boolean isLandingPageType(String str) {
        return "landingpage".equals(str);
    }

    public static boolean isLandingPage(AdMaterial adMaterial) {
        return adMaterial != null && hasShowLandingPageParam(EndcardUrlResolver.resolve(adMaterial));
    }

    /** Checks whether the URL query (before any fragment) contains a "show_landingpage" key. */
    public static boolean hasShowLandingPageParam(String str) {
        int indexOf;
        // Needs a '?' that is not the last character, and the query runs up to any '#'. Example:
        // a?x=1&show_landingpage#top gives the pairs x=1 and show_landingpage, and the second key
        // matches even without '='.
        if (str != null && str.length() != 0 && (indexOf = str.indexOf(63)) >= 0 && indexOf < str.length() - 1) {
            String substring = str.substring(indexOf + 1);
            int indexOf2 = substring.indexOf(35);
            if (indexOf2 >= 0) {
                substring = substring.substring(0, indexOf2);
            }
            for (String str2 : substring.split("&")) {
                int indexOf3 = str2.indexOf(61);
                if (indexOf3 >= 0) {
                    str2 = str2.substring(0, indexOf3);
                }
                if ("show_landingpage".equals(str2)) {
                    return true;
                }
            }
            return false;
        }
        return false;
    }

    /**
     * Checks run in order. No-creative-direct wins, then end-card-direct, and a URL carrying
     * show_landingpage also counts as ENDCARD_DIRECT; anything else is UNKNOWN.
     */
    public static PopupMaterial.PopupType resolveType(AdMaterial adMaterial) {
        if (AdTypeChecker.isNoCreativeDirect(adMaterial)) {
            return PopupMaterial.PopupType.NO_CREATIVE_DIRECT;
        }
        if (AdTypeChecker.isEndcardDirect(adMaterial)) {
            return PopupMaterial.PopupType.ENDCARD_DIRECT;
        }
        return isLandingPage(adMaterial) ? PopupMaterial.PopupType.ENDCARD_DIRECT : PopupMaterial.PopupType.UNKNOWN;
    }

    /**
     * Returns 0 when the material or its template info is missing.
     */
    public static int getTemplateType(AdMaterial adMaterial) {
        TplInfo tplInfo;
        if (adMaterial == null || (tplInfo = adMaterial.getTplInfo()) == null) {
            return 0;
        }
        return tplInfo.getTemplateType();
    }
}
