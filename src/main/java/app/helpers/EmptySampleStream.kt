/*
 * Implements a SampleStream that is always ready, never reports an error, skips nothing and
 * answers every read by setting the buffer flags to 4 and returning -4, plus an ObjectFactory that
 * returns a fresh TreeSet on each call. The companion holds static helpers: a text check,
 * assertion helpers that throw AssertionError, and a reader for the 33-bit clock in a
 * transport-stream packet.
 */
package app.helpers

import decoder.InputBuffer
import objects.ObjectFactory
import parsing.ByteReader
import player.FormatHolder
import source.SampleStream
import java.util.TreeSet

class EmptySampleStream : SampleStream, ObjectFactory {
    override val isReady: Boolean
        get() = true

    override fun maybeThrowError() {}

    override fun readData(formatHolder: FormatHolder, buffer: InputBuffer, flags: Int): Int {
        buffer.flags = 4
        return -4
    }

    override fun skipData(positionUs: Long): Int = 0

    override fun create(): Any = TreeSet<Any>()

    companion object {
        /**
         * Returns true if the text contains a letter or a character outside of ASCII
         */
        @JvmStatic
        fun hasLetterOrNonAscii(text: String): Boolean {
            for (ch in text) {
                // For example "12-3" returns false, while "é" returns true because its code 233 is
                // at least 128.
                if (ch.code >= 128 || Character.isLetter(ch)) {
                    return true
                }
            }
            return false
        }

        @JvmStatic
        fun fail(format: String, vararg args: Any?): Nothing {
            // If the format does not match args, String.format throws before the AssertionError is
            // built.
            throw AssertionError("INTERNAL ASSERTION FAILED: " + String.format(format, *args))
        }

        @JvmStatic
        fun hardAssert(condition: Boolean, format: String, vararg args: Any?) {
            if (!condition) {
                fail(format, *args)
            }
        }

        @JvmStatic
        fun hardAssertNotNull(value: Any?, format: String, vararg args: Any?) {
            if (value == null) {
                fail(format, *args)
            }
        }

        /**
         * Reads the 33-bit clock value from the packet's adaptation field,
         * or returns -9223372036854775807L when the packet has none
         */
        @JvmStatic
        fun readPcrFromPacket(packet: ByteReader, position: Int, pid: Int): Long {
            packet.setPosition(position)
            // Needs the 4-byte header plus one adaptation-field length byte.
            if (packet.bytesLeft() < 5) {
                return -9223372036854775807L
            }
            val header = packet.readInt()
            if ((header and 0x800000) != 0) {
                return -9223372036854775807L
            }
            // Header bits 8 to 20 hold the 13-bit PID, so a packet for another PID yields the
            // sentinel.
            if ((header and 0x1fff00) shr 8 != pid) {
                return -9223372036854775807L
            }
            // The reads run left to right, so the flags byte is read only when the length byte is
            // at least 7 and seven bytes remain.
            if ((header and 0x20) != 0 && packet.readUnsignedByte() >= 7 && packet.bytesLeft() >= 7 &&
                (packet.readUnsignedByte() and 0x10) == 0x10
            ) {
                val pcrBytes = ByteArray(6)
                packet.readBytes(pcrBytes, 0, 6)
                // Takes four whole bytes and the top bit of the fifth, so bytes 00 00 00 01 80
                // give (1 shl 1) or 1 = 3.
                return ((pcrBytes[0].toLong() and 0xffL) shl 25) or
                    ((pcrBytes[1].toLong() and 0xffL) shl 17) or
                    ((pcrBytes[2].toLong() and 0xffL) shl 9) or
                    ((pcrBytes[3].toLong() and 0xffL) shl 1) or
                    ((pcrBytes[4].toLong() and 0xffL) shr 7)
            }
            return -9223372036854775807L
        }
    }
}
