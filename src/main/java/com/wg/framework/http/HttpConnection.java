/*
 * Static HTTP client that sends an optional UTF-8 body, requires a 200 response, records cookies,
 * and returns or parses the response, unzipping gzip bodies. Its state is static and shared: the
 * current connection, the last Set-Cookie list and the cookie map, which getHttpUrlConnection
 * sends as a Cookie header on later requests. getHttpUrlConnection must run before connection is
 * read. Most methods are synchronized on the class, but a returned stream is read after the lock
 * is released; closeConnection closes that stream and disconnects. The three-argument String
 * getData reads the whole body through getResponse and then disconnects.
 */
package com.wg.framework.http;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.wg.framework.core.AppConstant;
import com.wg.framework.exception.CustomException;
import com.wg.framework.exception.ExceptionConstants;
import com.wg.framework.io.WSParserListener;
import com.wg.framework.log.CustomLogHandler;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.zip.GZIPInputStream;

public class HttpConnection {
	
	/**
	 * This is an instance accessor for the shared static map; it is null until a 200 response has
	 * carried Set-Cookie.
	 */
	public HashMap getCookieList() {
		
		return cookies;
	}
	
	public String getCookieValue(String cookiesName) {
	
		return cookies == null ? null : (String)cookies.get(cookiesName);
	}

	/**
	 * Holds the connection of the request in progress or last returned. It is replaced by each
	 * getHttpUrlConnection and cleared on a non-200 status, by closeConnection, and at the end of
	 * the String getData.
	 */
	public static HttpURLConnection connection = null;

	/**
	 * Holds the raw Set-Cookie values of the latest 200 response, or null if that response had
	 * none.
	 */
	public static List setCookieHeaders = null;

	/**
	 * Maps cookie names to values, shared by every request made through this class.
	 */
	public static HashMap cookies = null;
	
	public final static String TAG = "HttpConnection";

	/**
	 * Joins cookies as name=value; pairs in HashMap iteration order, e.g. a=1 and b=2 give
	 * "a=1;b=2;". cookies must be non-null, and an empty map gives an empty string.
	 */
	public static String buildCookieString() {

		StringBuffer cookiesBuffer = new StringBuffer();

		for (Map.Entry<String, String> entry : ((Set<Map.Entry<String, String>>) cookies
				.entrySet())) {

			cookiesBuffer.append(entry.getKey());
			cookiesBuffer.append("=");
			cookiesBuffer.append(entry.getValue());
			cookiesBuffer.append(";");
		}

		return cookiesBuffer.toString();
	}

	/**
	 * The input stream is closed inside try, so the finally still disconnects and clears the field
	 * even if that close throws.
	 */
	public static synchronized void closeConnection() throws IOException {
		
		if (connection != null) {
			
			try {
				connection.getInputStream().close();
			} finally {
				connection.disconnect();
				connection = null;
			}
		}
	}

