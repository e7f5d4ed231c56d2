/* Stand-in for the Pangle SDK public API (com.bytedance.sdk.openadsdk.api), served by no registry
 * reached here: only the members the project calls. No ad server is reachable, so every ad request
 * fails with Pangle's no-ad error. */
package com.bytedance.sdk.openadsdk.api.model;

public class PAGAdEcpmInfo {
    private final String revenue;

    public PAGAdEcpmInfo(String revenue) {
        this.revenue = revenue;
    }

    public String getRevenue() {
        return revenue;
    }
}
