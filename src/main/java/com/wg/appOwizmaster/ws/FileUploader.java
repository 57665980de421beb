package com.wg.appOwizmaster.ws;

import android.annotation.SuppressLint;
import android.os.Build;
import android.util.Base64;

import com.wg.appOwizmaster.core.AppOwizConstant;
import com.wg.appOwizmaster.http.HttpConnection;

import com.wg.appOwizmaster.logger.CustomLogHandler;
import com.wg.appOwizmaster.util.CommonUtills;
import com.wg.appOwizmaster.vo.SingleToneObject;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

/**
* This class implementing the MultiPartFormData to the server to upload file.
* 
*/
public class FileUploader {

	private static BufferedInputStream fileInputStream = null;
	public final static String BOUNDARY = "V2ymHFg03ehbqgZCaKO6jy";

	/**
	* Posts the web data and up to two files to the server as multipart form data.
	* 
	* @param urlPath
	*            -url to be connected
	* @param webData
	*            -data thought to be submitted to the server.
	* @param secondFiledName
	*            -form field name of the second file.
	* @param secondFilePath
	*            -path of the second file, or null
	* @param fieldName
	*            -form field name of the first file.
	* @param filePath
	*            -path of the first file, or null
	* @throws Exception
	*             when there is no connection or the upload fails
	* @return the response text of the server
	*/
	@SuppressLint("NewApi")
	public static String submitData(String urlPath, String webData,String secondFiledName, String secondFilePath,
			String fieldName, String filePath, int nTotalSize,int nUplodtype,int nUplodedSize,String strVideoPath,int nFeedBackId) throws Exception
	{

		
		int versionNum = Build.VERSION.SDK_INT;
		String fileOfField=null;

		// This check throws before the outer try, so the no-connection message reaches the caller
		// unwrapped.
		if (!HttpConnection.isNetConnected())
			throw new Exception(AppOwizConstant.m_noInternetConnection);

		HttpURLConnection urlConnection = null;
		try {
			CommonUtills.printErrorlog("====UPLOAD File====");
			CommonUtills.printErrorlog("====URL====" + urlPath);
			CommonUtills.printErrorlog("====data====" + webData);

			//Setting the url paramaters and  header properties to the connection.
			if (urlPath.contains("https")) {
				urlConnection = (HttpsURLConnection) new URL(urlPath).openConnection();
			} else {
				urlConnection = (HttpURLConnection) new URL(urlPath).openConnection();
			}

			urlConnection.setConnectTimeout(10 * 1000);
			urlConnection.setDoInput(true);
			urlConnection.setDoOutput(true);
			urlConnection.setRequestMethod("POST");
			urlConnection.setRequestProperty("Connection", "Keep-Alive");
			// Chunked mode with the default chunk size streams the body, so a file is never held
			// whole in memory and no content length is needed up front.
			urlConnection.setChunkedStreamingMode(0);
			urlConnection.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + BOUNDARY);

			if (AppOwizConstant.AUTHENTICATION_FLAG)
				urlConnection.setRequestProperty("Authorization", "Basic "
																			+ new String(Base64.encode(("USERNAME:PASSWORD").getBytes(), Base64.NO_WRAP)));

			OutputStream outputStream = urlConnection.getOutputStream();
			// Every part starts with two dashes and the boundary sent in the Content-Type header.
			// A different string here would not split the parts.
			outputStream.write((("--" + BOUNDARY + "\r\n") + "Content-Disposition: form-data; name=\"webdata\"\r\n\r\n").getBytes());
			outputStream.write((webData + "\r\n").getBytes());

			if (filePath != null) // If file path null only post the web data to the server
			{

				fileOfField = fieldName;
				outputStream.write((("--" + BOUNDARY) + "\r\n"
						+ "Content-Disposition: form-data; name=" + fileOfField
						+ "; filename=\"" + new File(filePath).getName() + "\"" + "\r\n"
						+ "Content-Type: audio/mp3" + "\r\n" + "\r\n").getBytes());

				File file = new File(filePath);
				long fileSize = file.length();

				try {
					int bytesRead;
					long dataRead = 0;
					byte buffer[] = new byte[1024];
					fileInputStream = new BufferedInputStream(new FileInputStream(filePath));

					// An empty file returns -1 on the first read, so the loop body and its
					// division by fileSize never run.
					while ((bytesRead = fileInputStream.read(buffer, 0, buffer.length)) > 0) {
						outputStream.write(buffer, 0, bytesRead);
						// This counts whole buffers, not the bytes actually read, so the last pass
						// can overshoot and is clamped. For example, a 2500-byte file gives 1024,
						// 2048, then 3072 clamped to 2500, that is 40, 81 and 100 percent.
						dataRead += buffer.length;

						// Getting the uploading data in % to show to the user.
						if (dataRead > fileSize)
							dataRead = fileSize;

						if (nUplodtype == 3) {
							String nUploadedsize = String.valueOf(100 * dataRead / fileSize);
							// Progress is stored only when the percent is a multiple of 5. Integer
							// steps can skip values, so some fives may not be stored; 100 always
							// is.
							int nUploadedPer = (int) (100 * dataRead / fileSize % 5);

							if (nUploadedPer == 0)
								SingleToneObject.m_dataBaseHandler.uplateFeedbackData(nUploadedsize, nFeedBackId);
						}
					}
				} catch (Throwable e) {
					CommonUtills.printErrorlog(e.getMessage());
					// This wrapped exception is caught again by the outer Throwable handler, so
					// the caller sees the server-unreachable message, with this one as cause.
					throw new Exception(e.getMessage(), e);
				} finally {
					try {
						fileInputStream.close();
					} catch (IOException excp) {
						CommonUtills.printErrorlog(excp.getMessage());
						throw new Exception(excp.getMessage(), excp);
					} catch (Throwable t) {
						CustomLogHandler.printErrorlog(t);
						throw new Exception(t.getMessage(), t);
					}
				}

				outputStream.write(("\r\n").getBytes());
			}

			if (secondFilePath != null) // It is to check if there is any second path ...posting the file on to the server
			{

				// The four-argument overload passes its file through here as the second file with
				// upload type 1, so the first-file branch is skipped.
				fileOfField = secondFiledName;

				// Writing the part header of the second file to the server
				outputStream.write((("--" + BOUNDARY) + "\r\n" + "Content-Disposition: form-data; name=" + fileOfField
										+ "; filename=\"" + new File(secondFilePath).getName() + "\"" + "\r\n"
										+ "Content-Type: audio/mp3" + "\r\n" + "\r\n")
										.getBytes());

				try {
					int bytesRead;
					byte buffer[] = new byte[1024];
					long dataRead = 0;
					File file = new File(secondFilePath);
					long fileSize = file.length();
					fileInputStream = new BufferedInputStream(new FileInputStream(secondFilePath));

					while ((bytesRead = fileInputStream.read(buffer, 0, buffer.length)) > 0) {
						outputStream.write(buffer, 0, bytesRead);
						dataRead += buffer.length;

						if (dataRead > fileSize) dataRead = fileSize;

						// Getting the uploading data in % to show to the user.
						String nUploadedsize = String.valueOf(100 * dataRead / fileSize);

						//For getting the screen recorded size and screen uploaded size
						if (nUplodtype == 1) {
							// Type 1 stores progress at multiples of 10 percent. Type 2 does the
							// same only from API 21 when screen recording is allowed; other types
							// store nothing here.
							int nUploadedPer = (int) (100 * dataRead / fileSize % 10);

							if (nUploadedPer == 0)
								SingleToneObject.m_dataBaseHandler.uplateFeedbackData(nUploadedsize, nFeedBackId);
						} else if (nUplodtype == 2 && versionNum >= 21 && AppOwizConstant.SCREEN_RECORDING_ALOWED)

						{
							int nUploadedPer = (int) (100 * dataRead / fileSize % 10);

							if (nUploadedPer == 0)
								SingleToneObject.m_dataBaseHandler.uplateFeedbackData(nUploadedsize, nFeedBackId);
						}
					}
				} catch (Throwable e) {
					CommonUtills.printErrorlog(e.getMessage());
					throw new Exception(e.getMessage(), e);
				} finally {
					try {
						fileInputStream.close();
					} catch (IOException excp) {
						CommonUtills.printErrorlog(excp.getMessage());
						throw new Exception(excp.getMessage(), excp);
					} catch (Throwable t) {
						CommonUtills.printErrorlog(t.getMessage());
						throw new Exception(t.getMessage(), t);
					}
				}

				outputStream.write(("\r\n").getBytes());
			}

			outputStream.write(("--" + BOUNDARY + "--\r\n").getBytes());
			outputStream.flush();
			outputStream.close();

			// getResponseCode sends the request if needed and blocks until the status arrives. Any
			// status other than 200 fails before the body is read.
			CommonUtills.printErrorlog("======Response Code=====" + urlConnection.getResponseCode());

			if (urlConnection.getResponseCode() != HttpURLConnection.HTTP_OK)
				throw new Exception(AppOwizConstant.m_unableToConnectServer);

			try {
				//Getting the inputstream and sotring the data on to bufferReader.
				StringBuffer stringBuffer = new StringBuffer();
				BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));

