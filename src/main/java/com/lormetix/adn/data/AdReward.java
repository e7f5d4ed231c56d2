package com.lormetix.adn.data;

/** An ad's reward: its type, amount, and the seconds the ad must be on screen to earn it. */
public class AdReward {
    private final AdRewardType type;
    private final int amount;
    private final int afterSeconds;

    public AdReward(AdRewardType type, int amount, int afterSeconds) {
        this.type = type;
        this.amount = amount;
        this.afterSeconds = afterSeconds;
    }

    public AdRewardType getType() {
        return type;
    }

    public int getAmount() {
        return amount;
    }

    public int getAfterSeconds() {
        return afterSeconds;
    }
}
