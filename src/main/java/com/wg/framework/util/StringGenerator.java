package com.wg.framework.util;

import android.annotation.SuppressLint;

import com.wg.framework.log.CustomLogHandler;
import com.wg.mmadp.vo.RequestParametersVo;

import java.io.ByteArrayOutputStream;
import java.net.URLDecoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.Properties;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The Class StringGenerator.
 */
public class StringGenerator {

	/**
	 * This is LOG_TAG variable
	 */
	public static final String LOG_TAG = "StringGenerator";

	/**
	 * This method appends a child to an object array and returns the new array
	 * 
	 * @param array
	 *            parent object
	 * @param child
	 *            any object to append.
	 * @return the extended array
	 */
	@SuppressLint("NewApi")
	public static Object[] append(Object[] array, Object child) {
		// The result is a new array one slot longer, and the input array is left unchanged.
		// Arrays.copyOf keeps the runtime component type, so appending an Integer to a String[]
		// throws ArrayStoreException.
		int length = array.length;
		array = Arrays.copyOf(array, length + 1);
		array[length] = child;
		return array;
	}

	/**
	 * This method converts an ArrayList to comma separated string.
	 * 
	 * @param list
	 *            ArrayList
	 * @return comma separated string
	 */
	public static String arrayListToString(ArrayList list) {
		// An empty list returns null, not an empty string. Null elements become "null".
		StringBuilder sb = null;
		String data = null;
		Iterator iterator = null;

		sb = new StringBuilder();
		iterator = list.iterator();

		while (iterator.hasNext()) {
			// Every element gets a trailing comma, and the last one is removed below, so [a, b]
			// gives "a,b," and then "a,b". Commas inside elements are not escaped.
			sb.append(iterator.next() + ",");
			data = sb.toString();
		}

		if (data != null && data.length() > 0) {
			if (data.charAt(data.length() - 1) == ',')
				data = data.substring(0, data.length() - 1);
		}

		return data;
	}

	/**
	 * Build string.
	 * 
	 * @param parameters
	 *            Object array parameters to build string
	 * @return output string
	 */
	public static String buildString(Object... parameters) {
		
		StringBuilder sb = new StringBuilder();
		
		for (Object data : parameters) {
			// A null argument is appended as the text "null".
			sb.append(String.valueOf(data));
		}

		return sb.toString();
	}

	/**
	 * Return double digit time string from time integer
	 * 
	 * @param time
	 *            as Integer
	 * @return converted time as String
	 */
	public static String convertSingleDigitToDoubleDigit(int time) {
		String convertedTime = null;

		// Values 0 to 9 get a leading zero, so 7 becomes "07". Values from 10 up are returned
		// unchanged, so 12 stays "12".
		if (time == 0) {
			convertedTime = "00";
		} else if (time / 10 == 0) {
			convertedTime = "0" + time;
		} else
			convertedTime = String.valueOf(time);

		return convertedTime;
	}

	/**
	 * This method would decode the URLEncoded string
	 * 
	 * @param uriEndcoded
	 *            the uri endcoded
	 * @return the string
	 */
	@SuppressLint("NewApi")
	public static String decodeURLEncodedString(String uriEndcoded) throws Throwable {

		// Null or empty input is rejected before decoding. URLDecoder turns "+" into a space and
		// throws IllegalArgumentException on a malformed "%" sequence.
		if (uriEndcoded == null || uriEndcoded.isEmpty()) {
			throw new Throwable("Uri is null or empty");
		}

		String data = URLDecoder.decode(uriEndcoded, "UTF-8");
		return data;
	}

	/**
	 * This method generates count on the basis of number.
	 * 
	 * @param number
	 *            the like counts
	 * @return the counts
	 */
	public static String getCounts(double number) {
		// The ".#" pattern keeps at most one decimal and drops ".0", so 1500 gives "1.5K" and
		// 2000000 gives "2M". Rounding is half-even, so 1250 gives "1.2K".
		DecimalFormat decimalFormat = new DecimalFormat(".#");
		if (number >= 1000000.0) {
			return decimalFormat.format(number / 1000000.0) + "M";
		} else if (number >= 1000) {
			return decimalFormat.format(number / 1000.0) + "K";
		} else {
			// Below 1000 the fraction is truncated, so 999.9 gives "999".
			return "" + (int) number;
		}
	}

	/**
	 * This method would generate JSON request object
	 * 
	 * @param requestParameterList
	 *            the request parameter list
	 * @return the json object
	 */
	public synchronized static JSONObject getJsonObject(ArrayList requestParameterList) throws JSONException {
		JSONObject obj = null;
		
		obj = new JSONObject();
		// Every element must be a RequestParametersVo. A repeated key overwrites the earlier
		// value.
		for (RequestParametersVo vo : (ArrayList<RequestParametersVo>) requestParameterList) {
			obj.put(vo.getParamKey(), vo.getParamValue());
		}

		return obj;
	}

