package app.helpers;

import androidx.annotation.CallSuper;

/**
 * Runs a {@link ThrowingRunnable} and hands failures to its error handler.
 */
public final class SafeRunnables {
    
    @CallSuper
    public static void runSafely(ThrowingRunnable runnable) {
        try {
            runnable.runThrowing();
        } catch (Throwable throwable) {
            // Failures thrown by onError are dropped, so runSafely never throws to its caller.
            try {
                runnable.onError(throwable);
            } catch (Throwable ignored) {
                // swallow
            }
        }
    }
    
}
