package com.lormetix.adn.ads.rewarded;

/** The reward the user earned: its type name and amount. */
public class RewardItem {
    private final String type;
    private final int amount;

    public RewardItem(String type, int amount) {
        this.type = type;
        this.amount = amount;
    }

    public String getType() {
        return type;
    }

    public int getAmount() {
        return amount;
    }

    @Override
    public String toString() {
        return "RewardItem{" + type + ", " + amount + "}";
    }
}
