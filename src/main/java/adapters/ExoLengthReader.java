/*
 * Decodes the first eight bytes of the source's exo_len entry as a big-endian long, and returns -1
 * when that entry is absent.
 */
package adapters;

import java.nio.ByteBuffer;

import yads.b50;
import yads.qi0;

public final class ExoLengthReader {
    public static long readLength(b50 source) {
        byte[] bytes = (byte[]) ((qi0) source).b.get("exo_len");
        if (bytes != null) {
            // Fewer than eight bytes make getLong throw BufferUnderflowException.
            return ByteBuffer.wrap(bytes).getLong();
        }
        return -1L;
    }
}
