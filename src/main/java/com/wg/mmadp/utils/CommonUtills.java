/*
 * Static helpers that turn key-value parameters into a JSON request string, encrypt and decrypt
 * strings with AES from the BC provider in Base64 form, gzip strings, and store strings in one
 * preferences file. The preference helpers share static state: initSharedPref fetches the
 * SharedPreferences once, and initSharedPrefEditor then creates one cached Editor from it. Because
 * sharedPrefMode is only ever reassigned its own value, it stays at its default of 0, which is
 * Context.MODE_PRIVATE.
 */
package com.wg.mmadp.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.wg.mmadp.core.WGCollectionException;
import com.wg.mmadp.vo.RequestParametersVo;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.GZIPOutputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class CommonUtills {

	private static final String logTag = CommonUtills.class.getSimpleName();
	private static Context appContext;
	private static String sharedPrefName = "mmadpShared";
    public static SharedPreferences m_sharedPreference;
    public static SharedPreferences.Editor m_sharedPrefEditor;
	private static int sharedPrefMode;

	public CommonUtills(Context context){
		appContext = context;
	}
	
	
	
	/**
	 * Puts each non-null parameter into one JSONObject under its key and returns its JSON text. A
	 * repeated key keeps the last value, so (a,1) then (a,2) gives {"a":2}. Returns null if a put
	 * throws JSONException, and a null list throws NullPointerException to the caller.
	 */
	public static String generateRequestData(ArrayList<RequestParametersVo> parameters) {
		JSONObject obj = new JSONObject();
		String data = null;

		try {
			for (RequestParametersVo vo : parameters) {
				if (vo == null)
					continue;

				obj.put(vo.getParamKey(), vo.getParamValue());
			}
			data = obj.toString();
		} catch (JSONException e) {
			printDevloperDebuglog(e.getMessage());
		}

		return data;
	}

	/**
	 * Same as the list version but reads pairs from a HashMap, so field order in the output
	 * follows the map's iteration order.
	 */
	public static String generateRequestData(HashMap<String, Object> parameters) {
		JSONObject obj = new JSONObject();
		String data = null;

		try {
			for (Map.Entry<String, Object> entry : parameters.entrySet()) {
				if (entry == null)
					continue;

				obj.put(entry.getKey(), entry.getValue());
			}
			data = obj.toString();
		} catch (JSONException e) {
			printDevloperDebuglog(e.getMessage());
		}

		return data;
	}

	public static void printDevloperErrorlog(Throwable aThrowable) {
	}

	public static void printDevloperDebuglog(String aMessage) {
	}

	public static void printErrorlog(Throwable aThrowable) {
	}

	public static void printErrorlog(String aMessage) {
	}

	public static void printDebuglog(String aMessage) {
	}

	public static void writeToFile(String data) {
	}

	public static String readFromFile() {
		return "";
	}

	/**
	 * Encrypts the UTF-8 bytes of value with AES/ECB/PKCS7Padding, then Base64-encodes with
	 * DEFAULT flags, which insert line breaks into long output. Any failure, such as a missing BC
	 * provider or a null value, is wrapped in a WGCollectionException with an empty message.
	 */
	@SuppressLint("NewApi")
	public static String encryptAES(String value) throws WGCollectionException {
		String key = "0123456789abcdef"; // 128 bit key
		String encryptedValue = null;
		try {
			// Create key and cipher
			javax.crypto.SecretKey encrySecret_Key = new javax.crypto.spec.SecretKeySpec(
					key.getBytes("UTF-8"), "AES");
			javax.crypto.Cipher encryCipher = javax.crypto.Cipher
					.getInstance(
							"AES/ECB/PKCS7Padding",
							"BC");
			// encrypt the text

			encryCipher.init(javax.crypto.Cipher.ENCRYPT_MODE, encrySecret_Key);
			byte[] encrypted = encryCipher
					.doFinal(value.getBytes("UTF-8"));
			encryptedValue = new String(android.util.Base64.encode(encrypted,
					Base64.DEFAULT));
		} catch (Exception e) {
			throw new WGCollectionException("",e);
		}

		return encryptedValue;

	}

	/**
	 * Reverses encryptAES with the same key and cipher settings, reading the result as UTF-8.
	 * Failures are rethrown unchanged, so a checked exception such as BadPaddingException can
	 * reach callers undeclared.
	 */
	@SuppressLint("NewApi")
	public static String getDecryption(String encryptedValue) {
		String key = "0123456789abcdef"; // 128 bit key

		String unencryptedString = null;

		try {

			// Create key and cipher
			javax.crypto.SecretKey decrySecret_Key = new javax.crypto.spec.SecretKeySpec(
					key.getBytes("UTF-8"), "AES");
			javax.crypto.Cipher decryCipher = javax.crypto.Cipher
					.getInstance(
							"AES/ECB/PKCS7Padding",
							"BC");
			// decrypt the text

			decryCipher.init(javax.crypto.Cipher.DECRYPT_MODE, decrySecret_Key);
			byte[] decrypted = decryCipher.doFinal(android.util.Base64.decode(encryptedValue,
					Base64.DEFAULT));
			unencryptedString = new String(decrypted,"UTF-8");
		} catch (Exception e) {
			// The throw keyword only tells the compiler the method cannot fall through; rethrow
			// itself raises e.
			throw rethrow(e);
		}

		return unencryptedString;

	}

	/**
	 * Gzips the string's bytes in the platform default charset; any failure becomes a
	 * WGCollectionException.
	 */
	public static byte[] compress(String value) throws WGCollectionException {
		byte[] bytes = null;
		try {
			ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream(
					value.length());
			GZIPOutputStream gzipOutputStream = new GZIPOutputStream(
					byteArrayOutputStream);
			gzipOutputStream.write(value.getBytes());
			// Closing the gzip stream writes its trailer, so the buffer must be read only after
			// this.
			gzipOutputStream.close();
			bytes = byteArrayOutputStream.toByteArray();
			byteArrayOutputStream.close();
		} catch (Exception e) {
			throw new WGCollectionException("",e);
		}

		return bytes;

	}

	/**
	 * Records the mode but obtains the preferences only on the first call; later calls reuse that
	 * object whatever context they pass.
	 */
	private static void initSharedPref(Context context, int mode){
		CommonUtills.sharedPrefMode = mode;
		if(m_sharedPreference == null) {

			CommonUtills.m_sharedPreference = context.getSharedPreferences(
					sharedPrefName, sharedPrefMode);
		}
	}

	 private static void initSharedPrefEditor(Context context){
		initSharedPref(context,CommonUtills.sharedPrefMode);

		if(m_sharedPrefEditor==null){
			m_sharedPrefEditor = CommonUtills.m_sharedPreference.edit();
		}

	}

	public static void setStringSharedPref(Context ctx, String key , String txt){
		CommonUtills.initSharedPrefEditor(ctx);
        m_sharedPrefEditor.putString(key , txt);
		m_sharedPrefEditor.commit();

	}

	public static void clearSharedPref(Context ctx){
		initSharedPrefEditor(ctx);
		// Removes every key in the mmadpShared file, not only those written by
		// setStringSharedPref.
		m_sharedPrefEditor.clear();
		m_sharedPrefEditor.commit();

	}

	public static String getStringSharedPref(Context ctx, String key , String defVal ){
		initSharedPref(ctx,CommonUtills.sharedPrefMode);
		// Returns defVal when the key is absent.
		return m_sharedPreference.getString(key, defVal);
	}

	/** Rethrows any throwable, checked ones included, without declaring it. */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}

}
