package com.wg.framework.util;

import android.annotation.SuppressLint;
import android.util.Base64;

import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

@SuppressLint({"TrulyRandom", "NewApi"})
/**
 * This class provide utilities to perform AES algorithm encoding and decoding
 * operations.
 */
public class AESEncryption
{
	// Every encrypt call replaces this key, so read getAESKey right after the encryption whose
	// output must later be decrypted.
	public static SecretKey secretKey;

	/**
	 * This function used to generate encoded text from plain text.
	 * 
	 * @param plainText
	 *            : Plain text
	 * @return text : encrypted text
	 * @throws Throwable
	 */
	public static byte[] getAECEncryptedTextAsBytes(String plainText) throws Throwable
	{
		// Check the plain text
		if(plainText == null || plainText.isEmpty())
		{
			throw new Throwable("Plain text is null or empty");
		}

		// A fresh key is generated on every call, so earlier ciphertexts cannot be decrypted with
		// the new key.
		getAESSecrateKey();

		Cipher aescipher = Cipher.getInstance("AES");
		aescipher.init(Cipher.ENCRYPT_MODE, secretKey);
		// getBytes uses the platform default charset, which matches the new String call in
		// decryptAESTextAsString.
		byte[] encrypted = aescipher.doFinal(plainText.getBytes());

		return encrypted;
	}

	/**
	 * This function used to generate encoded text from plain text.
	 * 
	 * @param plainText
	 *            : Plain text
	 * @return text : encrypted text
	 * @throws Throwable
	 */
	public static String getAECEncryptedTextAsString(String plainText) throws Throwable
	{
		// Check the plain text
		if(plainText == null || plainText.isEmpty())
		{
			throw new Throwable("Plain text is null or empty");
		}

		getAESSecrateKey();

		Cipher aescipher = Cipher.getInstance("AES");
		aescipher.init(Cipher.ENCRYPT_MODE, secretKey);
		byte[] encrypted = aescipher.doFinal(plainText.getBytes());

		// Convert to string
		return Base64.encodeToString(encrypted, Base64.DEFAULT);
	}

	/**
	 * This function used to convert text from encoded text to plain text.
	 * 
	 * @param secrateKey
	 *            : Base64 encoded secret key
	 * @param encryptedText
	 *            : Encoded text
	 * @return Decrypted text in String format
	 * @throws Throwable
	 */
	@SuppressLint("NewApi")
	public static String decryptAESTextAsString(String secrateKey, String encryptedText) throws Throwable
	{
		// Check the secrate key
		if(secrateKey.isEmpty() || encryptedText.isEmpty())
		{
			throw new Throwable("Secret key and Encrypted text is null or empty");
		}
		// ConvertString Secrate key in byte
		byte[] secrateKeyAsBytes = Base64.decode(secrateKey, Base64.DEFAULT);
		// The decoded key must be 16, 24 or 32 bytes for AES; getAESKey produces 16.
		SecretKeySpec signingKey = new SecretKeySpec(secrateKeyAsBytes, "AES");

		// Generate Secrate key
		Cipher aescipher = Cipher.getInstance("AES");
		aescipher.init(Cipher.DECRYPT_MODE, signingKey);

		// Convert encrypted string to byte
		byte[] encrypted = Base64.decode(encryptedText, Base64.DEFAULT);

		// decrypt the text using the secret key
		byte[] original = aescipher.doFinal(encrypted);

		return new String(original);
	}

	/**
	 * This function returns generated AES secrate key in string format.
	 * 
	 * @return AES key generated using getAESSecrateKey function.
	 */
	public static String getAESKey()
	{
		// This is null until an encrypt call or getAESSecrateKey has run.
		return new String(Base64.encode(secretKey.getEncoded(), Base64.DEFAULT));
	}

	@SuppressLint("TrulyRandom")
	public static void getAESSecrateKey() throws NoSuchAlgorithmException
	{
		SecureRandom random = new SecureRandom();
		KeyGenerator generator = KeyGenerator.getInstance("AES");
		// 128 bits gives a 16-byte key, which encodes to 24 Base64 characters plus the trailing
		// newline that DEFAULT adds.
		generator.init(128, random);
		secretKey = generator.generateKey();
	}
}
