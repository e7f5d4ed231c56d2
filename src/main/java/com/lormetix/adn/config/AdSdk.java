package com.lormetix.adn.config;

import com.lormetix.adn.source.AdSourceType;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/** The ad source types this app can render; ad requests tell the server of them. */
public class AdSdk {
    private static final AdSdk INSTANCE = new AdSdk();

    private final Set<AdSourceType> sources = new CopyOnWriteArraySet<>();

    public static AdSdk getInstance() {
        return INSTANCE;
    }

    public void register(AdSourceType type) {
        sources.add(type);
    }

    public Set<AdSourceType> getSources() {
        return sources;
    }
}
