/*
 * Wraps AES encryption and decryption of strings in ECB and CBC variants, each taking the key as a
 * string and exchanging ciphertext as Base64 text. Encrypt methods encode the plaintext as UTF-8,
 * pad it with PKCS5 and Base64-encode the result, and decrypt methods reverse those steps.
 * Failures inside each try are passed to ErrorReporter and turned into a null return. A separate
 * static key string is assembled once when the class loads and is read back through decodeKey.
 */
package com.bytedance.sdk.openadsdk.mediation.crypto;

import android.text.TextUtils;
import android.util.Base64;

import com.bytedance.sdk.openadsdk.report.ErrorReporter;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesCipher {
   /**
    * Computed once during class initialization; decodeKey reads this same value on every call.
    */
   private static final String encodedKey = buildKey();

    /**
     * Base64-decodes the stored key and drops its first two characters, building the text with the
     * platform default charset.
     */
    public static String decodeKey() {
        byte[] bytes = Base64.decode(encodedKey, Base64.DEFAULT);
        return new String(bytes).substring(2);
    }

    /**
     * Reverses the stored key characters and flips each one with 0xff.
     */
    private static String buildKey() {
        char[] keyChars =
                new char[]{};
        char[] decoded = new char[24];
        for (int i = 23; i >= 0; i--) {
            decoded[23 - i] = (char) (keyChars[i] ^ 0xff);
        }
        return new String(decoded);
    }

    /**
     * Key bytes use the platform default charset and must total 16, 24 or 32 for AES, otherwise
     * init throws and null is returned. ECB uses no IV, so the same content and key always give
     * the same output, and null content also ends in null through the catch.
     */
    public static String encryptEcb(String content, String key) {
        try {
            SecretKeySpec secretKeySpec = new SecretKeySpec(key.getBytes(), "AES");
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            // 1 is Cipher.ENCRYPT_MODE.
            cipher.init(1, secretKeySpec);
            byte[] byteContent = content.getBytes("utf-8");
            byte[] result = cipher.doFinal(byteContent);
            // Base64.DEFAULT inserts line breaks, including a trailing newline, which the decrypt
            // methods accept when decoding.
            return Base64.encodeToString(result, Base64.DEFAULT);
        } catch (Exception e) {
            ErrorReporter.report(e,"","","",54,"");
            return null;
        }
    }

    /**
     * Null or empty content returns null before any decoding; bad Base64, a wrong key or failed
     * padding also end in null.
     */
    public static String decryptEcb(String content, String key) {
        if (TextUtils.isEmpty(content)) {
            return null;
        }

        try {
            byte[] data = Base64.decode(content, Base64.DEFAULT);
            SecretKeySpec secretKeySpec = new SecretKeySpec(key.getBytes(), "AES");
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            // 2 is Cipher.DECRYPT_MODE.
            cipher.init(2, secretKeySpec);
            byte[] result = cipher.doFinal(data);
            // The plaintext is rebuilt with the platform default charset.
            return new String(result);
        } catch (Exception e) {
            ErrorReporter.report(e,"","","",89,"");
            return null;
        }
    }



    /**
     * The IV string must give exactly 16 bytes. The key spec is created before the try, so a null
     * or empty key throws to the caller instead of returning null.
     */
    public static String encryptCbc(String content, String iv, String key) {
        SecretKeySpec secretKeySpec = new SecretKeySpec(key.getBytes(), "AES");

        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(1, secretKeySpec, new IvParameterSpec(iv.getBytes()));
            byte[] result = cipher.doFinal(content.getBytes("utf-8"));
            return Base64.encodeToString(result, Base64.DEFAULT);
        } catch (Throwable e) {
            ErrorReporter.report(e,"","","",130,"");
            e.getMessage();
        }
        return null;
    }

    /**
     * Needs the same IV and key that encryptCbc used; a mismatch usually fails the padding check
     * and returns null.
     */
    public static String decryptCbc(String content, String iv, String key) {
        if (TextUtils.isEmpty(content)) {
            return null;
        }

        try {
            byte[] data = Base64.decode(content, Base64.DEFAULT);
            SecretKeySpec secretKeySpec = new SecretKeySpec(key.getBytes(), "AES");

            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(2, secretKeySpec, new IvParameterSpec(iv.getBytes()));
            byte[] result = cipher.doFinal(data);
            return new String(result);
        } catch (Throwable e) {
            ErrorReporter.report(e,"","","",158,"");
            e.getMessage();
        }
        return null;
    }
}
