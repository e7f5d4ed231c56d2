/*
 * Keeps the process-wide HSDP client, which getInstance creates lazily and then returns on every
 * later call. It also offers a standalone parser that reads a 33-bit timestamp from a packet at a
 * given reader position. The parser shares no state with the client.
 */
package app.zenvitra;

import android.content.Context;
import android.content.Intent;

import com.google.android.play.core.hsdp.service.c;
import com.google.android.play.core.hsdp.service.d;
import com.google.android.play.core.hsdp.service.n_2;

import media.ByteReader;

/**
 * Holds the shared HSDP client.
 */
public final class HsdpClientProvider {

    /**
     * Null until the first getInstance call, and returned unchanged on every later call.
     */
    public static d instance;

    /**
     * Returns the 33-bit timestamp from the packet's adaptation field at the given position, or the
     * unset value.
     */
    public static long parseTimestamp(ByteReader data, int position, int pid) {
        data.setPosition(position);
        if (data.bytesLeft() < 5) {
            // Every rejected packet returns this same sentinel, so callers can test a single
            // value.
            return -9223372036854775807L;
        }
        int header = data.readInt();
        if ((0x800000 & header) != 0) {
            return -9223372036854775807L;
        }
        // Bits 8–20 of the header hold the id. For example, header 0x47010030 gives (0x010000) >>
        // 8 = 256.
        if ((0x1fff00 & header) >> 8 != pid) {
            return -9223372036854775807L;
        }
        // Short-circuit order matters: the length byte is read only if the 0x20 bit is set, and
        // the flags byte only after the length and remaining-bytes checks pass. A rejection
        // therefore leaves the reader at different positions.
        if ((header & 0x20) != 0 && data.readUnsignedByte() >= 7 && data.bytesLeft() >= 7
                && (data.readUnsignedByte() & 0x10) == 16) {
            byte[] timestampBytes = new byte[6];
            data.readBytes(timestampBytes, 0, 6);
            // Four full bytes plus the top bit of the fifth make 33 bits. For example, bytes 00 00
            // 00 01 80 give (1 << 1) | (0x80 >> 7) = 3.
            return (timestampBytes[0] & 0xffL) << 25 | (timestampBytes[1] & 0xffL) << 17
                    | (timestampBytes[2] & 0xffL) << 9 | (timestampBytes[3] & 0xffL) << 1
                    | (0xffL & timestampBytes[4]) >> 7;
        }
        return -9223372036854775807L;
    }

    /**
     * Returns the shared client, creating it on first use.
     */
    public static synchronized n_2 getInstance(Context context, Intent intent) {
        // Synchronized, so racing first calls build one client. Later callers' context and intent
        // are ignored.
        if (instance == null) {
            d client = new d(context.getApplicationContext(), intent);
            client.d = new c(client);
            client.b.listeners.add(client);
            instance = client;
        }
        return instance;
    }
}
