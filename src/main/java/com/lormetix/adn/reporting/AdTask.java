package com.lormetix.adn.reporting;

/** A callback held back until event dispatching is decided. */
public interface AdTask {
    void run();
}
