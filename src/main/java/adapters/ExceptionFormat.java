package adapters;

/**
 * Ends a log message with the exception's message: format(e, new StringBuilder("load failed:")).
 */
public final class ExceptionFormat {
    private ExceptionFormat() {
    }

    public static String format(Throwable e, StringBuilder message) {
        return message.append(e == null ? null : e.getMessage()).toString();
    }
}
