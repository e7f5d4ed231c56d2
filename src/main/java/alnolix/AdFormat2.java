/*
 * Five ad formats, used as keys for per-format enable and limit overrides.
 */
package alnolix;

public enum AdFormat2 {
    BANNER,
    INTERSTITIAL,
    REWARDED,
    REWARDED_INTERSTITIAL,
    NATIVE
}