				String stringLine = null;
				while ((stringLine = bufferedReader.readLine()) != null)
					stringBuffer.append(stringLine);

				String stringResult = stringBuffer.toString();
				CommonUtills.printErrorlog("============Response "+ stringResult);

				// for feedback... update the database for traking the uploded reporting....
				if (nUplodtype == 2 && nFeedBackId > 0)
					SingleToneObject.m_dataBaseHandler.uplateFeedbackData(String.valueOf(nUplodedSize * 100 / nTotalSize), nFeedBackId);

				return stringResult;
			} catch (IOException err) {
				CommonUtills.printErrorlog(err.getMessage());
				throw new Exception(AppOwizConstant.m_unableToConnectServer, err);
			} catch (Throwable t) {
				CommonUtills.printErrorlog(t.getMessage());
				throw new Exception(AppOwizConstant.m_unableToConnectServer, t);
			} finally {
				try {
					urlConnection.disconnect();
				} catch (Throwable t) {
					CommonUtills.printErrorlog(t.getMessage());
				}
			}
		} catch (SocketTimeoutException err) {
			CommonUtills.printErrorlog(err.getMessage());
			throw new Exception(AppOwizConstant.m_connectTimeOut, err);
		} catch (IOException err) {
			CommonUtills.printErrorlog(err.getMessage());
			throw new Exception(AppOwizConstant.m_unableToConnectServer, err);
		} catch (Throwable t) {
			CommonUtills.printErrorlog(t.getMessage());
			throw new Exception(AppOwizConstant.m_unableToConnectServer, t);
		} finally {
			if (urlConnection != null)
				urlConnection.disconnect();
		}
	}

	/**
	* Posts the web data and one file to the server as multipart form data.
	* 
	* @param urlPath
	*            -url to be connected
	* @param webData
	*            -data thought to be submitted to the server.
	* @param fileParam
	*            -It is a string to specify the file parameter .
	* @param filePath
	*            -path of the file, or null
	* @throws Exception
	*             when there is no connection or the upload fails
	* @return the response text of the server
	*/

	public static String submitData(String urlPath, String webData,String fileParam, String filePath) throws Exception {
		// Upload type 1 with feedback id 0 means progress updates during the file go to feedback
		// 0, and the final update after the response is skipped.
		return submitData(urlPath, webData, fileParam, filePath, null, null, 0, 1, 0, null, 0);
	}

}
