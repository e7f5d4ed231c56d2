package com.lormetix.adn.crypto;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.SecureRandom;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.Mac;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Utility for hybrid encryption using RSA and AES
 * Uses RSA to encrypt AES key and MAC key
 * Uses AES to encrypt content
 * Uses MAC to sign IV + ciphertext
 *
 * Pseudocode:
 * AESKey = random(16)
 * MACKey = random(16)
 * IV = random(16)
 * ciphertext = AES(content, AESKey, IV)
 * signature = MAC(IV + ciphertext, MACKey)
 * return "v1" + "|" + RSA(AESKey) + "|" + RSA(MACKey) + "|" + base64(signature + IV + ciphertext)
 */
public abstract class HybridEncryptor {
	/**
	 * Encrypts content using AES and RSA
	 * @param content content to encrypt
	 * @param rsaKey RSA key to encrypt with
	 * @return encrypted content
	 */
	public static String encrypt(String content, PublicKey rsaKey) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
		return encrypt(content.getBytes(StandardCharsets.UTF_8), rsaKey);
	}

	/**
	 * Encrypts content using AES and RSA
	 * @param content content to encrypt
	 * @param rsaKey RSA key to encrypt with
	 * @return encrypted content
	 */
	public static String encrypt(byte[] content, PublicKey rsaKey) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
		// Fresh IV and keys on every call, so no two outputs share key material. Each is 16 bytes,
		// which is the AES block size and an AES-128 key.
		byte[] IV = generateRandomBytes();
		byte[] AESKey = generateRandomBytes();
		byte[] MACKey = generateRandomBytes();

		Cipher encryptCipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		encryptCipher.init(Cipher.ENCRYPT_MODE,
			new SecretKeySpec(AESKey, "AES"), new IvParameterSpec(IV));

		// PKCS5 always pads, so 20 bytes of content give 32 bytes of ciphertext and empty content
		// gives 16.
		byte[] ciphertext = encryptCipher.doFinal(content);

		Mac mac = Mac.getInstance("HmacSHA256");
		mac.init(new SecretKeySpec(MACKey, "HmacSHA256"));

		// The MAC covers the IV as well as the ciphertext, so a changed IV fails verification. The
		// receiver must check it before decrypting.
		mac.update(IV);
		mac.update(ciphertext);
		byte[] signature = mac.doFinal();

		// The layout is the 32-byte HMAC-SHA256 tag, the 16-byte IV, then the ciphertext. For 20
		// bytes of content that is 32 + 16 + 32 = 80 bytes.
		byte[] signatureIVCiphertext = new byte[signature.length + IV.length + ciphertext.length];
		System.arraycopy(signature, 0 , signatureIVCiphertext, 0, signature.length);
		System.arraycopy(IV, 0, signatureIVCiphertext, signature.length, IV.length);
		System.arraycopy(ciphertext, 0, signatureIVCiphertext, signature.length + IV.length, ciphertext.length);

		// URL-safe base64 never contains "|", so the four fields split cleanly. "v1" marks this
		// layout.
		return "v1" + "|" + wrapWithRsa(AESKey, rsaKey) + "|" + wrapWithRsa(MACKey, rsaKey) + "|" + Base64.encodeToString(signatureIVCiphertext, Base64.URL_SAFE | Base64.NO_WRAP);
	}

	/**
	 * Generates random bytes
	 * @return 16 random bytes
	 */
	public static byte[] generateRandomBytes() {
		SecureRandom random = new SecureRandom();
		byte[] output = new byte[16];
		random.nextBytes(output);
		return output;
	}

	/**
	 * Wraps bytes with RSA
	 * @param data bytes to encrypt
	 * @param rsaKey RSA key to encrypt with
	 * @return encrypted bytes in URL-safe base64
	 */
	public static String wrapWithRsa(byte[] data, PublicKey rsaKey) throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
		// OAEP with SHA-256 accepts at most the modulus length minus 66 bytes, far more than the
		// 16-byte keys wrapped here.
		Cipher cipher = Cipher.getInstance("RSA/ECB/OAEPWithSHA-256AndMGF1Padding");
		cipher.init(Cipher.ENCRYPT_MODE, rsaKey);
		return Base64.encodeToString(cipher.doFinal(data), Base64.URL_SAFE | Base64.NO_WRAP);
	}
}
