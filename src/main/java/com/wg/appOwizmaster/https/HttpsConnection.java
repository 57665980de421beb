/*
 * Performs HTTPS requests the same way HttpConnection does for HTTP. getResponse checks
 * connectivity through HttpConnection.isNetConnected, opens a connection with
 * getHttpsUrlConnection, writes an optional UTF-8 body and requires status 200. It then refreshes
 * the cookie map from Set-Cookie headers and returns a reader, gunzipping when needed, and getData
 * joins that reader into a string. The connection and cookie map are static fields of this class,
 * separate from HttpConnection's, so cookies from HTTP requests are not sent on HTTPS ones and
 * vice versa. closeConnection acts on the most recently opened connection.
 */
package com.wg.appOwizmaster.https;

import android.util.Base64;

import com.wg.appOwizmaster.core.AppOwizConstant;
import com.wg.appOwizmaster.http.HttpConnection;
import com.wg.appOwizmaster.util.CommonUtills;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

public class HttpsConnection {
	private static final String TAG = HttpsConnection.class.getSimpleName();
	/**
	 * Set by each getHttpsUrlConnection call and cleared by closeConnection.
	 */
	private static  HttpsURLConnection connection = null;
	/**
	 * Cookies from the last HTTPS response that had Set-Cookie headers; null until then.
	 */
	private static HashMap cookieStore = null;
	private static List setCookieHeaders = null;

	/* Get HttpUrlConnection object */
	public static synchronized HttpsURLConnection getHttpsUrlConnection(
			String url, String contentType, boolean method) throws Exception {
		try {
			//Enabling SSL Connection		
			// Use the platform's default trust managers
			SSLContext sc = SSLContext.getInstance("TLS");
			// Passing nulls makes the context use the default key managers, trust managers and
			// random source.
			sc.init(null, null, null);
			// Replaces the process-wide default socket factory on every call, which affects every
			// HttpsURLConnection opened afterwards.
			HttpsURLConnection.setDefaultSSLSocketFactory(sc.getSocketFactory());

			java.net.URL ul = new java.net.URL(url);
			// The cast succeeds only for https URLs; an http URL raises ClassCastException, which
			// none of the catches below handle, so it escapes unwrapped.
			connection = (HttpsURLConnection) ul.openConnection();
			/* set Connection parameters */
			connection.setConnectTimeout(10000);
			connection.setReadTimeout(30000);
			// Disables keep-alive process-wide, as in HttpConnection; the timeouts are 10000 ms to
			// connect and 30000 ms per read.
			System.setProperty("http.keepAlive", "false");
			connection.setUseCaches(false);
			connection.setDoOutput(method);// true:if data will be send false: if get data
			if (contentType != null) {
				connection.setRequestProperty("content-type",contentType);
			}
			connection.setRequestProperty("Accept-Encoding", "gzip");

			// Sends the stored cookies as "name=value;" pairs.
			if(cookieStore!=null){
				/* Write session info to request values*/
				String cookie=buildCookieHeader();

				if(cookie !=null){
					connection.setRequestProperty("Cookie", cookie);
				}
			}
			// When the flag is on, a Basic Authorization header is built from a fixed credential
			// string.
			if (AppOwizConstant.AUTHENTICATION_FLAG) {
				String basicAuth = "Basic "
						+ new String(Base64.encode(
								"USERNAME:PASSWORD".getBytes(),
								Base64.NO_WRAP));
				connection.setRequestProperty("Authorization", basicAuth);				
			}
		} catch (IOException e) {
			CommonUtills.printErrorlog(e.getMessage());			
			throw new Exception(TAG+" Error in getHttpsUrlConnection() function", e);
		} catch (NoSuchAlgorithmException e) {
			CommonUtills.printErrorlog(e.getMessage());			
			throw new Exception(TAG+" Error in getHttpsUrlConnection() function", e);
		} catch (KeyManagementException e) {
			CommonUtills.printErrorlog(e.getMessage());			
			throw new Exception(TAG+" Error in getHttpsUrlConnection() function", e);
		}
		return connection;
	}

	public static synchronized String getData(String url, String data, String contentType) {
		try {
			try{
				// Body lines are concatenated without separators because readLine strips line
				// endings. Only IOException is wrapped here; other exceptions from getResponse
				// keep their own type and message.
				BufferedReader reader = new BufferedReader(getResponse(url, data, contentType));
				StringBuffer stringBuffer = new StringBuffer();
				String inputLine = null;

				/* Input the response data stream */
				while ((inputLine = reader.readLine()) != null) {
					stringBuffer.append(inputLine);
				}
				return stringBuffer.toString();
			} catch (IOException e) {
				CommonUtills.printErrorlog(e.getMessage());			
				throw new Exception(TAG+"Unable to read the data from url:" + url, e);
			}
		} catch (Throwable t) {
			throw sneakyThrow(t);
		}

	}

