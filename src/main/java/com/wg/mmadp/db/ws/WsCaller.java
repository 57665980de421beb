/*
 * Sends one request in the background and turns the JSON reply into a list of maps for a
 * WSCallerTaskCollection. doInBackground takes param[0] as the URL and param[1] as the body,
 * records failures in the exception field instead of throwing, and onPostExecute hands both the
 * list and that field to getCollection on the UI thread. Each object.data row becomes one map
 * whose nested objects turn into WGFile or WGGeoLocation values, and every other key of object
 * except fieldList becomes its own one-entry map. An AsyncTask instance runs once, so urlBuilder
 * and the scratch file and location fields serve a single request.
 */
package com.wg.mmadp.db.ws;

import android.annotation.SuppressLint;
import android.os.AsyncTask;

import com.wg.mmadp.core.WGCollectionException;
import com.wg.mmadp.db.interfaces.WSCallerTaskCollection;
import com.wg.mmadp.db.services.WGGeoLocation;
import com.wg.mmadp.db.vo.WGFile;
import com.wg.framework.http.HttpConnection;
import com.wg.mmadp.utils.CommonUtills;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class WsCaller extends
		AsyncTask<String, Integer, ArrayList<HashMap<String, Object>>> {

	/**
	 * Kept as a field so the catch block can still read the server's message after a later step
	 * fails; null while the reply text has not parsed.
	 */
	private JSONObject response;
	/**
	 * Stays null on success and when the reply is null; otherwise set before doInBackground
	 * returns.
	 */
	private WGCollectionException exception;
	private StringBuilder urlBuilder;
	private WSCallerTaskCollection taskCollection;
	private WGFile file;
	private WGGeoLocation location;
	private boolean secure;

	public WsCaller(WSCallerTaskCollection taskCollection, boolean secure) {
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
		// The list is passed even on failure, so the callback can receive an empty or partly
		// filled list alongside a non-null exception.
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
			// Runs before the null check, so a missing reply is written to the file too.
			CommonUtills.writeToFile("@#@#@#@#@#\n" + param[1]
					+ "\n @#@#@#@#@#" + responseObject);
			CommonUtills.printDevloperDebuglog("Got Response");
			// A null reply skips parsing and leaves exception null, so the callback gets an empty
			// list and no error.
			if (null != responseObject) {
				try {
					response = new JSONObject(responseObject);

					// Numeric 1 and the string "1" both pass; a missing status throws and goes to
					// the catch below.
					if (response.get("status").toString().equals("1")) {
						CommonUtills
								.printDevloperDebuglog("Response Received:- "
										+ responseObject);
						if (response.has("object")) {
							JSONObject objectJSON = (JSONObject) response
									.get("object");
							Iterator<String> keyIterator = objectJSON.keys();
							while (keyIterator.hasNext()) {
								String key = keyIterator.next();

								if ("fieldList".equals(key)) {
									continue;

								} else if ("data".equals(key)) {

									JSONArray data = (JSONArray) objectJSON
											.get("data");
									// Example: the row
									// {"name":"A","doc":{"filename":"a.png"},"pos":{"latitude":1.5}}
									// gives name="A", doc a WGFile with only fileName set, and pos
									// a WGGeoLocation at latitude 1.5 with 0.0 elsewhere.
									for (int i = 0; i < data.length(); i++) {

										HashMap<String, Object> resultMap = new HashMap<String, Object>();
										// Each element of data must be a JSON object; any other
										// element leaves map null and ends the call on the error
										// path.
										JSONObject map = data.optJSONObject(i);
										Iterator<String> keyData = map.keys();

										while (keyData.hasNext()) {
											String keyDt = keyData.next();
											JSONObject arrayList = map
													.optJSONObject(keyDt);
											if (null != arrayList) {
												Iterator<String> arrayKey = arrayList
														.keys();
												// Fresh instances for every nested object, so each
												// map entry holds its own object even though the
												// fields are reused.
												this.file = new WGFile();
												// Starting at zero means a coordinate missing from
												// the reply reads as 0.0.
												this.location = new WGGeoLocation(
														0.0, 0.0, 0.0);
												boolean fileKey = false, otherKey = false;
												while (arrayKey.hasNext()) {
													String keySet = arrayKey
															.next();
													// A nested object with any file key becomes a WGFile.
													// A nested object whose keys are all
													// file keys becomes a WGFile; one with none of them
													// becomes a WGGeoLocation. An empty nested object
													// yields an all-null WGFile.
													if ("filename"
															.equals(keySet)
															|| "filepath"
																	.equals(keySet)
															|| "objectId"
																	.equals(keySet)
															|| "originalFileName"
																	.equals(keySet)) {

														fileKey = true;

														if ("filename"
																.equals(keySet)) {
															this.file
																	.setFileName(arrayList
																			.getString(keySet));
														}
														if ("filepath"
																.equals(keySet)) {
															this.file
																	.setFileURL(arrayList
																			.getString(keySet));
														}
														if ("objectId"
																.equals(keySet)) {
															this.file
																	.setObjectId(arrayList
																			.getString(keySet));
														}
														if ("originalFileName"
																.equals(keySet)) {
															this.file
																	.setOriginalFileName(arrayList
																			.getString(keySet));
														}

													} else {

														// Keys other than latitude, longitude and altitude
														// are ignored, but they still make this object a
														// location unless a file key is also present.
														otherKey = true;

														if ("latitude"
																.equals(keySet)) {
															this.location
																	.setLatitude(arrayList
																			.getDouble(keySet));
														}
														if ("longitude"
																.equals(keySet)) {
															this.location
																	.setLongitude(arrayList
																			.getDouble(keySet));
														}
														if ("altitude"
																.equals(keySet)) {
															this.location
																	.setAltitude(arrayList
																			.getDouble(keySet));
														}

													}
												}
												// For {"latitude":1.5,"note":"x"}, otherKey is true
												// and fileKey false, so a location is stored;
												// {"filename":"a","latitude":1.5} is stored as a
												// file and its latitude is lost.
												if (fileKey || !otherKey) {
													resultMap.put(keyDt,
															this.file);
												} else {
													resultMap
															.put(keyDt,
																	this.location);
												}
											} else {

												// Values that are not objects are stored as strings,
												// so 5 becomes "5".
												resultMap.put(keyDt,
														map.getString(keyDt));
											}
										}
										resultObject.add(resultMap);
									}
									continue;
								}
								HashMap<String, Object> result = new HashMap<String, Object>();

								// For object {"total":3,"data":[...]}, total becomes a separate
								// map {total="3"} in the same list as the rows.
								result.put(key, objectJSON.getString(key));

								resultObject.add(result);
							}
						} else {
							CommonUtills
									.printDevloperDebuglog("Response:-"
											+ responseObject);
							CommonUtills.printDevloperDebuglog(response.get(
									"message").toString());

							// Status 1 without an object is still reported as an error carrying
							// the server's message.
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
					// Uses the server's message when the reply parsed, otherwise the parse error's
					// text, then rethrows so the outer catch sets exception again.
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
