/*
 * Performs HTTP requests through one static HttpURLConnection and keeps session cookies between
 * calls in a static map. getResponse and getResponseInInputStream run the same steps: they check
 * connectivity with isNetConnected and build the connection with getHttpUrlConnection, which
 * attaches the stored cookies. They then write an optional UTF-8 body, require status 200, replace
 * the cookie map from any Set-Cookie headers, and return the body, gunzipped when the server says
 * gzip. getData reads that body into one string. The connection lives in a shared field, so
 * closeConnection acts on whichever request was opened last, and a caller should close before
 * another request starts.
 */
package com.wg.appOwizmaster.http;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Base64;

import com.wg.appOwizmaster.core.AppOwizConstant;
import com.wg.appOwizmaster.logger.CustomLogHandler;
import com.wg.appOwizmaster.util.CommonUtills;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.zip.GZIPInputStream;

public class HttpConnection {
	private static final String TAG = HttpConnection.class.getSimpleName();
	/**
	 * Holds the connection made by the latest getHttpUrlConnection call; every request method
	 * reads it after that call, and closeConnection disconnects it and sets it back to null.
	 */
	private static  HttpURLConnection connection = null;
	/**
	 * Cookie name to value, filled from the Set-Cookie headers of the last 200 response that had
	 * any; it stays null until then, and while it is null no Cookie header is sent.
	 */
	private static HashMap cookieStore = null;
	/**
	 * Raw Set-Cookie header values of the most recent successful response, or null when that
	 * response had none.
	 */
	private static List setCookieHeaders = null;

	/* Get HttpUrlConnection object */
	@SuppressLint("NewApi")
	public static synchronized HttpURLConnection getHttpUrlConnection(
			String url, String contentType, boolean method) throws Exception {
		try {
			// Opening the connection sends nothing yet; the request goes out when the caller
			// writes the body or asks for the response code.
			java.net.URL ul = new java.net.URL(url);
			connection = (HttpURLConnection) ul.openConnection();
			/* set Connection parameters */
			connection.setConnectTimeout(10000);
			// The connect timeout above is 10000 ms, and each read may block up to 30000 ms before
			// a SocketTimeoutException.
			connection.setReadTimeout(30000);
			// Sets a process-wide system property on every call, so keep-alive reuse is off for
			// all HttpURLConnection use in the app, not just this request.
			System.setProperty("http.keepAlive", "false");
			connection.setUseCaches(false);
			// With doOutput true, HttpURLConnection sends the request as POST unless another
			// method is set.
			connection.setDoOutput(method);// true:if data will be send false: if get data
			if (contentType != null) {
				connection.setRequestProperty("content-type", contentType);
			}
			// Asking for gzip is why the response methods check Content-encoding and wrap the
			// stream in GZIPInputStream.
			connection.setRequestProperty("Accept-Encoding", "gzip");

			if(cookieStore!=null){
				// Sends every stored cookie back, e.g. a store holding SID=abc and lang=en becomes
				// "SID=abc;lang=en;" in HashMap order.
				String cookie=buildCookieHeader();

				if(cookie !=null){
					connection.setRequestProperty("Cookie", cookie);
				}
			}
			// When the flag is on, a fixed credential string is Base64-encoded without line breaks
			// into a Basic Authorization header on every request.
			if (AppOwizConstant.AUTHENTICATION_FLAG) {
				String basicAuth = "Basic "
						+ new String(Base64.encode(
								"USERNAME:PASSWORD".getBytes(),
								Base64.NO_WRAP));
				connection.setRequestProperty("Authorization", basicAuth);
			}
		} catch (IOException e) {
			// Both failure paths log and rethrow a checked Exception whose message carries this
			// class name and whose cause is the original error.
			CommonUtills.printErrorlog(e.getMessage());			
			throw new Exception(TAG+" Error in getHttpUrlConnection() function", e);
		}catch (Throwable e) {
			CustomLogHandler.printErrorlog(e);
			throw new Exception(TAG+" Error in getHttpUrlConnection() function", e);
		}
		return connection;
	}

	/**
	 * Returns true if any network the ConnectivityManager lists is in state CONNECTED.
	 * AppOwizConstant.m_appContext must be set; any error, including a null context, is logged and
	 * yields false.
	 */
	public static boolean isNetConnected(){
		boolean isCon = false;
		try{
			ConnectivityManager connectivityManager = (ConnectivityManager) AppOwizConstant.m_appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (connectivityManager != null) {
				NetworkInfo[] netInfo = connectivityManager.getAllNetworkInfo();
				if (netInfo != null) {
					for (NetworkInfo ni : netInfo) {
						if (ni.getState() == NetworkInfo.State.CONNECTED)
							isCon = true;
					}
				}   
			}
		}catch(Throwable e){
			CommonUtills.printErrorlog(e.getMessage());			

		}
		// The result is logged on every call, including success.
		CommonUtills.printErrorlog("====isNetConnected===="+isCon);			
		return isCon;
	}

