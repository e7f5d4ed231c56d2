/*
 * Decodes a buffer into Metadata holding a single EventMessage. It reads the layout that
 * EventMessageEncoder writes: two null-terminated strings, two longs, then the remaining bytes as
 * the message payload.
 */
package app.events;

import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.Objects;

import media.Metadata;
import metadata.MetadataDecoderBase;
import metadata.MetadataInputBuffer;
import util.ParsableByteArray;

public final class EventMessageDecoder extends MetadataDecoderBase {
  @Override
  public Metadata decode(
      MetadataInputBuffer inputBuffer, ByteBuffer buffer) {
    // Parses the backing array from index 0 up to buffer.limit(), so the buffer must be
    // array-backed or array() throws.
    Metadata.Entry[] entries = { readEventMessage(new ParsableByteArray(buffer.array(), buffer.limit())) };
    return new Metadata(entries);
  }

  public static EventMessage readEventMessage(ParsableByteArray emsgData) {
    String schemeIdUri = emsgData.readNullTerminatedString();
    // A missing string makes requireNonNull throw a NullPointerException instead of producing a
    // partial message.
    Objects.requireNonNull(schemeIdUri);
    String value = emsgData.readNullTerminatedString();
    Objects.requireNonNull(value);
    long timescale = emsgData.readLong();
    long presentationTimeDelta = emsgData.readLong();
    // Everything after the second long, up to limit, is copied out as the payload; for example, 3
    // trailing bytes give 3-byte messageData.
    byte[] messageData =
        Arrays.copyOfRange(
            emsgData.data,
            emsgData.position,
            emsgData.limit);
    return new EventMessage(schemeIdUri, value, timescale, presentationTimeDelta, messageData);
  }
}
