/*
 * One shared instance returning System.currentTimeMillis, so times jump if the user changes the
 * device clock.
 */
package com.lormetix.adn.core;

/** The SDK's wall clock. */
public class TimeProvider {
    private static final TimeProvider INSTANCE = new TimeProvider();

    public static TimeProvider getInstance() {
        return INSTANCE;
    }

    public long currentTimeMillis() {
        return System.currentTimeMillis();
    }
}
