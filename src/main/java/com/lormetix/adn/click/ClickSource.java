package com.lormetix.adn.click;

/** What a click landed on; a click without one is reported with its own click mode. */
public interface ClickSource {
}
