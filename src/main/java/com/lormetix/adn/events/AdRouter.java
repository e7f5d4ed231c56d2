package com.lormetix.adn.events;

/** Which events go to the ad server: the SDK's own event codes (6000000-6999999). */
public class AdRouter {
    public static boolean curve(int eventType) {
        return eventType >= 6000000 && eventType < 7000000;
    }
}
