/*
 * Sends the request and checks status as WsCaller does, but shapes data rows differently. A field
 * that holds a JSON array in the first data row becomes a string map built from that array's first
 * element, and every other field is stored as a string. The reply is parsed twice, by org.json for
 * reading values and by Gson to check the first row's field types. Unlike WsCaller, fieldList is
 * not skipped and becomes a one-entry map like any other key of object.
 */
package com.wg.mmadp.db.ws;

import android.annotation.SuppressLint;
import android.os.AsyncTask;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.wg.mmadp.core.WGCollectionException;
import com.wg.mmadp.db.interfaces.WSCallerTaskCollection;
import com.wg.framework.http.HttpConnection;
import com.wg.mmadp.utils.CommonUtills;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class WsCallerJoin extends
		AsyncTask<String, Integer, ArrayList<HashMap<String, Object>>> {

	/**
	 * Held so the catch block can read the server's message.
	 */
	private JSONObject response;
	private WGCollectionException exception;
	private StringBuilder urlBuilder;
	private WSCallerTaskCollection taskCollection;
	private boolean secure;

	public WsCallerJoin(WSCallerTaskCollection taskCollection, boolean secure) {
		urlBuilder = new StringBuilder();
		this.taskCollection = taskCollection;
		this.secure = secure;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@SuppressLint("NewApi")
	@Override
	protected void onPostExecute(ArrayList<HashMap<String, Object>> result) {
		// Passes the list even on failure, so it may be empty or partly filled when exception is
		// set.
		taskCollection.getCollection(result, exception);
		super.onPostExecute(result);
	}

	@Override
	protected ArrayList<HashMap<String, Object>> doInBackground(String... param) {
		ArrayList<HashMap<String, Object>> resultObject = new ArrayList<HashMap<String, Object>>();
		try {
			CommonUtills.printDevloperDebuglog("Request sent");
			CommonUtills.printDebuglog("===url===" + param[0]);
			CommonUtills.printDebuglog("===data==" + param[1]);
			urlBuilder.append(param[0]);
			String responseObject = HttpConnection.getData(
					urlBuilder.toString(), param[1], "application/json",
					secure);
			// A null reply leaves exception null and returns an empty list.
			if (null != responseObject) {
				try {
					response = new JSONObject(responseObject);
					CommonUtills.printDevloperDebuglog("Response Received:- "
							+ responseObject);
					// Numeric 1 or string "1" both pass.
					if (response.get("status").toString().equals("1")) {
						if (response.has("object")) {
							JSONObject objectJSON = (JSONObject) response
									.get("object");

							// The same text is parsed again so the first data row's field types
							// can be checked. A missing data array throws here, and the
							// result is then an error with an empty list.
							JsonObject jsonRes = (JsonObject) new JsonParser()
									.parse(responseObject);

							// first data row, used to tell which fields hold nested arrays
							JsonArray ddRows = jsonRes.getAsJsonObject("object")
									.getAsJsonArray("data");
							// dd is null only when data is empty, and then the row loop never
							// runs, so it is never read while null.
							JsonObject dd = ddRows.size() > 0 ? (JsonObject) ddRows.get(0) : null;
							Iterator<String> keyIterator = objectJSON.keys();
							while (keyIterator.hasNext()) {
								String key = keyIterator.next();

								if ("data".equals(key)) {
									JSONArray data = (JSONArray) objectJSON
											.get("data");
									// Example: with first row
									// {"id":4,"tags":[{"k":"a"},{"k":"b"}]}, the map holds id="4"
									// and tags={k="a"}; the second tags element is dropped.
									for (int i = 0; i < data.length(); i++) {

										HashMap<String, Object> resultMap = new HashMap<String, Object>();

										JSONObject map = data.optJSONObject(i);
										Iterator<String> keyData = map.keys();

										while (keyData.hasNext()) {
											String keyDt = keyData.next();

											// Keys absent from the first row are stored as
											// strings. A key that is an array there must be an array
											// in every row, or the cast below throws.
											if (dd.get(keyDt) == null || !dd.get(keyDt).isJsonArray())
												resultMap.put(keyDt,
														map.getString(keyDt));
											else {
												HashMap<String, String> dt = new HashMap<String, String>();
												// Only element 0 is read, so an empty array throws
												// and ends the call on the error path; its values
												// are all converted to strings.
												JSONObject dataDt = ((JSONArray) map
														.get(keyDt))
														.getJSONObject(0);

												Iterator<String> dataKeyIt = dataDt
														.keys();
												while (dataKeyIt.hasNext()) {
													String keySet = dataKeyIt
															.next();
													dt.put(keySet,
															dataDt.getString(keySet));
												}

												resultMap.put(keyDt, dt);
											}
										}
										resultObject.add(resultMap);
									}
									continue;
								}
								HashMap<String, Object> result = new HashMap<String, Object>();

								result.put(key, objectJSON.getString(key));

								resultObject.add(result);
							}
						} else {
							CommonUtills
									.printDevloperDebuglog("Response:-"
											+ responseObject);
							CommonUtills.printDevloperDebuglog(response.get(
									"message").toString());

							// Status 1 without an object still reports the server's message as an
							// error.
							exception = new WGCollectionException(response
									.get("message").toString());
						}
					} else {
						CommonUtills.printDevloperDebuglog("Response:-"
								+ responseObject);
						CommonUtills.printDevloperDebuglog(response
								.get("message").toString());
						exception = new WGCollectionException(response.get(
								"message").toString());

					}
				} catch (Exception e) {
					// Exception for parsing Object.
					CommonUtills
							.printDevloperDebuglog(e.getMessage() + "Exception");
					// Wraps the server's message if the reply parsed, else the parse error's text,
					// and rethrows; the outer catch then rebuilds exception from it.
					exception = new WGCollectionException(
							null != response ? response.get("message").toString()
									: e.getMessage(), e);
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