	/**
	 * With no listener the raw stream is returned; otherwise the stream is passed to the listener
	 * and null is returned. Offline raises a bare Throwable, and timeouts and I/O errors both map
	 * to the unableToConnectServer message.
	 */
	public static synchronized InputStream getData(String urlString,
			String inputXml, String contentType,
			final WSParserListener wsParserListener) throws Throwable {

		if (!isNetConnected()) {
			
			throw new Throwable();
		}	
		InputStream inputStream;
		if (inputXml != null) {
			
			connection = getHttpUrlConnection(urlString, contentType, true);
		} else {
			
			connection = getHttpUrlConnection(urlString, contentType, false);
		}

		try {
			
			if (inputXml != null) {
				
				// The body is written and the writer closed before getResponseCode, which is what
				// sends the request and waits for the status.
				OutputStreamWriter wr = new OutputStreamWriter(
						connection.getOutputStream(), "UTF-8");
				wr.write(inputXml);
				wr.flush();
				wr.close();
			}

			// Any status other than 200, including other 2xx codes, counts as failure and drops
			// the connection.
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				
				connection.disconnect();
				connection = null;
				throw new CustomException(AppConstant.unableToConnectServer,
						ExceptionConstants.CUSTOM_ERROR_CODE);
			}

			// Cookies are replaced wholesale whenever Set-Cookie is present and kept otherwise.
			// Anything after the first ';' of a header is ignored.
			setCookieHeaders = connection.getHeaderFields().get("Set-Cookie");
			if (setCookieHeaders != null) {
				if (cookies == null)
					cookies = new HashMap();
				cookies.clear();
				for (int i = 0; i < setCookieHeaders.size(); i++) {
					String header = (String) setCookieHeaders.get(i);
					int index = header.indexOf(";");
					// split with limit 2 keeps later '=' in the value: "sid=ab=c; Path=/" stores
					// sid as "ab=c", and a header without '=' is stored whole with an empty value.
					String[] values = (index < 0 ? header : header.substring(0, index))
							.split("=", 2);
					cookies.put(values[0], values.length > 1 ? values[1] : "");
				}
			}			
			
			// A Content-encoding of gzip, matched after trimming and lower-casing, wraps the
			// stream in a GZIPInputStream; any other value returns the stream unchanged.
			if (connection.getHeaderField("Content-encoding") != null
					&& "gzip".equals(connection
							.getHeaderField("Content-encoding").trim()
							.toLowerCase(Locale.ENGLISH)))
				inputStream = new GZIPInputStream(
						connection.getInputStream());
			else {
				
				inputStream = connection.getInputStream();
			}

			if (wsParserListener != null) {
				
				wsParserListener.parseJsonResponse(inputStream);
			} else {
				
				return inputStream;
			}
			return null;

		} catch (SocketTimeoutException socketException) {
			
			CustomLogHandler.printErrorlog(socketException);
			throw new CustomException(AppConstant.unableToConnectServer,
					ExceptionConstants.CUSTOM_ERROR_CODE, socketException);

		} catch (IOException ioException) {
			
			CustomLogHandler.printErrorlog(ioException);
			throw new CustomException(AppConstant.unableToConnectServer,
					ExceptionConstants.CUSTOM_ERROR_CODE, ioException);
		}
	}

	/**
	 * Lines are joined with no separator, so line breaks are dropped. Any failure is logged,
	 * wrapped in a new Throwable and rethrown without a throws clause.
	 */
	public static synchronized String getData(String urlString,
			String inputJson, String contentType) {

		BufferedReader reader = null;
		StringBuffer responseBuffer;
		String line = null;
		try {
			reader = new BufferedReader(getResponse(urlString, inputJson,
					contentType, null));
			responseBuffer = new StringBuffer();
			while ((line = reader.readLine()) != null) {
				
				responseBuffer.append(line);
			}
			return responseBuffer.toString();
		} catch (final Throwable e) {
			
			CustomLogHandler.printErrorlog(e);
			throw rethrowUnchecked(new Throwable(e));
		} finally {
			try {
				if (reader != null) {
					reader.close();
				}
			} catch (IOException e) {
				CustomLogHandler.printErrorlog(e);
			}
			// Runs after the reader is closed, so the shared connection is disconnected and
			// cleared on success and failure alike.
			if (connection != null) {
				connection.disconnect();
				connection = null;
			}
		}
	}

	/**
	 * The form the backend client calls. The flag is passed by WsCaller; the body goes out as the
	 * plain JSON of the three-argument form either way.
	 */
	public static String getData(String urlString, String inputJson,
			String contentType, boolean secure) {

		return getData(urlString, inputJson, contentType);
	}

	/**
	 * Returns true if any network reported by ConnectivityManager is CONNECTED.
	 * AppConstant.appContext must already be set, and the result is logged at debug level.
	 */
	public static boolean isNetConnected() {
		
		boolean netConnected = false;
		
		ConnectivityManager manager = (ConnectivityManager) AppConstant.appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (manager != null) {
			
			NetworkInfo[] info = manager.getAllNetworkInfo();
			if (info != null) {
				for (int i = 0; i < info.length; i++) {
					if (info[i].getState() == NetworkInfo.State.CONNECTED) {
						netConnected = true;
					}
				}
			}
		}
		
		CustomLogHandler.printDebuglog(TAG, "====isNetConnected====" + netConnected);
		return netConnected;
	}

	/**
	 * Opens a new connection, stores it in the shared field and returns it; nothing is sent until
	 * the caller writes or reads. Timeouts come from HttpConstants, and keep-alive is switched off
	 * process-wide through the http.keepAlive system property. Gzip responses are requested, and
	 * stored cookies go out as one Cookie header.
	 */
	public static synchronized HttpURLConnection getHttpUrlConnection(
			String urlString, String contentType, boolean output)
			throws IOException {
		connection = (HttpURLConnection) new URL(urlString).openConnection();
		connection.setConnectTimeout(HttpConstants.connectionTimeout);
		connection.setReadTimeout(HttpConstants.readTimeout);
		System.setProperty("http.keepAlive", "false");
		connection.setUseCaches(false);
		connection.setDoOutput(output);
		if (contentType != null)
			connection.setRequestProperty("content-type", contentType);
		connection.setRequestProperty("Accept-Encoding", "gzip");

		if (cookies != null) {
			String cookieString = buildCookieString();
			if (cookieString != null) {
				connection.setRequestProperty("Cookie", cookieString);
			}
		}
		return connection;
	}

	/**
	 * Follows the same request flow as the stream form of getData but returns a Reader in the
	 * platform default charset. It maps offline to noInternetConnection and timeouts to
	 * connectionTimeOut. The outer catch also receives the CustomExceptions raised inside and
	 * rethrows them unchanged and unchecked.
	 */
	public static synchronized Reader getResponse(String urlString,
			String inputJson, String contentType,
			final WSParserListener wsParserListener) {
		try {
			if (!isNetConnected()) {
				
				throw new CustomException(AppConstant.noInternetConnection,
						ExceptionConstants.CUSTOM_ERROR_CODE);
			}
			InputStreamReader inputStreamReader;
			if (inputJson != null) {
				
				getHttpUrlConnection(urlString, contentType, true);
			} else {
				
				getHttpUrlConnection(urlString, contentType, false);
			}

			try {
				if (inputJson != null) {
					
					OutputStreamWriter wr = new OutputStreamWriter(
							connection.getOutputStream(), "UTF-8");
					wr.write(inputJson);
					wr.flush();
					wr.close();
				}

				if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
					
					connection.disconnect();
					connection = null;
					throw new CustomException(AppConstant.unableToConnectServer,
							ExceptionConstants.CUSTOM_ERROR_CODE);
				}

				// Cookies are replaced wholesale when Set-Cookie is present; only the part before
				// the first ';' is kept, split at the first '='.
				setCookieHeaders = connection.getHeaderFields().get("Set-Cookie");
				if (setCookieHeaders != null) {
					
					if (cookies == null) {
						
						cookies = new HashMap();
					}
					cookies.clear();
					for (int i = 0; i < setCookieHeaders.size(); i++) {
						
						String header = (String) setCookieHeaders.get(i);
						int index = header.indexOf(";");
						String[] s = (index < 0 ? header : header.substring(0,
								index)).split("=", 2);
						cookies.put(s[0], s.length > 1 ? s[1] : "");
					}
				}
				if (connection.getHeaderField("Content-encoding") != null
						&& "gzip".equals(connection
								.getHeaderField("Content-encoding").trim()
								.toLowerCase(Locale.ENGLISH)))
					inputStreamReader = new InputStreamReader(new GZIPInputStream(
							connection.getInputStream()));
				else
					inputStreamReader = new InputStreamReader(
							(connection.getInputStream()));

				if (wsParserListener != null) {
					
					wsParserListener.parseJsonResponse(inputStreamReader);
				} else {
					
					return inputStreamReader;
				}
				return null;
			} catch (SocketTimeoutException se) {
				
				CustomLogHandler.printErrorlog(se);
				throw new CustomException(AppConstant.connectionTimeOut,
						ExceptionConstants.CUSTOM_ERROR_CODE, se);

			} catch (IOException ioe) {
				
				CustomLogHandler.printErrorlog(ioe);
				throw new CustomException(AppConstant.unableToConnectServer,
						ExceptionConstants.CUSTOM_ERROR_CODE, ioe);
			}
		} catch (Throwable throwable) {
			throw rethrowUnchecked(throwable);
		}

	}

	// Rethrows any throwable, checked or not, without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrowUnchecked(
			Throwable throwable) throws T {
		// The cast is erased at runtime, so the original throwable is thrown as-is; the
		// RuntimeException return type only lets callers write throw rethrowUnchecked(...).
		throw (T) throwable;
	}

}
