package com.norvomex.base.util;

/**
 * Second stage of the config server's payload, after the AES stage (AppUtils.decryptText). The
 * requests ask the server for "brotli": 0, so the callers decode with brotli false and the text
 * is the JSON itself.
 */
public class CryptoUtil {

    public static String decode(boolean brotli, String text) {
        if (brotli) {
            throw new UnsupportedOperationException("brotli payloads are not requested");
        }
        return text;
    }
}
