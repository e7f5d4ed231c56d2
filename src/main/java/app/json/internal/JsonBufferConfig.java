package app.json.internal;

import kotlin.text.StringsKt;

public final class JsonBufferConfig {

    // Taken from the kotlinx.serialization.json.pool.size system property; 2097152 when it is
    // missing, not a number or cannot be read.
    public static final int poolSize;

    static {
        Object result;
        try {
            ko.o_2.a_2 companion = ko.o_2.c;
            String property = System.getProperty("kotlinx.serialization.json.pool.size");
            if (property != null) {
                result = StringsKt.toIntOrNull(property);
            } else {
                result = null;
            }
        } catch (Throwable e) {
            ko.o_2.a_2 companion = ko.o_2.c;
            result = ko.p_2.a(e);
        }
        // A failure result counts as absent, and non-numeric text yields null from toIntOrNull.
        Integer size = (Integer) (!(result instanceof ko.o_2.b) ? result : null);
        // Any integer, including zero or a negative one, is used as given. The default 2097152
        // equals 2 * 1024 * 1024.
        poolSize = size != null ? size.intValue() : 2097152;
    }
}
