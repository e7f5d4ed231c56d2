/*
 * Turns a string into a self-contained token and back. The token is one leading character, a
 * 32-character random key string, a 16-character IV string, then Base64 AES/CBC/PKCS5Padding
 * ciphertext. The AES key is the key string with its halves swapped, and decrypt recovers the
 * parts by slicing the token at offsets 1, 33 and 49.
 */
package com.bytedance.sdk.openadsdk.mtestsuite.util;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.util.Base64;

import java.security.SecureRandom;
import java.util.Random;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class CryptoUtils {

    public static Random random = new SecureRandom();

    public static String decrypt(String input) {
        // Empty input or anything shorter than 49 characters comes back unchanged, so plain values
        // pass through. The character at index 0 is skipped.
        if (TextUtils.isEmpty(input) || input.length() < 49) {
            return input;
        }

        String iv = input.substring(33, 49);
        String key = rotateHalves(input.substring(1, 33), 32);
        if (iv == null || key == null) {
            return input;
        }

        // An input of exactly 49 characters leaves no ciphertext, and decryptAes then returns
        // null.
        return decryptAes(input.substring(49), iv, key);
    }

    public static String encrypt(String input) {
        if (TextUtils.isEmpty(input)) {
            return input;
        }

        String randomKey = randomKey();
        String swappedKey = rotateHalves(randomKey, 32);
        String iv = randomIv();
        String encryptedData = null;
        if (swappedKey != null && iv != null) {
            encryptedData = encryptAes(input, iv, swappedKey);
        }
        // The key string goes into the token unswapped, and decrypt applies the same swap to
        // rebuild the AES key.
        return "3" + randomKey + iv + encryptedData;
    }

    /**
     * Returns null for empty data or for any failure in Base64 decoding, key setup or decryption,
     * such as a wrong key or bad padding.
     */
    public static String decryptAes(String data, String iv, String key) {
        if (TextUtils.isEmpty(data)) {
            return null;
        }

        String result = null;
        try {
            byte[] src = Base64.decode(data, Base64.DEFAULT);
            SecretKeySpec keySpec = new SecretKeySpec(key.getBytes(), "AES");
            @SuppressLint("GetInstance") Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, keySpec, new IvParameterSpec(iv.getBytes()));
            byte[] decrypted = cipher.doFinal(src);

            result = new String(decrypted);
        } catch (Throwable e) {
        }

        return result;
    }

    /**
     * Swaps the two halves of s when its length equals i; otherwise returns null. Example: "abcd"
     * with i 4 becomes "cdab".
     */
    public static String rotateHalves(String s, int i) {
        if (s != null && s.length() == i) {
            int half = i / 2;
            String s2 = s.substring(half, i) + s.substring(0, half);
            return s2;
        } else {
            return null;
        }
    }

    public static String encryptAes(String data, String iv, String key) {
        // The key string's bytes form the AES key, so 32 single-byte characters give a 256-bit
        // key.
        SecretKeySpec sks = new SecretKeySpec(key.getBytes(), "AES");
        String encryptedString = null;
        try {
            @SuppressLint("GetInstance") Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            // Mode 1 is Cipher.ENCRYPT_MODE. Any failure leaves the result null.
            cipher.init(1, sks, new IvParameterSpec(iv.getBytes()));
            byte[] encrypted = cipher.doFinal(data.getBytes("utf-8"));
            encryptedString = Base64.encodeToString(encrypted, Base64.DEFAULT);
        } catch (Throwable e) {
            // ignore, return null
        }
        return encryptedString;
    }

    public static String randomIv() {
        // Eight random bytes must become exactly 16 characters, the IV length that decrypt slices
        // out.
        String s = randomHex(8);
        if (s != null && s.length() == 16) {
            return s;
        } else {
            return null;
        }
    }

    /**
     * Fills i bytes from the shared SecureRandom and converts them to text with AdRouter.curve;
     * any Exception gives null.
     */
    public static String randomHex(int i) {
        try {
            byte[] bytesToEncode = new byte[i];
            random.nextBytes(bytesToEncode);
            return AdRouter.curve(bytesToEncode);
        } catch (Exception e) {
            return null;
        }

    }

    public static String randomKey() {
        // Sixteen random bytes must become exactly 32 characters, matching the key slice in
        // decrypt.
        String s = randomHex(16);
        if (s != null && s.length() == 32) {
            return s;
        } else {
            return null;
        }
    }
}
