/*
 * Builds a JSON crash report from the caller's stacktrace and comment, plus device and app details
 * read through AppSetting and CommonUtills. It URL-encodes the report as the webdata form field
 * and POSTs it to the crash submission URL. submitError fills the two static fields and then calls
 * sendReport, which opens a new connection on each attempt and returns true only when the reply's
 * status is "1". The synchronized entry point is the only caller of sendReport, so one submission
 * runs at a time over the shared statics.
 */
package com.wg.acralibrary;

import android.app.Application;
import android.util.Base64;

import com.wg.appOwizmaster.core.AppOwizConstant;
import com.wg.appOwizmaster.core.AppSetting;
import com.wg.appOwizmaster.core.Version;
import com.wg.appOwizmaster.logger.CustomLogHandler;
import com.wg.appOwizmaster.util.CommonUtills;
import com.wg.utility.ACRAUtills;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.net.HttpURLConnection;
import java.net.URL;

import org.acra.ACRA;
import org.json.JSONObject;

/**
 * Error handler class use for the submit error report to the server
 */
public class ErrorHandler {
	/**
	 * Holds the outgoing report until sendReport parses the server reply into it, so after a send
	 * it holds the response, not the request.
	 */
	private static JSONObject reportData = null;
	/**
	 * Form body built once per submitError and resent unchanged on every retry.
	 */
	private static String requestData = null;
	
