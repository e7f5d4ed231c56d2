/*
 * Holds two key byte arrays, 16 and 32 bytes long, and unmasks each one the first time its getter
 * runs, caching the result in a static field.
 */
package com.bytedance.sdk.openadsdk.mediation.event;

// Key bytes are stored masked with 0x14 and unmasked on first use.
public final class XorBytes {

    private static final byte[] encodedFirst = {
        0, 0, 0, 0, 0, 0, 0, 0,
        0, 0, 0, 0, 0, 0, 0, 0
    };

    private static final byte[] encodedSecond = {
        0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
        0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0
    };

    private static byte[] decodedFirst;
    private static byte[] decodedSecond;

    /**
     * Returns the same cached array on every later call, so a caller that writes into it changes
     * what all later callers receive.
     */
    public static byte[] firstKey() {
        if (decodedFirst == null) {
            byte[] out = new byte[encodedFirst.length];
            for (int i = 0; i < encodedFirst.length; i++) {
                out[i] = (byte) (encodedFirst[i] ^ 0x14);
            }
            decodedFirst = out;
        }
        return decodedFirst;
    }

    /**
     * Works like firstKey, on the 32-byte array.
     */
    public static byte[] secondKey() {
        if (decodedSecond == null) {
            byte[] out = new byte[encodedSecond.length];
            for (int i = 0; i < encodedSecond.length; i++) {
                out[i] = (byte) (encodedSecond[i] ^ 0x14);
            }
            decodedSecond = out;
        }
        return decodedSecond;
    }
}