	/* Get data from server */
	public static synchronized Reader getResponse(String url, String data, String contentType) {
		// Steps run in a fixed order: connectivity, setup, body write, then getResponseCode, which
		// actually sends the request.
		try {
			if(!HttpConnection.isNetConnected()){
				throw new Exception(AppOwizConstant.m_noInternetConnection);
			}

			if(data!=null){
				getHttpsUrlConnection(url, contentType, true);
			}else{
				getHttpsUrlConnection(url, contentType, false);
			}

			int responseCode=0;
			InputStreamReader isr = null;
			try {
				if(data!=null){
					OutputStreamWriter oStream = new OutputStreamWriter(connection.getOutputStream(), "UTF-8");
					oStream.write(data); /* Write data to stream */
					oStream.flush();
					oStream.close();
				}
				responseCode = connection.getResponseCode(); // Get the state code to determine whether the success of access
				// Only 200 is accepted. This exception is not an IOException, so it escapes the
				// inner catches and the outer handler rethrows it as is.
				if(responseCode != HttpURLConnection.HTTP_OK){
					throw new Exception(AppOwizConstant.m_unableToConnectServer);
				}
				/* Get the session data that will be kept in server's cookie */
				setCookieHeaders = connection.getHeaderFields().get("Set-Cookie");
				/* Get session data */
				if(setCookieHeaders!=null){
					if(cookieStore==null){
						cookieStore=new HashMap();
					}
					// A response with Set-Cookie headers replaces the whole map; one without them
					// keeps the previous cookies.
					cookieStore.clear();
					for(int i=0; i<setCookieHeaders.size();i++){
						// Each header is cut at the first ';' and split at the first '=': "SID=x;
						// Secure" stores SID -> "x", and a bare name stores an empty value.
						int j=((String)setCookieHeaders.get(i)).indexOf(";");
						String cookie=j>=0 ? ((String)setCookieHeaders.get(i)).substring(0, j) : (String)setCookieHeaders.get(i);
						String[] sessionData=cookie.split("=", 2);
						cookieStore.put(sessionData[0], sessionData.length > 1 ? sessionData[1] : "");
					}
				}

				// Lower-cases with the default locale; a trimmed value of gzip selects the GZIP
				// reader.
				if(connection.getHeaderField("Content-encoding")!=null && connection.getHeaderField("Content-encoding").trim().toLowerCase().equals("gzip")){ // status is gzip
					isr = new InputStreamReader(new GZIPInputStream(connection.getInputStream()));
				}else{
					isr = new InputStreamReader(connection.getInputStream());
				}
			} catch(SocketTimeoutException e){
				// Here a timeout maps to m_unableToConnectServer, not to m_connectTimeOut as in
				// HttpConnection.
				CommonUtills.printErrorlog(e.getMessage());			
				throw new Exception(AppOwizConstant.m_unableToConnectServer, e);
			} catch (IOException e) {
				CommonUtills.printErrorlog(e.getMessage());			
				throw new Exception(AppOwizConstant.m_unableToConnectServer, e);
			}
			return isr;
		} catch (Throwable t) {
			throw sneakyThrow(t);
		}
	}

	public static synchronized void closeConnection() throws Exception {
		try {
			// Closes the body stream, then always disconnects and nulls the field. Only
			// IOException is wrapped; other failures pass through unwrapped.
			if (connection != null) {
				try {
					connection.getInputStream().close();
				} finally {
					connection.disconnect();
					connection = null;
				}
			}
		} catch (IOException e) {
			CommonUtills.printErrorlog(e.getMessage());			
			throw new Exception(TAG+" Error in close() function of httpsConnection", e);
		}
	}


	/**
	 * Reads the static store shared by all callers and returns null before any cookies are stored.
	 */
	public String getCookieValue(String cookieName){
		return cookieStore == null ? null : (String) cookieStore.get(cookieName);
	}

	/**
	 * Returns the live map rather than a copy.
	 */
	public HashMap getCookieList(){
		return cookieStore;
	}

	/**
	 * Pairs are joined as "name=value;" with a trailing ';', in HashMap order.
	 */
	private static String buildCookieHeader(){
		StringBuffer cookieStr=new StringBuffer();
		Iterator ii=cookieStore.entrySet().iterator();
		while(ii.hasNext()){
			Map.Entry entries=(Map.Entry)ii.next();
			cookieStr.append((String)entries.getKey()).append("=").append((String) entries.getValue()).append(";"); 
		}
		return cookieStr.toString();
	}

	/* Rethrows a checked exception without declaring it */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// The erased cast rethrows the original throwable unchanged; the return type only lets
		// callers write throw sneakyThrow(t).
		throw (T) thrown;
	}
}