	/**
	 * Joins the body lines from getResponse with no separators, because readLine drops line
	 * endings: a body "a\nb" comes back as "ab". The reader and connection stay open, so call
	 * closeConnection afterwards.
	 */
	public static synchronized String getData(String url, String data, String contentType) {
		try {
			try {
				CommonUtills.printErrorlog("====URL===="+url);			
				CommonUtills.printErrorlog("====data===="+data);			
				BufferedReader reader = new BufferedReader(getResponse(url, data, contentType));
				StringBuffer stringBuffer = new StringBuffer();
				String inputLine = null;

				/* Input the response data stream */
				while ((inputLine = reader.readLine()) != null) {
					stringBuffer.append(inputLine);
				}
				return stringBuffer.toString();
			} catch (IOException e) {
				// Read errors are wrapped with the URL. Any other failure, including the ones
				// getResponse raises, is rethrown with only its message and loses its type and
				// cause.
				CommonUtills.printErrorlog(e.getMessage());			
				throw new Exception(TAG+"Unable to read the data from url:" + url, e);
			}catch (Throwable e) {
				CustomLogHandler.printErrorlog(e);
				throw new Exception(e.getMessage());
			}
		} catch (Throwable t) {
			// Lets checked exceptions leave a method that declares none; the caller receives the
			// Exception built above, not a RuntimeException wrapper.
			throw sneakyThrow(t);
		}

	}

