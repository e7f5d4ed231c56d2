/*
 * Static argument, state, null and index checks that throw IllegalArgumentException,
 * IllegalStateException, NullPointerException or IndexOutOfBoundsException. Their messages are
 * built through ConnectionUtils.formatMessage. The class also computes a scaling factor from
 * current heap use, and as an InitCallback its create() returns a new empty ArrayList.
 */
package app.events.store;

import android.support.v4.media.e_2;

import app.http.ConnectionUtils;

import java.util.ArrayList;

import callback.InitCallback;

public final class Preconditions2 implements InitCallback {
    /**
     * Called only after an index has already failed its range check. A negative index is reported
     * first, a negative size throws rather than returning, and otherwise the index must exceed the
     * size. For example, index 5 with size 3 picks the "greater than size" template.
     */
    public static String badIndexMessage(int index, int size, String desc) {
        if (index < 0) {
            String message = "%s (%s) must not be negative";
            return ConnectionUtils.formatMessage(message, desc, index);
        } else if (size < 0) {
            throw new IllegalArgumentException(e_2.f(size, "negative size: "));
        } else {
            String message2 = "%s (%s) must not be greater than size (%s)";
            return ConnectionUtils.formatMessage(message2, desc, index, size);
        }
    }

    public static void checkArgumentInt(int i, String str, boolean z) {
        if (!z) {
            throw new IllegalArgumentException(ConnectionUtils.formatMessage(str, i));
        }
    }

    public static void checkArgumentObject(Object obj, String str, boolean z) {
        if (!z) {
            throw new IllegalArgumentException(ConnectionUtils.formatMessage(str, obj));
        }
    }

    public static void checkArgumentMessage(String message, boolean expression) {
        if (!expression) {
            throw new IllegalArgumentException(message);
        }
    }

    public static void checkArgument(boolean expression) {
        if (!expression) {
            throw new IllegalArgumentException();
        }
    }

    public static void checkArgumentLong(boolean z, String str, long j) {
        if (!z) {
            throw new IllegalArgumentException(ConnectionUtils.formatMessage(str, j));
        }
    }

    /**
     * Valid element indexes run from 0 to size - 1. Index 3 with size 3 fails here but passes
     * checkPositionIndex, which allows index == size.
     */
    public static void checkElementIndex(int i, int i2) {
        String format;
        if (i < 0 || i >= i2) {
            if (i < 0) {
                format = ConnectionUtils.formatMessage("%s (%s) must not be negative", "index", i);
            } else if (i2 < 0) {
                throw new IllegalArgumentException(e_2.f(i2, "negative size: "));
            } else {
                format = ConnectionUtils.formatMessage("%s (%s) must be less than size (%s)", "index", i, i2);
            }
            throw new IndexOutOfBoundsException(format);
        }
    }

    public static void checkNotNull(Object value, String message) {
        if (value == null) {
            throw new NullPointerException(message);
        }
    }

    public static void checkPositionIndex(int i, int i2) {
        if (i < 0 || i > i2) {
            throw new IndexOutOfBoundsException(badIndexMessage(i, i2, "index"));
        }
    }

    /**
     * Checks that start..end is an ordered subrange of 0..size.
     */
    public static void checkPositionIndexes(int i, int i2, int i3) {
        String format;
        if (i < 0 || i2 < i || i2 > i3) {
            // The start index is blamed first. With start 2, end 1 and size 5, both lie in range,
            // so the message reports end less than start.
            if (i < 0 || i > i3) {
                format = badIndexMessage(i, i3, "start index");
            } else {
                format = (i2 < 0 || i2 > i3) ? badIndexMessage(i2, i3, "end index") : ConnectionUtils.formatMessage("end index (%s) must not be less than start index (%s)", Integer.valueOf(i2), Integer.valueOf(i));
            }
            throw new IndexOutOfBoundsException(format);
        }
    }

    public static void checkStateObject(Object obj, String str, boolean z) {
        if (!z) {
            throw new IllegalStateException(ConnectionUtils.formatMessage(str, obj));
        }
    }

    public static void checkState(boolean z) {
        if (!z) {
            throw new IllegalStateException();
        }
    }

    public static void checkStateMessage(boolean z, String str) {
        if (!z) {
            // String.valueOf turns a null message into the text "null".
            throw new IllegalStateException(String.valueOf(str));
        }
    }

    // Picks a factor from the percentage of free heap: under 30% and under 60% get their own values, otherwise 1.0.
    public static float memoryPressureFactor(boolean fast) {
        long maxMemory = Runtime.getRuntime().maxMemory();
        // Total minus free is the heap currently in use, despite the variable's name.
        long totalMemory = Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory();
        // This gives the percentage of the maximum heap still free. With a 1000 MB max and 800 MB
        // used it is 20, so the result is 0.1 if fast and 2.0 otherwise. With 500 MB used it is
        // 50, giving 0.5 or 1.5. A zero max yields -1, which falls through to 1.0.
        int i = maxMemory == 0 ? -1 : 100 - ((int) ((((float) totalMemory) * 100.0f) / ((float) maxMemory)));
        return (i < 0 || i >= 30) ? (i < 30 || i >= 60) ? 1.0f : fast ? 0.5f : 1.5f : fast ? 0.1f : 2.0f;
    }

    @Override
    public Object create() {
        return new ArrayList();
    }
}