	/**
	 * This method would generate MD5 string from String
	 * @param string the string
	 * @return the MD5 hash sting
	 * @throws NoSuchAlgorithmException the no such algorithm exception
	 */
	public static String getMd5StringAsString(String string) throws NoSuchAlgorithmException {
		MessageDigest digest = MessageDigest.getInstance("MD5");
		// The input is encoded with the platform default charset before hashing.
		digest.update(string.getBytes());
		byte messageDigest[] = digest.digest();
		StringBuilder hexString = new StringBuilder();
		for (byte b : messageDigest) {
			hexString.append(String.format("%02x", b & 0xff));
		}
		return hexString.toString();
	}

	/**
	 * This method generates suffix for number
	 * 
	 * @param number
	 *            integer
	 * @return proper suffix
	 */
	public static String getPostFixForNumber(int number) {
		String suffix = null;
		// The last digit picks the suffix, but 11, 12 and 13 (and 111, 212 and so on) always get
		// "th". For example, 21 gives "21st", 102 gives "102nd" and 113 gives "113th".
		int n = number % 10;

		switch (n) {
		case 1:
			if (!(number % 100 == 11)) {
				suffix = "st";
			} else {
				suffix = "th";
			}
			break;
		case 2:
			if (!(number % 100 == 12)) {
				suffix = "nd";
			} else {
				suffix = "th";
			}
			break;
		case 3:
			if (!(number % 100 == 13)) {
				suffix = "rd";
			} else {
				suffix = "th";
			}
			break;
		default:
			suffix = "th";
			break;
		}

		return number + suffix;
	}

	/**
	 * This method would generate XML request string
	 * 
	 * @param requestParameterList
	 *            the request parameter list
	 * @param table
	 *            the table
	 * @return the xML string
	 */
	public synchronized static String getXMLString(ArrayList requestParameterList, String table) {
		DocumentBuilderFactory docFactory = null;
		DocumentBuilder docBuilder = null;
		org.w3c.dom.Document doc = null;
		org.w3c.dom.Element rootElement = null;
		org.w3c.dom.Element node = null;
		StreamResult streamResult = null;
		DOMSource domSource = null;
		Transformer transformer = null;
		TransformerFactory tf = null;
		Properties outFormat = null;
		ByteArrayOutputStream baos = null;

		docFactory = DocumentBuilderFactory.newInstance();

		try {
			docBuilder = docFactory.newDocumentBuilder();
			doc = docBuilder.newDocument();
			// table becomes the root tag and each parameter key becomes a child tag. Names that
			// are not valid XML names make createElement throw, and that error is logged and
			// wrapped.
			rootElement = doc.createElement(table);
			doc.appendChild(rootElement);

			for (RequestParametersVo vo : (ArrayList<RequestParametersVo>) requestParameterList) {
				node = doc.createElement(vo.getParamKey());
				rootElement.appendChild(node);
				// A null parameter value fails at toString here.
				node.appendChild(doc.createTextNode(vo.getParamValue().toString()));
			}

			tf = TransformerFactory.newInstance();
			transformer = tf.newTransformer();
			outFormat = new Properties();
			outFormat.setProperty(OutputKeys.INDENT, "yes");
			outFormat.setProperty(OutputKeys.METHOD, "xml");
			// The output keeps the XML declaration and is indented.
			outFormat.setProperty(OutputKeys.OMIT_XML_DECLARATION, "no");
			outFormat.setProperty(OutputKeys.VERSION, "1.0");
			outFormat.setProperty(OutputKeys.ENCODING, "UTF-8");

			transformer.setOutputProperties(outFormat);
			domSource = new DOMSource(doc.getDocumentElement());

			baos = new ByteArrayOutputStream();
			streamResult = new StreamResult(baos);

			transformer.transform(domSource, streamResult);

			return baos.toString();
		} catch (Throwable e) {
			CustomLogHandler.printErrorlog(e);
			throw sneakyThrow(new Throwable(e));
		}
	}

	/**
	 * This method converts string to ArrayList.
	 * 
	 * @param data
	 *            comma separated string
	 * @return ArrayList
	 */
	public static ArrayList stringToArrayList(String data) {

		String[] strArray = null;
		// split drops trailing empty pieces, so "a,,b," gives ["a", "", "b"]. The result is a
		// mutable copy, not a view of the array.
		strArray = data.split(",");
		return new ArrayList<String>(Arrays.asList(strArray));
	}

	/**
	 * Rethrows the given throwable without the caller having to declare it.
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// Call sites infer T as RuntimeException, so the wrapped Throwable escapes getXMLString
		// without a throws clause.
		throw (T) thrown;
	}
}
