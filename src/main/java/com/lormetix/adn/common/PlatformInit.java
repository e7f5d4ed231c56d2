/*
 * Base64.decode throws IllegalArgumentException on malformed text, while bytes that are not a
 * supported image make decodeByteArray return null.
 */
package com.lormetix.adn.common;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

public class PlatformInit {
    /** The image of a Base64 PNG/JPEG text. */
    public static Bitmap decode(String base64) {
        byte[] bytes = Base64.decode(base64, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }
}
