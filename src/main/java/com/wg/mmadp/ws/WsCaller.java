/*
 * Runs one web-service call off the UI thread: doInBackground sends params[1] as a JSON body to
 * the URL in params[0] through HttpConnection.getData and parses the reply. onPostExecute then
 * reports back to the listener on the UI thread. A reply whose status is "1" fills the ResponseVo,
 * while any other status or any failure is kept in exception.
 */
package com.wg.mmadp.ws;

import android.os.AsyncTask;

import com.wg.mmadp.core.WGCollectionException;
import com.wg.framework.http.HttpConnection;
import com.wg.mmadp.interfaces.WSCallerListener;
import com.wg.mmadp.utils.CommonUtills;
import com.wg.mmadp.vo.ResponseVo;

import org.json.JSONObject;

public class WsCaller extends AsyncTask<String, Integer, ResponseVo> {
	WSCallerListener listener;
	WGCollectionException exception;
	StringBuilder urlBuilder = new StringBuilder();

	public WsCaller(WSCallerListener listener) {
		this.listener = listener;
	}

	protected void onPreExecute() {
		super.onPreExecute();
	}

	/**
	 * Passes the exception message with flag 1 on error, or null with flag 0 on success; the
	 * ResponseVo is passed either way.
	 */
	protected void onPostExecute(ResponseVo outputVo) {
		this.listener.wsCallFinish(outputVo,
				exception == null ? null : exception.getMessage(), exception == null ? 0 : 1);
		super.onPostExecute(outputVo);
	}

	@Override
	protected ResponseVo doInBackground(String... params) {

		ResponseVo responseVo = new ResponseVo();

		try {

			responseVo = new ResponseVo();

			// urlBuilder is a field that is appended to, not reset; an AsyncTask instance executes
			// only once, so it holds one URL.
			urlBuilder.append(params[0]);
			CommonUtills.printDevloperDebuglog("Request sent");
			CommonUtills.printDebuglog("===url===" + params[0]);
			CommonUtills.printDebuglog("===data==" + params[1]);
			String response = HttpConnection.getData(urlBuilder.toString(),
					params[1], "application/json", false);
			CommonUtills.writeToFile("@#@#@#@#@#" + "\n" + params[1] + "\n"
					+ " @#@#@#@#@#" + response);

			CommonUtills.printDevloperDebuglog("Response Received:- "
					+ response);

			JSONObject jsonObjDataObj = new JSONObject(response);

			// Compared as text, so a status of 1 or "1" both count as success.
			if (jsonObjDataObj.get("status").toString().equals("1")) {

				if (jsonObjDataObj.has("object")) {
					// A value that is not a JSON object throws ClassCastException, caught below
					// like any other failure.
					JSONObject jsObjJsonStr = (JSONObject) jsonObjDataObj
							.get("object");
					responseVo.setStatus(jsonObjDataObj.get("status").toString());
					if (jsObjJsonStr.has("url")) {
						responseVo.setURL(jsObjJsonStr.get("url").toString());
					}
					if (jsObjJsonStr.has("userLoginId")
							&& jsObjJsonStr.get("userLoginId").toString() != null) {
						responseVo.setUserLoginId(jsObjJsonStr.get(
								"userLoginId").toString());
					}
				}
			} else {
				// If the reply has no "message", the JSONException is caught below and its message
				// is reported instead.
				exception = new WGCollectionException(jsonObjDataObj.get(
						"message").toString());
			}

		} catch (Throwable e) {
			exception = new WGCollectionException(e.getMessage());
			CommonUtills.printErrorlog(e);
		}

		return responseVo;
	}

}
