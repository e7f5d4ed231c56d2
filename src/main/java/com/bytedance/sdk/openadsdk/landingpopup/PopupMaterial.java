/*
 * Immutable description of a popup, built through Builder either directly or by fromLoadResult
 * from a LandingPageConfig. When the config has a load result, it supplies the title, type, show
 * type, skip settings, full-screen flag and extras. Otherwise the type is derived from the ad
 * material and the Builder's defaults apply. The landing URL is picked from the ad material
 * according to the type, and isNoCreativeDirect and isEndcardDirect combine the type with the
 * numeric show type.
 */
package com.bytedance.sdk.openadsdk.landingpopup;

import com.bytedance.sdk.openadsdk.core.model.AdMaterial;
import com.bytedance.sdk.openadsdk.landing.base.EndcardUrlResolver;
import com.bytedance.sdk.openadsdk.fullscreen.page.LoadResult;
import com.bytedance.sdk.openadsdk.landing.config.LandingPageConfig;

import org.json.JSONObject;

public final class PopupMaterial {
    private final boolean allowSkip;
    private final JSONObject extras;
    private final boolean fullScreen;
    private final String landingUrl;
    private final AdMaterial material;
    private final String materialId;
    private final int showType;
    private final int skipDelay;
    private final String title;
    private final PopupType type;

    public enum PopupType {
        UNKNOWN,
        NO_CREATIVE_DIRECT,
        ENDCARD_DIRECT
    }

    /**
     * A null config is allowed and yields a material with every field at its default. Without a
     * load result, the title comes from the config, the type from LandingPageUtils.resolveType,
     * and the rest are showType 0, skipDelay -1, allowSkip true and fullScreen false.
     */
    public static PopupMaterial fromLoadResult(LandingPageConfig landingPageConfig) {
        LoadResult loadResult;
        AdMaterial adMaterial;
        if (landingPageConfig == null) {
            loadResult = null;
        } else {
            loadResult = landingPageConfig.getLoadResult();
        }
        if (landingPageConfig == null) {
            adMaterial = null;
        } else {
            adMaterial = landingPageConfig.getMaterial();
        }
        String title = loadResult == null ? landingPageConfig == null ? null : landingPageConfig.getTitle() : loadResult.getTitle();
        // A null type from the load result becomes UNKNOWN in setType.
        PopupType type = loadResult == null ? LandingPageUtils.resolveType(adMaterial) : loadResult.getType();
        return new Builder().setMaterialId(landingPageConfig == null ? null : landingPageConfig.getId()).setTitle(title)
                .setType(type).setLandingUrl(landingUrlOf(type, adMaterial))
                .setShowType(loadResult == null ? 0 : loadResult.getShowType())
                .setSkipDelay(loadResult == null ? -1 : loadResult.getSkipDelay())
                .setAllowSkip(loadResult == null || loadResult.isAllowSkip())
                .setFullScreen(loadResult != null && loadResult.isFullScreen())
                .setExtras(loadResult != null ? loadResult.getExtras() : null)
                .setMaterial(adMaterial).build();
    }

    /**
     * ENDCARD_DIRECT uses the resolved end card URL and NO_CREATIVE_DIRECT uses the material's
     * target URL; UNKNOWN, or missing material, gives null.
     */
    private static String landingUrlOf(PopupType popupType, AdMaterial adMaterial) {
        if (adMaterial == null) {
            return null;
        }
        if (popupType == PopupType.ENDCARD_DIRECT) {
            return EndcardUrlResolver.resolve(adMaterial);
        }
        if (popupType == PopupType.NO_CREATIVE_DIRECT) {
            return adMaterial.getTargetUrl();
        }
        return null;
    }

    /**
     * Copies each builder field once; extras keeps the same JSONObject reference the builder held.
     */
    private PopupMaterial(Builder builder) {
        this.materialId = builder.materialId;
        this.title = builder.title;
        this.type = builder.type;
        this.landingUrl = builder.landingUrl;
        this.showType = builder.showType;
        this.skipDelay = builder.skipDelay;
        this.allowSkip = builder.allowSkip;
        this.fullScreen = builder.fullScreen;
        this.extras = builder.extras;
        this.material = builder.material;
    }

    public String getMaterialId() {
        return this.materialId;
    }

    public String getTitle() {
        return this.title;
    }

    public PopupType getType() {
        return this.type;
    }

    public int getSkipDelay() {
        return this.skipDelay;
    }

    public int getShowType() {
        return this.showType;
    }

    public boolean isFullScreen() {
        return this.fullScreen;
    }

    public boolean isAllowSkip() {
        return this.allowSkip;
    }

    public AdMaterial getMaterial() {
        return this.material;
    }

    public String getLandingUrl() {
        return this.landingUrl;
    }

    /**
     * True if either the type is NO_CREATIVE_DIRECT or showType is 1. One material can therefore
     * also satisfy isEndcardDirect, for example type NO_CREATIVE_DIRECT with showType 2.
     */
    public boolean isNoCreativeDirect() {
        if (this.type != PopupType.NO_CREATIVE_DIRECT && this.showType != 1) {
            return false;
        }
        return true;
    }

    public boolean isEndcardDirect() {
        if (this.type != PopupType.ENDCARD_DIRECT && this.showType != 2) {
            return false;
        }
        return true;
    }

    /**
     * Defaults match fromLoadResult when there is no load result: UNKNOWN type, showType 0,
     * skipDelay -1 and allowSkip true. Each setter returns the builder for chaining.
     */
    public static final class Builder {
        private JSONObject extras;
        private AdMaterial material;
        private String materialId;
        private String landingUrl;
        private boolean fullScreen;
        private String title;
        private PopupType type = PopupType.UNKNOWN;
        private int showType = 0;
        private int skipDelay = -1;
        private boolean allowSkip = true;

        public Builder setMaterialId(String str) {
            this.materialId = str;
            return this;
        }

        public Builder setTitle(String str) {
            this.title = str;
            return this;
        }

        /**
         * Null is stored as UNKNOWN, so getType never returns null.
         */
        public Builder setType(PopupType popupType) {
            if (popupType == null) {
                popupType = PopupType.UNKNOWN;
            }
            this.type = popupType;
            return this;
        }

        public Builder setSkipDelay(int skipDelay) {
            this.skipDelay = skipDelay;
            return this;
        }

        public Builder setShowType(int showType) {
            this.showType = showType;
            return this;
        }

        public Builder setFullScreen(boolean fullScreen) {
            this.fullScreen = fullScreen;
            return this;
        }

        public Builder setAllowSkip(boolean allowSkip) {
            this.allowSkip = allowSkip;
            return this;
        }

        public Builder setExtras(JSONObject extras) {
            this.extras = extras;
            return this;
        }

        public Builder setLandingUrl(String str) {
            this.landingUrl = str;
            return this;
        }

        public Builder setMaterial(AdMaterial adMaterial) {
            this.material = adMaterial;
            return this;
        }

        public PopupMaterial build() {
            return new PopupMaterial(this);
        }
    }
}
