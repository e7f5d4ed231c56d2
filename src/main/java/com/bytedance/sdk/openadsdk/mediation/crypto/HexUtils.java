/*
 * Converts byte arrays to lowercase hexadecimal text, two characters per byte with the high nibble
 * first. It also hashes a string by passing its UTF-8 bytes through a MessageDigest and
 * hex-encoding the digest; any failure while hashing is reported and turns into null.
 */
package com.bytedance.sdk.openadsdk.mediation.crypto;

import com.bytedance.sdk.openadsdk.monitor.ErrorReporter;

import java.security.MessageDigest;

public class HexUtils {

	private static final char[] HEX_DIGITS = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

	public static String toHex(byte[] bytes) {
		if (bytes != null) {
			return toHex(bytes, 0, bytes.length);
		}
		throw new NullPointerException("bytes is null");
	}

	public static String toHex(byte[] bytes, int offset, int length) {
		if (bytes != null) {
			// The slice must fit inside the array. For example, offset 2 with length 3 on a 4-byte
			// array gives 5 > 4, which throws IndexOutOfBoundsException.
			if (offset >= 0 && offset + length <= bytes.length) {
				char[] chars = new char[length * 2];
				int charIndex = 0;
				for (int i = 0; i < length; i++) {
					byte b = bytes[i + offset];
					int next = charIndex + 1;
					char[] digits = HEX_DIGITS;
					// For byte 0xAF (-81), b & 255 is 175 and >> 4 gives 10 ('a'), while b & 0xf
					// gives 15 ('f'), producing "af". The mask stops a negative byte from
					// sign-extending into a negative index.
					chars[charIndex] = digits[(b & 255) >> 4];
					charIndex += 2;
					chars[next] = digits[b & 0xf];
				}
				return new String(chars, 0, chars.length);
			}
			throw new IndexOutOfBoundsException();
		}
		throw new NullPointerException("bytes is null");
	}

	public static String hashHex(String str) {
		try {
			// Null or empty input skips hashing and falls through to return null, the same result
			// as a reported exception.
			if (str != null) {
				if (str.length() != 0) {
					MessageDigest digest = MessageDigest.getInstance("");
					digest.update(str.getBytes("UTF-8"));
					return toHex(digest.digest());
				}
			}
		} catch (Exception e) {
			ErrorReporter.report(e,
					"", "",
					"", 59, "");
		}
		return null;
	}
}
