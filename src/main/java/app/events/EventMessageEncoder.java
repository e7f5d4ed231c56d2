/*
 * Serializes an EventMessage into the byte layout that EventMessageDecoder reads back. Each
 * instance keeps one reusable pair of streams, so encode resets them on every call, and calls on
 * one instance must not overlap.
 */
package app.events;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class EventMessageEncoder {

    public final ByteArrayOutputStream byteArrayOutputStream;
    public final DataOutputStream dataOutputStream;

    /** Creates an instance. */
    public EventMessageEncoder() {
        byteArrayOutputStream = new ByteArrayOutputStream(/* size= */ 512);
        dataOutputStream = new DataOutputStream(byteArrayOutputStream);
    }

    /** Serializes the {@link EventMessage} to a byte array. */
    public byte[] encode(EventMessage eventMessage) {
        // Without the reset, bytes from earlier messages would prefix the result.
        byteArrayOutputStream.reset();
        try {
            writeToOutputStream(dataOutputStream, eventMessage);
        } catch (IOException e) {
            // Should never happen.
            throw new RuntimeException(e);
        }
        return byteArrayOutputStream.toByteArray();
    }

    private static void writeToOutputStream(DataOutputStream dataOutputStream, EventMessage eventMessage)
            throws IOException {
        // writeBytes keeps only the low byte of each char, so each string costs one byte per char
        // plus its 0 terminator; for example, "urn" becomes 4 bytes.
        dataOutputStream.writeBytes(eventMessage.schemeIdUri);
        dataOutputStream.writeByte(0); // null terminator
        dataOutputStream.writeBytes(eventMessage.value);
        dataOutputStream.writeByte(0); // null terminator
        // Each long is written as 8 big-endian bytes; for example, a timescale of 1000 becomes 00
        // 00 00 00 00 00 03 E8.
        dataOutputStream.writeLong(eventMessage.timescale);
        dataOutputStream.writeLong(eventMessage.presentationTimeDelta);
        // The payload has no length prefix; the decoder takes every remaining byte as the payload.
        dataOutputStream.write(eventMessage.messageData);
        dataOutputStream.flush();
    }
}
