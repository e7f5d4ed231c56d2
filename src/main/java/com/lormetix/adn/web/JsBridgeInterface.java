package com.lormetix.adn.web;

/** An object a creative's page reaches as window[getBridgeName()]. */
public interface JsBridgeInterface {
    String getBridgeName();
}