	/**
	 * This method is use for the submit bug report
	 * @param userCrashDate
	 * @param crashStacktrace
	 * @param userCrashReport
	 * @param userCrashTime
	 * @return true when the server accepted the report
	 */
	public synchronized static boolean submitError(String userCrashDate, String crashStacktrace, String userCrashReport, String userCrashTime) {
		// A new object on each call; if any put below throws, the keys added so far are still
		// encoded and sent.
		reportData = new JSONObject();
		try {
			// prepare json object for the submit crash report
			Application context =ACRA.getApplication();
			// A missing preference falls back to "", so these fields are sent as empty strings
			// rather than left out.
			reportData.put(ErrorHandlerConstants.CRASH_UNIQUE_ID, AppSetting.getStringSharedPref(context, AppOwizConstant.KEY_UNIQUE_ID_VAL,""));
			reportData.put(ErrorHandlerConstants.CRASH_DEVICE_ID,CommonUtills.getDeviceID(context));
			reportData.put(ErrorHandlerConstants.CRASH_DEVICE_NAME,AppSetting.getStringSharedPref(context,AppOwizConstant.USER_DEVICE_NAME, ""));
			reportData.put(ErrorHandlerConstants.CRASH_VERSION,CommonUtills.getAppVersionCode(context));
			reportData.put(ErrorHandlerConstants.CRASH_DEVICE_INFO,CommonUtills.generateRequestParameterForDeviceInfo(context, ""));
			reportData.put(ErrorHandlerConstants.CRASH_DEBUG_LOG_KEY, "");
			reportData.put(ErrorHandlerConstants.CRASH_HIERARCHY_LOG_KEY, AppSetting.getStringSharedPref(context,AppOwizConstant.KEY_ACTIVITY_TRACK,""));
			reportData.put(ErrorHandlerConstants.CRASH_USER_TRACK_LOG_KEY,"");
			reportData.put(ErrorHandlerConstants.CRASH_APP_INFO,CommonUtills.getAppVersionName(context));
			reportData.put(AppOwizConstant.AA_SDK_VERSION,Version.APP_ASSIST_VERSION);
			reportData.put(ErrorHandlerConstants.CRASH_CRASH_LOG_KEY,crashStacktrace);
			reportData.put(ErrorHandlerConstants.CRASH_USER_COMMENT_KEY,userCrashReport);
			reportData.put(ErrorHandlerConstants.CRASH_CUSTOM_DATA_KEY,"");
		} catch (Throwable e) {
			CommonUtills.sdkCrashHandle(e);
		}
		// The body is the webdata= prefix followed by the JSON text, URL encoded as UTF-8.
		try {
			requestData = ErrorHandlerConstants.CRASH_DATA + URLEncoder.encode(reportData.toString(), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			CommonUtills.sdkCrashHandle(e);
			// Fallback sends the raw JSON text unencoded, so characters such as & or = in it are
			// not escaped.
			requestData = ErrorHandlerConstants.CRASH_DATA + reportData.toString();
		}
		// Starts at attempt 1; with RETRY_ATTEMPTS 3 this allows at most three connections.
		return sendReport(1);
	}

	/**
	 * use for the sending report to the server
	 * @return -- return the status of the sending report .
	 */
	private static boolean sendReport(int currentAttempts) {
		boolean isSent = false;
		// The loop exits on success, on a reply without success status, or once the attempts run
		// out.
		while (true) {
			boolean isResendNeeded = false;
			InputStream in = null;
			OutputStream out = null;
			try {
				StringBuilder response = new StringBuilder();
				URL servURL = new URL(ErrorHandlerConstants.CRASH_SUBMISSION_URL);
				HttpURLConnection conn = (HttpURLConnection) servURL.openConnection();
				conn.setReadTimeout(ErrorHandlerConstants.TIMEOUT);
				conn.setConnectTimeout(ErrorHandlerConstants.TIMEOUT);
				conn.setDoOutput(true);
				conn.setRequestProperty(ErrorHandlerConstants.CONTENT_TYPE_KEY, ErrorHandlerConstants.CONTENT_TYPE_VALUE);
				// When the flag is true, every attempt carries a Basic Authorization header built
				// from a fixed credential string.
				if (AppOwizConstant.AUTHENTICATION_FLAG == true)
					conn.setRequestProperty("Authorization", "Basic " + new String(Base64.encode("USERNAME:PASSWORD".getBytes(), Base64.NO_WRAP)));

				ACRAUtills.printACRAErrorlog("===URL===" + servURL);
				ACRAUtills.printACRAErrorlog("===request===" + requestData);
				out = conn.getOutputStream();
				out.write(requestData.getBytes());
				in = conn.getInputStream();

				int c = 0;
				while ((c = in.read()) != -1) {
					response.append((char) c);
				}

				ACRAUtills.printACRAErrorlog("===res===" + response);

				// parsing the json response for the crash submission report
				String status = null;
				String msg = null;
				// An empty body leaves status null, which counts as not sent but does not trigger
				// a retry.
				if (response.length() > 0) {
					// Throws on a body that is not a JSON object; like any connect, write or read
					// error, that lands in the catch below and marks the attempt for a resend.
					reportData = new JSONObject(response.toString());
					if (reportData.has(ErrorHandlerConstants.JSON_TAG_STATUS))
						status = reportData.getString(ErrorHandlerConstants.JSON_TAG_STATUS);

					reportData.has(ErrorHandlerConstants.JSON_TAG_ID);

					if (reportData.has(ErrorHandlerConstants.JSON_TAG_MSG))
						msg = reportData.getString(ErrorHandlerConstants.JSON_TAG_MSG);

				}

				// Only "1", compared ignoring case, counts as sent; any other status is a final
				// failure that is not retried.
				if (status != null && status.equalsIgnoreCase(ErrorHandlerConstants.JSON_TAG_SUCCESS_STATUS_VALUE)) {
					isSent = true;
					CustomLogHandler.printInfolog("repored submited", msg);
				} else {
					isSent = false;
					CustomLogHandler.printInfolog("repored not submited", msg);
				}
			} catch (Throwable e) {
				ACRAUtills.printACRAErrorlog(ACRA.getApplication(),e);
				isResendNeeded = true;
				isSent = false;
			} finally {
				// Each stream is closed in its own try, so a failure closing the input still lets
				// the output close.
				try {
					if (in != null)
						in.close();
				} catch (IOException e) {
					ACRAUtills.printACRAErrorlog(e.getMessage());
				} catch (Throwable e) {
					CustomLogHandler.printErrorlog(e);
				}
				try {
					if (out != null)
						out.close();
				} catch (IOException e) {
					ACRAUtills.printACRAErrorlog(e.getMessage());
				} catch (Throwable e) {
					CustomLogHandler.printErrorlog(e);
				}
			}
			// Example: attempts 1 and 2 throw, so the loop sleeps 3000 ms each time and counts up
			// to 3; if attempt 3 throws too, 3 < 3 fails and the method returns false.
			if ((isResendNeeded) && currentAttempts < ErrorHandlerConstants.RETRY_ATTEMPTS) {
				try {
					Thread.sleep(ErrorHandlerConstants.SLLEEP_INCASE_ERROR);
				} catch (Throwable e) {
					ACRAUtills.printACRAErrorlog(e.getMessage());
				}
				currentAttempts++;
			}else
				break;
		}
		return isSent;
	}
}
