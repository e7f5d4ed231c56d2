/*
 * Offers a static method with an empty body; calling doNothing has no effect.
 */
package adapters;

public final class NoOpHelperTwo {
    public static void doNothing() {
    }
}
