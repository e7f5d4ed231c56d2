/*
 * Declares a store of mediation configuration. Callers feed it ad, network, ad-network list and
 * extra JSON through the apply methods. They can then ask whether a named network is enabled, get
 * its bid, network and waterfall settings, check whether configuration is ready and read its
 * version and time, and register a loaded ad with its request.
 */
package com.bytedance.sdk.openadsdk.mediation.config;

import com.bytedance.sdk.openadsdk.mediation.bidding.model.AdNetworkConfig;
import com.bytedance.sdk.openadsdk.mediation.bidding.model.BidConfig;
import com.bytedance.sdk.openadsdk.mediation.adn.waterfall.AdLoadInfo;
import com.bytedance.sdk.openadsdk.mediation.adn.waterfall.AdManager;
import com.bytedance.sdk.openadsdk.mediation.adn.waterfall.WaterfallConfig;

import java.util.Collection;

import org.json.JSONArray;
import org.json.JSONObject;

public interface AdnConfigStore {

    void applyAdConfig(JSONObject adJson);

    void applyNetworkConfig(JSONObject networkJson);

    void applyAdnList(JSONArray adns);

    void applyExtraConfig(JSONObject extraJson);

    boolean isAdnEnabled(String name);

    BidConfig getAdnInfo(String name);

    Collection<AdNetworkConfig> getAdnModels(boolean all);

    AdNetworkConfig getAdnModel(String name);

    WaterfallConfig getAdapter(String name);

    boolean isConfigReady();

    String getConfigVersion();

    long getConfigTime();

    void registerAd(AdLoadInfo adLoadInfo, AdManager adRequestModel);
}
