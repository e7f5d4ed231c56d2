/*
 * Holds the fixed tier values 1, 2 and 3 as a shared constant array.
 */
package config;

public abstract class TierConfig {

    public static final int[] TIERS = {
        1,
        2,
        3,
    };
}
