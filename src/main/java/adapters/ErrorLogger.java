/*
 * Takes an exception, reads the static c23.a into a local and returns nothing.
 */
package adapters;

import yads.c23;

public final class ErrorLogger {
    public static void logError(Exception error) {
        int code = c23.a;
    }
}
