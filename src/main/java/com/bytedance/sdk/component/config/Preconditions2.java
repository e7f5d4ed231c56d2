/*
 * Argument checks that throw IllegalArgumentException carrying the caller's message; checkNotNull
 * throws only when the value is null.
 */
package com.bytedance.sdk.component.config;

public class Preconditions2 {
    public static void checkNotNull(Object instance, String message) {
        if (instance == null) {
            fail(message);
        }
    }

    public static void fail(String reason) {
        throw new IllegalArgumentException(reason);
    }
}
