package com.lormetix.adn.events;

/** Which events go to the ad server: every event of a valid (positive) type code. */
public class AdRouter {
    public static boolean curve(int eventType) {
        return eventType > 0;
    }
}
