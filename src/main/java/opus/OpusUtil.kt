/*
 * Holds static helpers: a probe that reports whether a class can be loaded and logs the outcome,
 * an empty-string test, a null precondition, and a wrapper that copies a byte array into a Buffer
 * behind a v0. It also does Opus timing math, building the codec header list from an
 * identification header and computing a packet's duration from its TOC byte.
 */
package opus

import caltador.ApsLog
import bytes.Buffer
import codec.OpusCodecSpec
import io.ktor.utils.io.v0
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.ArrayList

class OpusUtil : OpusCodecSpec {

    companion object {

        @JvmStatic
        fun isClassAvailable(className: String): Boolean {
            return try {
                Class.forName(className)
                ApsLog.debug(TAG, "Class name $className is found")
                true
            } catch (e: Throwable) {
                ApsLog.debug(TAG, "Class name $className is not found")
                false
            }
        }

        @JvmStatic
        fun isNullOrEmpty(s: String?): Boolean {
            // Only null and the empty string count; a string of whitespace does not.
            return s == null || s == ""
        }

        @JvmStatic
        fun requireNotNull(value: Any?, message: String) {
            if (value == null) {
                throw NullPointerException(message)
            }
        }

        @JvmStatic
        fun toByteReadChannel(content: ByteArray): v0 {
            val length = content.size
            val buffer = Buffer()
            buffer.write(length, content)
            return v0(buffer)
        }

        @JvmStatic
        fun buildOpusHeaders(headerBytes: ByteArray): ArrayList<ByteArray> {
            // Pre-skip (little-endian, bytes 10-11) converted from 48 kHz samples to nanoseconds.
            val preSkip = ((headerBytes[11].toInt() and 0xff) shl 8) or (headerBytes[10].toInt() and 0xff)
            // Needs at least 12 header bytes, and Long math keeps precision. Example: bytes 0x38
            // and 0x01 give 312 samples, and 312 × 1,000,000,000 / 48,000 = 6,500,000 ns.
            val codecDelayNanos = preSkip * 1_000_000_000L / 48_000L
            val headers = ArrayList<ByteArray>(3)
            headers.add(headerBytes)
            // Each extra entry is a Long packed into 8 bytes of native byte order; the third
            // always holds 80,000,000.
            headers.add(ByteBuffer.allocate(java.lang.Long.BYTES).order(ByteOrder.nativeOrder()).putLong(codecDelayNanos).array())
            headers.add(ByteBuffer.allocate(java.lang.Long.BYTES).order(ByteOrder.nativeOrder()).putLong(80_000_000L).array())
            return headers
        }

        @JvmStatic
        fun packetDuration(tocByte: Byte, frameCountByte: Byte): Long {
            // TOC byte: configuration in the top five bits, frame count code in the lowest two.
            val toc = tocByte.toInt() and 0xff
            // Code 0 means one frame and codes 1 and 2 mean two frames; code 3 reads the count
            // from the low six bits of the second byte, so 0x05 gives 5.
            val framesInPacket = toc and 0x3
            val frameCount = when (framesInPacket) {
                0 -> 1
                1, 2 -> 2
                else -> frameCountByte.toInt() and 0x3f
            }
            val config = toc shr 3
            val frameDuration = config and 0x3
            // Frame sizes are in microseconds. Trace: TOC 0xFC has code 0 and config 31, so it
            // returns 1 × (2500 shl 3) = 20,000; config 15 gives 10,000 shl 1 = 20,000; config 3
            // gives 60,000.
            val frameSize = if (config >= 16) 2500 shl frameDuration
            else if (config >= 12) 10000 shl (config and 0x1)
            else if (frameDuration == 3) 60000 else 10000 shl frameDuration
            return frameCount * frameSize.toLong()
        }

        private const val TAG = "APSAndroidShared"
    }
}
