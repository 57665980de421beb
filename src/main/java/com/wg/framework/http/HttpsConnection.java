/*
 * HTTPS counterpart of HttpConnection, with its own static connection, Set-Cookie list and cookie
 * map. getHttpsUrlConnection installs a CustomSSLConnection-based TLS context and hostname
 * verifier as process-wide defaults, then opens the connection. getResponse sends the optional
 * UTF-8 body, requires a 200 status, records cookies and returns a Reader, unzipping gzip bodies.
 * getData reads that Reader into a String and then disconnects. Offline and non-200 cases raise a
 * bare Throwable, and all errors are rethrown unchecked.
 */
package com.wg.framework.http;

import android.content.Context;

import com.wg.framework.log.CustomLogHandler;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

@SuppressWarnings({ "unchecked", "rawtypes" })
public class HttpsConnection {

	public static final String TAG = "HttpsConnection";

	public HashMap getCookieList() {
		
		return cookies;
	}

	public String getCookieValue(String cookiesName) {
		
		return cookies == null ? null : (String) cookies.get(cookiesName);
	}

	public static HttpsURLConnection connection = null;

	public static List setCookieHeaders = null;

	public static HashMap cookies = null;

	// Uses the same name=value; format as HttpConnection but builds it from this class's separate
	// map; cookies must be non-null.
	public static String buildCookieString() {

		StringBuffer cookiesBuffer = new StringBuffer();

		for (final Map.Entry<String, String> entry : ((Set<Map.Entry<String, String>>) cookies
				.entrySet())) {

			cookiesBuffer.append(entry.getKey());
			cookiesBuffer.append("=");
			cookiesBuffer.append(entry.getValue());
			cookiesBuffer.append(";");
		}

		return cookiesBuffer.toString();
	}

	// The input stream is closed inside try, so the connection is still disconnected and cleared
	// if that close throws.
	public static synchronized void closeConnection() throws IOException {
		
		if (null != connection) {
			
			try {
				connection.getInputStream().close();
			} finally {
				connection.disconnect();
				connection = null;
			}
		}
	}

	// Lines are joined without separators; a failure is wrapped in a new Throwable and rethrown
	// unchecked without logging, and the finally then disconnects.
	public static synchronized String getData(final Context context,
			final String urlString, final String inputXml) {

		BufferedReader reader = null;
		StringBuffer responseBuffer;
		String line = null;
		try {

			reader = new BufferedReader(getResponse(context, urlString,
					inputXml));
			responseBuffer = new StringBuffer();
			while ((line = reader.readLine()) != null) {
				
				responseBuffer.append(line);
			}

			return responseBuffer.toString();

		} catch (final Throwable exception) {
			
			throw rethrowUnchecked(new Throwable(exception));
		} finally {
			try {
				if (reader != null) {
					reader.close();
				}
			} catch (IOException e) {
				CustomLogHandler.printErrorlog(e);
			}
			if (connection != null) {
				connection.disconnect();
				connection = null;
			}
		}
	}

	// Each call creates a new trust object and TLS context and replaces the HttpsURLConnection
	// defaults before opening. Connections are created with the defaults in force, so these
	// settings also reach HTTPS connections opened elsewhere later. Output is always enabled,
	// whether or not a body follows.
	public static synchronized HttpsURLConnection getHttpsUrlConnection(
			final String urlString) throws IOException,
			KeyManagementException, NoSuchAlgorithmException {

		final CustomSSLConnection customeSSLConnection = new CustomSSLConnection();
		final SSLContext sc = SSLContext.getInstance("TLS");
		// Null key managers and a null SecureRandom select provider defaults; only the trust
		// manager is supplied.
		sc.init(null,
				new TrustManager[] { (TrustManager) customeSSLConnection },
				null);
		HttpsURLConnection
				.setDefaultHostnameVerifier((HostnameVerifier) customeSSLConnection);
		HttpsURLConnection.setDefaultSSLSocketFactory(sc.getSocketFactory());
		connection = (HttpsURLConnection) new URL(urlString).openConnection();
		connection.setConnectTimeout(HttpConstants.connectionTimeout);
		connection.setReadTimeout(HttpConstants.readTimeout);

		System.setProperty("http.keepAlive", "false");
		connection.setUseCaches(false);
		connection.setDoOutput(true);
		connection.setRequestProperty("Accept-Encoding", "gzip");

		if (cookies != null) {
			
			final String cookieString = buildCookieString();
			if (cookieString != null) {
				
				connection.setRequestProperty("Cookie", cookieString);
			}
		}

		return connection;
	}

	public static synchronized Reader getResponse(final Context context,
			final String urlString, final String inputXml) {
		try {
			// Relies on HttpConnection's network check, so AppConstant.appContext must already be
			// set.
			if (!HttpConnection.isNetConnected()) {
				
				throw new Throwable();
			}
			getHttpsUrlConnection(urlString);

			if (null != inputXml) {

				final OutputStreamWriter wr = new OutputStreamWriter(connection
						.getOutputStream(), "UTF-8");
				wr.write(inputXml);
				wr.flush();
				wr.close();
			}

			// A non-200 status drops the connection and throws a bare Throwable, which the catch
			// below rethrows unchanged.
			if (connection.getResponseCode() != HttpsURLConnection.HTTP_OK) {
				
				connection.disconnect();
				connection = null;
				throw new Throwable();
			}
			
			// Cookies are replaced wholesale when Set-Cookie is present and kept otherwise. Each
			// header's name=value part, up to any ';', is stored.
			setCookieHeaders = (List) connection.getHeaderFields().get("Set-Cookie");
			if (null != setCookieHeaders) {
				
				if (cookies == null) {
					
					cookies = new HashMap();
				}
				cookies.clear();
				for (int i = 0; i < setCookieHeaders.size(); i++) {
					
					final String header = (String) setCookieHeaders.get(i);
					final int index = header.indexOf(";");
					final String pair = index < 0 ? header : header.substring(0, index);
					// Unlike HttpConnection, a header with no '=' is skipped, and the first '='
					// splits name from value: "sid=a=b; Path=/" stores sid as "a=b".
					final int eq = pair.indexOf("=");
					if (eq >= 0) {
						cookies.put(pair.substring(0, eq), pair.substring(eq + 1));
					}
				}
			}

			// Gzip detection matches HttpConnection; the Reader decodes with the platform default
			// charset.
			if (null != connection.getHeaderField("Content-encoding")
					&& "gzip".equals(connection.getHeaderField("Content-encoding")
							.trim().toLowerCase(Locale.ENGLISH))) {
				
				return (new InputStreamReader(new GZIPInputStream(connection
						.getInputStream())));
			} else {
				
				return (new InputStreamReader((connection.getInputStream())));
			}
		} catch (Throwable throwable) {
			throw rethrowUnchecked(throwable);
		}
	}

	// Rethrows any throwable, checked or not, without declaring it
	private static <T extends Throwable> RuntimeException rethrowUnchecked(
			Throwable throwable) throws T {
		// The erased cast lets a checked throwable leave a method that declares no throws clause.
		throw (T) throwable;
	}
}
