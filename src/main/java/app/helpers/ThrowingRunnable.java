/*
 * Runnable variant whose work and error handler may both throw.
 */
package app.helpers;

import org.jetbrains.annotations.NotNull;

public interface ThrowingRunnable extends Runnable {
    void runThrowing() throws Throwable;
    void onError(@NotNull Throwable throwable) throws Throwable;
}
