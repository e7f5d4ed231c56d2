/*
 * Hashes strings with one shared MessageDigest and renders bytes as uppercase hex. digestToHex
 * encodes the input as UTF-8, digests it under the class lock because the digest object is shared,
 * then passes the bytes to toHex.
 */
package com.bytedance.sdk.openadsdk.mediation.crypto;

import com.bytedance.sdk.openadsdk.monitor.ErrorReporter;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class HexDigestUtils {
    public static final Charset charset = Charset.forName("UTF-8");
    private static final char[] HEX_DIGITS = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D',
            'E', 'F'};
    private static final MessageDigest digest = createDigest();

    private HexDigestUtils() {
    }

    private static MessageDigest createDigest(){
        MessageDigest digest=null;
        try {
            digest = MessageDigest.getInstance("");
        } catch (NoSuchAlgorithmException e) {
            ErrorReporter.report(e, "", "", "", 19, "");
        }
        // Stays null when the algorithm lookup fails; the error is reported instead of thrown.
        return digest;
    }

    public static String digestToHex(String buf) {
        String retStr = "";
        if (buf == null)
            return retStr;
        MessageDigest digest = HexDigestUtils.digest;
        byte[] bs = buf.getBytes(charset);
        byte[] resBs;
        synchronized (HexDigestUtils.class) {
            resBs = digest.digest(bs);
        }
        return toHex(resBs);
    }

    public static String toHex(byte[] bs) {
        // Null or empty input gives null here, whereas digestToHex turns a null string into an
        // empty string.
        if (bs == null || bs.length == 0) {
            return null;
        }
        // Each byte yields two characters, high nibble first: 0x3C gives "3C" and -1 gives "FF",
        // because b & 0xf0 masks off the sign-extended bits before the shift.
        char[] result = new char[bs.length << 1];
        int i = 0;
        for (byte b : bs) {
            int i2 = i + 1;
            result[i] = HEX_DIGITS[(b & 0xf0) >> 4];
            i = i2 + 1;
            result[i2] = HEX_DIGITS[b & 0xf];
        }
        return new String(result);
    }

}
