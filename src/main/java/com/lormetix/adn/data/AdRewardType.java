package com.lormetix.adn.data;

/** The kind of reward an ad grants, by its name (e.g. "coin"). */
public class AdRewardType {
    private final String name;

    public AdRewardType(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