	/* Get data from server */
	public static synchronized Reader getResponse(String url, String data, String contentType) {
		// Order matters: connectivity check, connection setup, body write, then getResponseCode,
		// which sends the request and waits; headers and the input stream are valid only after
		// that.
		try {
			if(!isNetConnected()){
				throw new Exception(AppOwizConstant.m_noInternetConnection);
			}

			// A non-null body, even an empty string, turns on output and is written; null means no
			// body.
			if(data!=null){
				getHttpUrlConnection(url, contentType, true);
			}else{
				getHttpUrlConnection(url, contentType, false);
			}

			int responseCode=0;
			InputStreamReader isr = null;
			try {
				if(data!=null){
					OutputStreamWriter oStream = new OutputStreamWriter(connection.getOutputStream(), "UTF-8");
					oStream.write(data);/*  Write data to stream */
					oStream.flush();
					oStream.close();
				}
				responseCode = connection.getResponseCode(); // Get the state code to determine whether the success of access
				// Only 200 counts as success; 201, 204, unfollowed redirects and errors all end as
				// the m_unableToConnectServer message. This exception is caught by the Throwable
				// handler below and wrapped again with the same message.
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
					// The map is emptied only when the response carries Set-Cookie headers. A
					// response with them replaces all earlier cookies, while a response without
					// them keeps the old ones.
					cookieStore.clear();
					for(int i=0; i<setCookieHeaders.size();i++){
						// Keeps the part before the first ';' and splits it at the first '=':
						// "SID=a=b; Path=/" stores SID -> "a=b", and a bare "flag" stores flag ->
						// "".
						int j=((String)setCookieHeaders.get(i)).indexOf(";");
						String cookie=j>=0 ? ((String)setCookieHeaders.get(i)).substring(0, j) : (String)setCookieHeaders.get(i);
						String[] sessionData=cookie.split("=", 2);
						cookieStore.put(sessionData[0], sessionData.length > 1 ? sessionData[1] : "");
					}
				}

				// The encoding header is trimmed and lower-cased, so " GZIP " also selects the
				// gzip reader; either reader decodes with the platform default charset.
				if(connection.getHeaderField("Content-encoding")!=null && "gzip".equals(connection.getHeaderField("Content-encoding").trim().toLowerCase(Locale.getDefault()))){ 
					isr = new InputStreamReader(new GZIPInputStream(connection.getInputStream()));
				}else{ 
					isr = new InputStreamReader(connection.getInputStream());
				}
			} catch(SocketTimeoutException e){
				CommonUtills.printErrorlog(e.getMessage());			
				throw new Exception(AppOwizConstant.m_connectTimeOut, e);
			} catch (IOException e) {
				CommonUtills.printErrorlog(e.getMessage());			
				throw new Exception(AppOwizConstant.m_unableToConnectServer, e);
			}catch (Throwable e) {
				CommonUtills.printErrorlog(e.getMessage());			
				throw new Exception(AppOwizConstant.m_unableToConnectServer, e);
			}
			return isr;
		} catch (Throwable t) {
			throw sneakyThrow(t);
		}
	}

	/* Get data from server */
	public static synchronized InputStream getResponseInInputStream(String url, String data, String contentType) throws Exception {
		// Runs the same steps as getResponse but returns the raw byte stream and declares its
		// checked exceptions instead of rethrowing them unchecked.
		InputStream isr = null;
		if(!isNetConnected()){
			throw new Exception(AppOwizConstant.m_noInternetConnection);
		}else{
			if(data!=null){
				getHttpUrlConnection(url, contentType, true);
			}else{
				getHttpUrlConnection(url, contentType, false);
			}

			int responseCode=0;
			try {
				if(data!=null){
					OutputStreamWriter oStream = new OutputStreamWriter(connection.getOutputStream(), "UTF-8");
					oStream.write(data); /* Write data to stream */
					oStream.flush();
					oStream.close();
				}
				responseCode = connection.getResponseCode(); /*  Get the state code to determine whether the success of access */
				if(responseCode != HttpURLConnection.HTTP_OK){
					throw new Exception(AppOwizConstant.m_unableToConnectServer);
				}
				setCookieHeaders = connection.getHeaderFields().get("Set-Cookie"); // Get the session data that will be kept in server's cookie
				if(setCookieHeaders!=null){
					if(cookieStore==null){
						cookieStore=new HashMap();
					}
					cookieStore.clear();
					for(int i=0; i<setCookieHeaders.size();i++){
						int j=((String)setCookieHeaders.get(i)).indexOf(";");
						String cookie=j>=0 ? ((String)setCookieHeaders.get(i)).substring(0, j) : (String)setCookieHeaders.get(i);
						String[] sessionData=cookie.split("=", 2);
						cookieStore.put(sessionData[0], sessionData.length > 1 ? sessionData[1] : "");
					}
				}

				// Unlike getResponse, this lower-cases the header with Locale.ENGLISH.
				if(connection.getHeaderField("Content-encoding")!=null && "gzip".equals(connection.getHeaderField("Content-encoding").trim().toLowerCase(Locale.ENGLISH))){ 
					isr = new GZIPInputStream(connection.getInputStream());
				}else{ 
					isr = (InputStream) connection.getInputStream();
				}
			} catch (SocketTimeoutException e) {
				CommonUtills.printErrorlog(e.getMessage());			
				throw new Exception(AppOwizConstant.m_connectTimeOut, e);
			} catch (IOException e){
				CommonUtills.printErrorlog(e.getMessage());			
				throw new Exception(AppOwizConstant.m_unableToConnectServer, e);
			}catch (Throwable e){
				CommonUtills.printErrorlog(e.getMessage());			
				throw new Exception(AppOwizConstant.m_unableToConnectServer, e);
			}
		}
		return isr;
	}


	/* Close HttpConnection */
	public static synchronized void closeConnection() throws Exception {
		// Closes the body stream, then in the finally block disconnects and clears the field even
		// if the close failed, so a second call does nothing.
		try {
			if (connection != null) {
				try {
					connection.getInputStream().close();
				} finally {
					connection.disconnect();
					connection = null;
				}
			}
		} catch (IOException e) {
			// A failure from getInputStream is still rethrown, wrapped, after the disconnect in
			// the finally block has run.
			CommonUtills.printErrorlog(e.getMessage());			
			throw new Exception(TAG+" Error in close() function of httpConnection", e);
		}catch (Throwable e) {
			CommonUtills.printErrorlog(e.getMessage());			
			throw new Exception(TAG+" Error in close() function of httpConnection", e);
		}
	}

	/**
	 * An instance method, but it reads the static store shared by all callers; it returns null
	 * until a response has set cookies.
	 */
	public String getCookieValue(String cookieName){
		return cookieStore == null ? null : (String) cookieStore.get(cookieName);
	}

	/**
	 * Returns the live map, so changes made by the caller affect the Cookie header of later
	 * requests.
	 */
	public HashMap getCookieList(){
		return cookieStore;
	}

	/**
	 * Called only when cookieStore is non-null, and an empty store yields an empty string. Each
	 * pair ends with ';', e.g. {a=1, b=2} gives "a=1;b=2;" in HashMap order.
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
		// The cast to T is unchecked and erased, so the original throwable is thrown unchanged;
		// the RuntimeException return type exists only so callers can write throw sneakyThrow(t).
		throw (T) thrown;
	}
}
