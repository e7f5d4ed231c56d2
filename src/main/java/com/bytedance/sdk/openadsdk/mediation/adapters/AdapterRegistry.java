/*
 * Maps short adapter keys to fully qualified adapter class names for the mediation layer.
 * getAdapterNames hands out a fixed list of fifteen keys, and getAdapterClassName turns one key
 * into its class name through a chain of string comparisons. The static set holds the same fifteen
 * class names those keys resolve to. Nothing is loaded or instantiated here: callers get only
 * strings, and the only shared state is the set, which is filled once when the class loads.
 */
package com.bytedance.sdk.openadsdk.mediation.adapters;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class AdapterRegistry {
    /**
     * Filled once by the static block below with the fifteen class names that getAdapterClassName
     * returns for the keys in getAdapterNames. The "test" key's class is not in it. As a HashSet
     * it keeps no order.
     */
    private static final Set<String> ADAPTER_CLASS_NAMES = new HashSet();

    static {
        ADAPTER_CLASS_NAMES.add("com.bytedance.sdk.openadsdk.adapter.PangleMediationAdapter");
        ADAPTER_CLASS_NAMES.add("com.bytedance.sdk.openadsdk.mediation.adapter.unity.UnityMediationAdapter");
        ADAPTER_CLASS_NAMES.add("com.bytedance.sdk.openadsdk.mediation.adapter.admob.AdMobMediationAdapter");
        ADAPTER_CLASS_NAMES.add("com.bytedance.sdk.openadsdk.mediation.adapter.ironsource.IronSourceMediationAdapter");
        ADAPTER_CLASS_NAMES.add("com.bytedance.sdk.openadsdk.mediation.adapter.applovin.AppLovinMediationAdapter");
        ADAPTER_CLASS_NAMES.add("com.bytedance.sdk.openadsdk.mediation.adapter.vungle.VungleMediationAdapter");
        ADAPTER_CLASS_NAMES.add("com.bytedance.sdk.openadsdk.mediation.adapter.mintegral.MintegralMediationAdapter");
        ADAPTER_CLASS_NAMES.add("com.bytedance.sdk.openadsdk.mediation.adapter.bigo.BigoMediationAdapter");
        ADAPTER_CLASS_NAMES.add("com.bytedance.sdk.openadsdk.mediation.adapter.gam.GoogleAdManagerMediationAdapter");
        ADAPTER_CLASS_NAMES.add("com.bytedance.sdk.openadsdk.mediation.adapter.dtexchange.DTExchangeMediationAdapter");
        ADAPTER_CLASS_NAMES.add("com.bytedance.sdk.openadsdk.mediation.adapter.chartboost.ChartboostMediationAdapter");
        ADAPTER_CLASS_NAMES.add("com.bytedance.sdk.openadsdk.mediation.adapter.line.LineMediationAdapter");
        ADAPTER_CLASS_NAMES.add("com.bytedance.sdk.openadsdk.mediation.adapter.inmobi.InmobiMediationAdapter");
        ADAPTER_CLASS_NAMES.add("com.bytedance.sdk.openadsdk.mediation.adapter.webeye.WebEyeMediationAdapter");
        ADAPTER_CLASS_NAMES.add("com.bytedance.sdk.openadsdk.mediation.adapter.opera.OperaMediationAdapter");
    }

    /**
     * Builds a fresh ArrayList on each call, so a caller may add or remove entries without
     * affecting later calls. The order is fixed and differs from the branch order in
     * getAdapterClassName. It has fifteen keys and leaves out "test", which getAdapterClassName
     * still accepts.
     */
    public static List<String> getAdapterNames() {
        List<String> adapterList = new ArrayList();
        adapterList.add("pangle");
        adapterList.add("admob");
        adapterList.add("unity");
        adapterList.add("applovin");
        adapterList.add("ironsource");
        adapterList.add("mintegral");
        adapterList.add("vungle");
        adapterList.add("bigo");
        adapterList.add("gam");
        adapterList.add("dtexchange");
        adapterList.add("chartboost");
        adapterList.add("line");
        adapterList.add("inmobi");
        adapterList.add("webeye");
        adapterList.add("opera");
        return adapterList;
    }

    /**
     * Compares the key against each literal in turn with the literal as receiver, so a null key
     * matches nothing and falls through instead of throwing. Matching is exact and case-sensitive:
     * "test" yields the TestMediationAdapter name, while "Test" or an unknown key such as "foo"
     * reaches the end and gets the empty string, which callers must treat as no adapter.
     */
    public static String getAdapterClassName(String adapterName) {
        if ("pangle".equals(adapterName)) {
            return "com.bytedance.sdk.openadsdk.adapter.PangleMediationAdapter";
        }
        if ("unity".equals(adapterName)) {
            return "com.bytedance.sdk.openadsdk.mediation.adapter.unity.UnityMediationAdapter";
        }
        if ("admob".equals(adapterName)) {
            return "com.bytedance.sdk.openadsdk.mediation.adapter.admob.AdMobMediationAdapter";
        }
        if ("applovin".equals(adapterName)) {
            return "com.bytedance.sdk.openadsdk.mediation.adapter.applovin.AppLovinMediationAdapter";
        }
        if ("ironsource".equals(adapterName)) {
            return "com.bytedance.sdk.openadsdk.mediation.adapter.ironsource.IronSourceMediationAdapter";
        }
        if ("mintegral".equals(adapterName)) {
            return "com.bytedance.sdk.openadsdk.mediation.adapter.mintegral.MintegralMediationAdapter";
        }
        if ("vungle".equals(adapterName)) {
            return "com.bytedance.sdk.openadsdk.mediation.adapter.vungle.VungleMediationAdapter";
        }
        if ("bigo".equals(adapterName)) {
            return "com.bytedance.sdk.openadsdk.mediation.adapter.bigo.BigoMediationAdapter";
        }
        if ("gam".equals(adapterName)) {
            return "com.bytedance.sdk.openadsdk.mediation.adapter.gam.GoogleAdManagerMediationAdapter";
        }
        if ("dtexchange".equals(adapterName)) {
            return "com.bytedance.sdk.openadsdk.mediation.adapter.dtexchange.DTExchangeMediationAdapter";
        }
        if ("chartboost".equals(adapterName)) {
            return "com.bytedance.sdk.openadsdk.mediation.adapter.chartboost.ChartboostMediationAdapter";
        }
        if ("line".equals(adapterName)) {
            return "com.bytedance.sdk.openadsdk.mediation.adapter.line.LineMediationAdapter";
        }
        if ("inmobi".equals(adapterName)) {
            return "com.bytedance.sdk.openadsdk.mediation.adapter.inmobi.InmobiMediationAdapter";
        }
        if ("webeye".equals(adapterName)) {
            return "com.bytedance.sdk.openadsdk.mediation.adapter.webeye.WebEyeMediationAdapter";
        }
        // This key is accepted here although getAdapterNames never lists it, so only a caller that
        // already knows the key reaches this class name.
        if ("test".equals(adapterName)) {
            return "com.bytedance.sdk.openadsdk.mediation.adapter.test.TestMediationAdapter";
        }
        if ("opera".equals(adapterName)) {
            return "com.bytedance.sdk.openadsdk.mediation.adapter.opera.OperaMediationAdapter";
        }
        return "";
    }
}
