/*
 * Holds no members; the private constructor blocks instances and final blocks subclasses.
 */
package alnolix;

public final class AlnoLixUtils {

    private AlnoLixUtils() {
    }
}
