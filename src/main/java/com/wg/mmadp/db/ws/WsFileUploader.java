/*
 * Uploads a file with a multipart request in the background and reports the reply's object fields
 * to a WSCallerTaskCollection. The constructor used sets the file source and uploadMode picks the
 * FileUploader.multipartRequest overload: mode 1 sends only the string arguments, mode 2 adds
 * fileStream and mode 3 adds fileBytes. A successful reply gives a one-element list whose single
 * map holds every key of object as a string, and any failure sets exception, which onPostExecute
 * passes on with the list.
 */
package com.wg.mmadp.db.ws;

import android.annotation.SuppressLint;
import android.os.AsyncTask;

import com.wg.mmadp.core.WGCollectionException;
import com.wg.mmadp.db.interfaces.WSCallerTaskCollection;
import com.wg.mmadp.http.FileUploader;
import com.wg.mmadp.utils.CommonUtills;

import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

@SuppressLint("NewApi")
public class WsFileUploader
		extends
		AsyncTask<Object, Integer, ArrayList<HashMap<String, Object>>> {

	private JSONObject response;
	private WGCollectionException exception;
	private StringBuilder urlBuilder;
	private HashMap<String, Object> params;
	private WSCallerTaskCollection taskCollection;
	private FileInputStream fileStream;
	private byte[] fileBytes;
	/**
	 * Must be 1, 2 or 3 for a request to be sent; mode 2 needs the FileInputStream constructor and
	 * mode 3 the byte[] one, or the matching field is null when passed.
	 */
	private int uploadMode;

	public WsFileUploader(WSCallerTaskCollection taskCollection,
			int uploadMode, HashMap<String, Object> params) {
		urlBuilder = new StringBuilder();
		this.params = new HashMap<String, Object>();
		this.taskCollection = taskCollection;
		// The caller's map is kept by reference, so changes made to it before the task runs reach
		// the upload.
		this.params = params;
		this.uploadMode = uploadMode;
	}

	public WsFileUploader(WSCallerTaskCollection taskCollection,
			FileInputStream fileStream, int uploadMode,
			HashMap<String, Object> params) {
		this.fileStream = fileStream;
		urlBuilder = new StringBuilder();
		this.params = new HashMap<String, Object>();
		this.taskCollection = taskCollection;
		this.params = params;
		this.uploadMode = uploadMode;
	}

	public WsFileUploader(WSCallerTaskCollection taskCollection,
			byte[] fileBytes, int uploadMode, HashMap<String, Object> params) {
		this.fileBytes = fileBytes;
		urlBuilder = new StringBuilder();
		this.params = new HashMap<String, Object>();
		this.taskCollection = taskCollection;
		this.params = params;
		this.uploadMode = uploadMode;
	}

	@SuppressLint("NewApi")
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@SuppressLint("NewApi")
	@Override
	protected void onPostExecute(ArrayList<HashMap<String, Object>> result) {
		taskCollection.getCollection(result, exception);
		super.onPostExecute(result);
	}

	@Override
	protected ArrayList<HashMap<String, Object>> doInBackground(
			Object... param1) {
		ArrayList<HashMap<String, Object>> resultObject = new ArrayList<HashMap<String, Object>>();
		String responseString = null;
		try {
			// param1 needs three elements for modes 1 to 3: the URL, then two values passed on
			// through toString.
			CommonUtills.printDevloperDebuglog("===url===" + param1[0]);
			CommonUtills.printDevloperDebuglog("===data==" + param1[1]);
			urlBuilder.append(param1[0]);
			CommonUtills.printDevloperDebuglog("Request sent");
			// Any other mode sends nothing, so responseString stays null and the callback gets an
			// empty list with no exception.
			if (uploadMode == 1)
				responseString = FileUploader.multipartRequest(
						urlBuilder.toString(), param1[1].toString(),
						param1[2].toString(), params);
			else if (uploadMode == 2)
				responseString = FileUploader.multipartRequest(
						urlBuilder.toString(), param1[1].toString(),
						fileStream, null, param1[2].toString(), params);
			else if (uploadMode == 3)
				responseString = FileUploader.multipartRequest(
						urlBuilder.toString(), param1[1].toString(), fileBytes,
						param1[2].toString(), params);
			if (null != responseString) {
				CommonUtills.printDevloperDebuglog(responseString);
				try {
					response = new JSONObject(responseString);

					if (response.get("status").toString().equals("1")) {
						if (response.has("object")) {
							// Unlike WsCaller, all keys go into one map, so the list holds at most
							// one entry.
							HashMap<String, Object> resultMap = new HashMap<String, Object>();
							JSONObject objectJSON = (JSONObject) response
									.get("object");
							Iterator<String> keyIterator = objectJSON.keys();
							while (keyIterator.hasNext()) {
								String key = keyIterator.next();
								// Each value is stored through getString, so numbers become
								// strings.
								resultMap.put(key, objectJSON.getString(key));
							}
							resultObject.add(resultMap);
							CommonUtills
									.printDevloperDebuglog("Response Received:- "
											+ responseString);
						} else {
							// Status 1 without an object is reported as an error.
							exception = new WGCollectionException(response
									.get("message").toString());
						}
					} else {
						CommonUtills.printDevloperDebuglog("Response:-"
								+ responseString);
						CommonUtills.printDevloperDebuglog(response
								.get("message").toString());
						exception = new WGCollectionException(response.get(
								"message").toString());

					}
				} catch (Exception e) {
					// Exception for parsing Object.
					CommonUtills.printDevloperDebuglog(e.getMessage());
					// Wraps the server's message and rethrows so the outer catch rebuilds
					// exception from it.
					exception = new WGCollectionException(
							response.get("message").toString(), e);
					throw exception;

				}
			}
		} catch (Throwable e) {
			CommonUtills.printDevloperErrorlog(e);
			// Exception for stopping Execution.
			exception = new WGCollectionException(e.getMessage(), e);
		}
		return resultObject;
	}
}
