/*
 * Gathers small helpers in one class: for z95 a long predicate chosen by kind, for qm.b a fixed
 * diagnostic message, and for d03 a consumer passing d24 values to rw1.a. Two static mappings
 * cover log levels 1 to 5.
 */
package adapters;

import yads.d03;
import yads.d24;
import yads.r41;
import yads.rh1;
import yads.rw1;
import yads.z95;

public final class BrokenCreativeCheck implements z95, d03, qm.b {
    public final int kind;

    public BrokenCreativeCheck(int kind) {
        this.kind = kind;
    }

    // Only levels 1 to 5 are valid.
    public static int normalizeLevel(int level) {
        // Returns its input unchanged for 1 to 5; any other value runs throw null, which raises
        // NullPointerException.
        if (level != 1) {
            if (level != 2) {
                if (level != 3) {
                    if (level != 4) {
                        if (level != 5) throw null;
                        return 5;
                    }
                    return 4;
                }
                return 3;
            }
            return 2;
        }
        return 1;
    }

    public static String levelName(int level) {
        // Maps 1 to 5 onto debug, info, warning, error and none; for example, 3 gives warning.
        // Out-of-range levels return the string "null" instead of throwing, unlike normalizeLevel.
        if (level != 1) {
            if (level != 2) {
                if (level != 3) {
                    if (level != 4) {
                        if (level != 5) return "null";
                        return "none";
                    }
                    return "error";
                }
                return "warning";
            }
            return "info";
        }
        return "debug";
    }

    @Override
    public boolean a(Object value) {
        // Kind 0 tests the unboxed long with r41.b, and any other kind uses rh1.b; a non-Long
        // value throws ClassCastException.
        switch (this.kind) {
            case 0:
                return r41.b(((Long) value).longValue());
            default:
                return rh1.b(((Long) value).longValue());
        }
    }

    @Override
    public Object get_2() {
        return "Not all BrokenCreativeDetector algorithms were applied, check if the algorithms are specified correctly";
    }

    @Override
    public void invoke(Object value) {
        rw1.a((d24) value);
    }
}
