/* Stand-in for the Pangle SDK public API (com.bytedance.sdk.openadsdk.api), served by no registry
 * reached here: only the members the project calls. No ad server is reachable, so every ad request
 * fails with Pangle's no-ad error. */
package com.bytedance.sdk.openadsdk.api.reward;

public class PAGRewardItem {
    private final int rewardAmount;
    private final String rewardName;

    public PAGRewardItem(int rewardAmount, String rewardName) {
        this.rewardAmount = rewardAmount;
        this.rewardName = rewardName;
    }

    public int getRewardAmount() {
        return rewardAmount;
    }

    public String getRewardName() {
        return rewardName;
    }
}
