/*
 * Supplies three RSA public keys that are parsed from embedded Base64 X.509 strings on first
 * request and cached in static fields. Each getter calls decodePublicKey only while its field is
 * null, so later calls return the same key object.
 */
package com.lormetix.adn.crypto;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

public abstract class PublicKeys {
	/**
	 * Public and non-final, so a key assigned here directly is returned by the getter instead of
	 * the embedded one.
	 */
	public static PublicKey primaryKey;
	public static PublicKey secondaryKey;
	public static PublicKey tertiaryKey;

	public static PublicKey getPrimaryKey() throws NoSuchAlgorithmException, InvalidKeySpecException {
		if (primaryKey == null) {
			// If decoding throws, the field stays null and the next call tries again.
			primaryKey = decodePublicKey("MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAsWQMVganbo0pWV7/vszrWJpbUAOGMqqe3j7bF1b8RJNNqn86fAZK1fvMdv4makm7KUQNvqsXj0+alVydenvVm5UQVyb/jmH0NawH/MiaQJX49gVQyFYShjGYRyjcjymaGKGCLZyjENVyt3ahlQFTcvLvBwZ4Q7jt1YXzqvI8klkm87MdUahLdAVHxrwAXYdiUS0sC8/CtkGH7SEocKzvTUttimgzxZ/UMcxra3kRtiDaDgDqOPLnKYhRgCl0syrhODQ132QskuTK9061Re87FGF2c/b+joSVWPASG6pCbijYx3syKDGjOXKjR2G6oO7TQ5TAEFzsLMKRc6X29fD2jwIDAQAB");
		}
		return primaryKey;
	}

	public static PublicKey getSecondaryKey() throws NoSuchAlgorithmException, InvalidKeySpecException {
		if (secondaryKey == null) {
			secondaryKey = decodePublicKey("MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEApNhii5dwL1cyJ/jeHKZ7yu119Bg6xBvg1wPoKlwJsNi5rljSBswgEd0KLXMSGGL1DJwBo6Ao1JebZgFz2Y6iWu9jCbUTmWCPmDHvbK8JqbqRMdXeKF047EtxxyFZVapCf3dMGDLAkLQD62D/Fj95iVQ8JLSeqP7MRaatJGqVOQqDyWghz8yW20XJSgNQXtBub5yH5nbV+US/3ZGqWZDVgwgefgLeNy7kjpGmKkrAyO5oQ/02z1rxa+nVXmc2pDGn7b9wlDwK3XApnCumjdw2qeJlKiJWPCwtFy4rbP5R8DcUzxQYtPFDsjuKn9bZZLWn86u/44kv8/2FF+QK/Whz+wIDAQAB");
		}
		return secondaryKey;
	}

	public static PublicKey getTertiaryKey() throws NoSuchAlgorithmException, InvalidKeySpecException {

		if (tertiaryKey == null) {
			tertiaryKey = decodePublicKey("MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAub4VZLJ3SBnU2QHj1lu5ul8vMOTSQH82tQMaw3H5u/ea0vsH0YHiNVN03HR+g8+VPjAx60f3wqHnORFkBnovQtZYMNBSZGHwcoIUqBGcOp3pAGv7foyOCu/To2Z764RkaJlJMQdhFAXAFwUCPPxOTCT9M8gX08Mi0tvSNRcD/uIfm6//XtdouH/S9AKCsmO1LWHZQ3leeSNOpu13rcuVVqq5sXrZ6mDzdBHQDbSkN7/2KwqDEH+MFmWi30swD0yHu8g+Nvs2O4wXTlw9RhZHZluergRJHCg8kYn01aMqgXxWaWwdfEGtHrE+O+Ih/NXGs9NZr97OVc/frtjApjtb1wIDAQAB");
		}
		return tertiaryKey;
	}

	public static PublicKey decodePublicKey(String encoded) throws NoSuchAlgorithmException, InvalidKeySpecException {
		// Uses the standard Base64 alphabet with DEFAULT flags; bad padding makes Android's
		// decoder throw IllegalArgumentException, which this method does not declare.
		byte[] publicKeyBytes = Base64.decode(encoded, Base64.DEFAULT);
		X509EncodedKeySpec keySpec = new X509EncodedKeySpec(publicKeyBytes);
		KeyFactory keyFactory = KeyFactory.getInstance("RSA");
		// Throws InvalidKeySpecException when the bytes are not an X.509 SubjectPublicKeyInfo
		// holding an RSA key.
		return keyFactory.generatePublic(keySpec);
	}
}
