package app.helpers;

import androidx.annotation.CallSuper;

import kotlin.Unit;

/**
 * Runs a {@link ThrowingRunnable} and hands failures to its error handler.
 */
public final class SafeRunnables {
    
    @CallSuper
    public static void runSafely(ThrowingRunnable consumer) {
        try {
            consumer.runThrowing();
        } catch (Throwable throwable) {
            // Failures thrown by onError are dropped, so runSafely never throws to its caller.
            try {
                consumer.onError(throwable);
                Unit unit = Unit.INSTANCE;
            } catch (Throwable ignored) {
                // swallow
            }
        }
    }
    
}
