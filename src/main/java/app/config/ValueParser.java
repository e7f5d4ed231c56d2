/*
 * Turns loosely typed values into Float, String or Boolean. It uses ValueCasts for exact-type
 * matches and otherwise parses the value's string form. Methods return null, or the caller's
 * fallback for booleans, instead of throwing on unparseable input.
 */
package app.config;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Coerces loosely typed config values into the requested types.
 */
public final class ValueParser {
    @NonNull
    public final ValueCasts casts = new ValueCasts();

    @Nullable
    public final Float toFloatValue(@Nullable Object value) {
        if (value != null) {
            // The order is Float as is, Integer widened, then anything else through its string
            // form. A Double 2.5 becomes "2.5" and then 2.5f, while "abc" fails Float.valueOf and
            // returns null.
            Float unboxed = this.casts.asFloat(value);
            if (unboxed != null) {
                return unboxed;
            }

            Integer i = this.casts.asInteger(value);
            if (i != null) {
                return (float) i;
            }

            String s = this.toStringValue(value);
            if (s != null) {
                try {
                    return Float.valueOf(s);
                } catch (Exception e) {
                    ih.a_2.g(e);
                    return null;
                }
            }
        }
        return null;
    }

    @Nullable
    public final String toStringValue(@Nullable Object value) {
        if (value == null) {
            return null;
        }

        String s = this.casts.asString(value);
        if (s != null) {
            return s;
        }

        try {
            // Non-strings use their toString form, so Integer 7 becomes "7".
            return String.valueOf(value);
        } catch (Exception e) {
            ih.a_2.g(e);
            return null;
        }
    }

    @Nullable
    public final Boolean toBooleanValue(@Nullable Object value, @Nullable Boolean fallback) {
        if (value != null) {
            Boolean unboxed;
            if (value instanceof Boolean) {
                unboxed = (Boolean) value;
            } else {
                unboxed = null;
            }
            if (unboxed != null) {
                return unboxed;
            }

            String s = this.casts.asString(value);
            if (s != null) {
                try {
                    // Boolean.valueOf is true only for "true" in any letter case, so "yes" or "1"
                    // give false, not the fallback. The fallback applies only to null or to values
                    // that are neither Boolean nor String.
                    return Boolean.valueOf(s);
                } catch (Exception e) {
                    ih.a_2.g(e);
                }
            }
        }
        return fallback;
    }
}
