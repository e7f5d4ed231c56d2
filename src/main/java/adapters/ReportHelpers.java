/*
 * Three static helpers that ignore their arguments: both factories return null and writeSnapshot
 * does nothing, so callers must handle the null results.
 */
package adapters;

import yads.b52;
import yads.i73;
import yads.we3;

public final class ReportHelpers {
    public static b52 createEmptyReport(we3 source) {
        return null;
    }

    public static void writeSnapshot(we3 source, i73 snapshot) {
    }

    public static byte[] encodeEmptyPayload(we3 source) {
        return null;
    }
}
