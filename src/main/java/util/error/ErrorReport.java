/*
 * Immutable record of one error: its message, kind and stack frames, plus an optional cause that
 * links reports into a chain.
 */
package util.error;

import androidx.annotation.Nullable;

public final class ErrorReport {
    public final String message;
    public final String kind;
    public final StackTraceElement[] stackTrace;
    @Nullable public final ErrorReport cause;

    public ErrorReport(String message, String kind, StackTraceElement[] stackTrace,
                       @Nullable ErrorReport cause) {
        this.message = message;
        this.kind = kind;
        this.stackTrace = stackTrace;
        this.cause = cause;
    }
}
