package com.lormetix.adn.source;

/** The kinds of ad a view class can render; each is registered once its class is loaded. */
public enum AdSourceType {
    UNIFIED_BANNER, NATIVEUNIFIEDAD
}
