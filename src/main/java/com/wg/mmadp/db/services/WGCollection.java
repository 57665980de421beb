package com.wg.mmadp.db.services;

import android.annotation.SuppressLint;

import com.wg.mmadp.core.MMADPConstants;
import com.wg.mmadp.core.WGCollectionException;
import com.wg.mmadp.core.WGService;
import com.wg.mmadp.db.interfaces.WGDataSaveCallback;
import com.wg.mmadp.db.interfaces.WGGetResultCallback;
import com.wg.mmadp.db.interfaces.WSCallerTaskCollection;
import com.wg.mmadp.db.ws.WsCaller;
import com.wg.mmadp.utils.CommonUtills;
import com.wg.mmadp.vo.RequestParametersVo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * WGCollection is base class for accessing and manupulating data
 * <p/>
 * This class allows you do following actions:
 * <ul>
 * <li>Store and retrieve key/value pair of data</li>
 * <li>Access collection over webservice</li>
 * </ul>
 */


public class WGCollection implements WSCallerTaskCollection {


    protected static ArrayList<Long> m_objectIds = new ArrayList<Long>();
    /**
     * This stores the WHERE clause entry as name, condition and value
     */

    protected HashMap<String, Object> hmWhereClause = new HashMap<String, Object>();
    /**
     * Keys are new one-element arrays, which compare by identity, so putting the same name twice
     * adds a second entry instead of replacing the first.
     */
    protected LinkedHashMap<String[], Object> lhmRecord = new LinkedHashMap<String[], Object>();
    /**
     * Keeps insertion order, becomes the JSON "set" clause of save and update requests, and
     * receives refId from a save response.
     */
    protected LinkedHashMap<String, Object> hmRecord = new LinkedHashMap<String, Object>();
    protected String clientSecrete, appId, collectionName, dbId;
    private WGDataSaveCallback saveCallback;
    protected String condition;
    private JSONArray objectIds;
    private Long objectId;
    /**
     * Neither flag is ever reset, so once this instance has requested a delete, later save or
     * update requests from it omit the "set" clause.
     */
    private boolean deleteRequested, batchDelete;
    private WGGetResultCallback resultCallback;


    /**
     * Constructor to access webservice, initlized with collection name
     *
     * @param collectionName name of the collection
     */

    public WGCollection(String collectionName) {
        // The database id is read from WGService when the object is built, not when a request is
        // sent.
        this(WGService.dbId, collectionName);
    }

    /**
     * Constructor to access webservice, initlized with collection name
     *
     * @param collectionName name of the collection
     * @param dbId           databse Id
     */
    public WGCollection(String dbId, String collectionName) {
        this();
        this.collectionName = collectionName;
        this.dbId = dbId;
    }

    public WGCollection() {
        // Credentials are copied only if the service is configured at construction time; otherwise
        // they stay null even if it is configured later.
        if (WGService.isServiceConfigured) {
            this.clientSecrete = WGService.clientSecret;
            this.appId = WGService.appId;
        }
    }

    /**
     * Store key value pair in collection
     *
     * @param key
     * @param value
     */

    public void puts(String key, Object value) {
        try {
            lhmRecord.put(new String[]{key}, value);
        } catch (NullPointerException e) {
            CommonUtills.printDevloperErrorlog(e);
        }
    }

    public void put(String key, Object value) {
        try {
            hmRecord.put(key, value);
        } catch (NullPointerException e) {
            CommonUtills.printDevloperErrorlog(e);
        }
    }

    /**
     * Retrive key value from collection
     *
     * @param key
     * @return Object
     */

    public Object get(String key) {
        Object obj = null;
        try {
            obj = hmRecord.get(key);
        } catch (NullPointerException e) {
            CommonUtills.printDevloperErrorlog(e);
        }
        return obj;
    }

    /**
     * Return object id
     *
     * @return String Instance contains objectId
     */
    public String getObjectId() {
        // An unset id comes back as the text "null", not as null, which is why the delete by id
        // checks for that text.
        return String.valueOf(objectId);
    }


    /**
     * Sets object id, this is Used when creating object reference and submitting to webservice
     *
     * @param objectId
     */
    public void setObjectId(Long objectId) {
        this.objectId = objectId;
    }


    /**
     * Build complete requestObject by combining all params to after building all params
     *
     * @return Return request object to webservice
     */
    private String buildRequestData() {
        // appId, tableName, dbId and an empty query are always sent. "set" is left out for
        // deletes. A single objectId takes precedence over a batch id list, and with neither there
        // is no "where" clause.
        ArrayList<RequestParametersVo> paramsList = new ArrayList<RequestParametersVo>();
        paramsList.add(new RequestParametersVo("appId", WGService.appId));
        paramsList.add(new RequestParametersVo("tableName", collectionName));
        paramsList.add(new RequestParametersVo("dbId", dbId));
        paramsList.add(new RequestParametersVo("query", ""));
        if (!deleteRequested) {
            paramsList.add(new RequestParametersVo("set", buildSetClause()));
        }

        if (objectId != null) {
            paramsList.add(new RequestParametersVo("where", buildObjectIdClause()));
        }

        if (objectId == null && batchDelete) {
            paramsList.add(new RequestParametersVo("where", buildObjectIdsClause()));
        }
        return CommonUtills.generateRequestData(paramsList);
    }

    /**
     * Builds set json oject
     *
     * @return JSONObject
     */
    private Object buildSetClause() {
        HashMap mapInfo = new HashMap();
        try {
            for (Map.Entry<String, Object> entry : hmRecord.entrySet()) {
                // Replacing the value of an existing key is not a structural change, so the entry
                // set can keep iterating. Once converted, the entry holds a JSONObject and is
                // skipped on later builds.
                if (entry.getValue() instanceof WGGeoLocation) {
                    WGGeoLocation geoLocation = (WGGeoLocation) entry.getValue();
                    mapInfo.put("altitude", geoLocation.getAltitude());
                    mapInfo.put("latitude", geoLocation.getLatitude());
                    mapInfo.put("longitude", geoLocation.getLongitude());
                    // Example: a location of (12.5, 77.6, 900.0) becomes
                    // {"altitude":900.0,"latitude":12.5,"longitude":77.6}.
                    JSONObject jsonObject = new JSONObject(mapInfo);
                    hmRecord.put(entry.getKey(), jsonObject);
                }
            }
        } catch (Exception e) {
            CommonUtills.printDevloperErrorlog(e);
        }
        JSONObject dataObject = new JSONObject(hmRecord);
        return dataObject;
    }

    /**
     * Build requerst object with object id
     *
     * @return JSONObject
     */
    private Object buildObjectIdClause() {
        try {
            if (lhmRecord != null) {
                JSONArray clauseArray = new JSONArray();
                JSONObject clause = new JSONObject();

                // hmWhereClause is shared by both builders, and each overwrites the same three
                // keys. Example for id 42:
                // {"and":[{"name":"objectId","condition":"=","value":42}]}.
                hmWhereClause.put("name", "objectId");
                hmWhereClause.put("condition", "=");
                hmWhereClause.put("value", objectId);

                JSONObject newclause = new JSONObject(hmWhereClause);
                clauseArray.put(newclause);
                clause.put("and", clauseArray);
                return clause;
            }
        } catch (Exception e) {
            CommonUtills.printDevloperErrorlog(e);
        }
        return null;
    }

    private Object buildObjectIdsClause() {
        try {
            if (lhmRecord != null) {
                JSONArray clauseArray = new JSONArray();
                JSONObject clause = new JSONObject();

                hmWhereClause.put("name", "objectId");
                // Example for ids 3 and 7:
                // {"and":[{"name":"objectId","condition":"in","value":[3,7]}]}.
                hmWhereClause.put("condition", "in");
                hmWhereClause.put("value", objectIds);

                JSONObject newclause = new JSONObject(hmWhereClause);
                clauseArray.put(newclause);
                clause.put("and", clauseArray);
                return clause;
            }
        } catch (Exception e) {
            CommonUtills.printDevloperErrorlog(e);
        }
        return null;
    }


    /**
     * This methods is called from WSCaller class to notify the final status of webservice call
     *
     * @param result response records of the request
     */

    @Override
    public void getCollection(List<HashMap<String, Object>> result, WGCollectionException exception) {
        // result must not be null. refId and objectId are each taken from the first of the first
        // two records that holds them, and objectId is expected as a numeric String.
        if (result.size() > 0) {
            if (result.get(0).containsKey("refId")) {
                hmRecord.put("refId", result.get(0).get("refId"));
            } else if (result.size() > 1 && result.get(1).containsKey("refId")) {
                hmRecord.put("refId", result.get(1).get("refId"));
            }
            if (result.get(0).containsKey("objectId")) {
                setObjectId(Long.valueOf((String) result.get(0).get("objectId")));
            } else if (result.size() > 1 && result.get(1).containsKey("objectId")) {
                setObjectId(Long.valueOf((String) result.get(1).get("objectId")));
            }
        }
        // Only one callback is notified, and a save callback wins over a result callback.
        if (saveCallback != null) {
            saveCallback.done(this, exception);
        } else if (resultCallback != null) {
            resultCallback.done(exception);
        }
    }

    /**
     * Saves data creating new object in background
     */


    @SuppressLint("NewApi")
    public void saveInBackground() {
        try {
            if (WGService.isServiceConfigured) {
                String url = MMADPConstants.WS_DB_BASE_URL + WGService.dBServiceCode + "/add";

                WsCaller mAsyncTaskCaller = new WsCaller(this, true);
                mAsyncTaskCaller.execute(url, buildRequestData());
            } else {
                CommonUtills.printDevloperDebuglog("DB services not configured");
            }
        } catch (Exception e) {
            CommonUtills.printDevloperErrorlog(e);
        }
    }

    /**
     * Saves data creating new object in background
     *
     * @param saveCallback instance of WGDataSaveCallback
     */
    public void saveInBackground(WGDataSaveCallback saveCallback) {
        try {

            // The callback is stored before the request starts so that the response can reach it.
            this.saveCallback = saveCallback;
            saveInBackground();
        } catch (Exception e) {
            CommonUtills.printDevloperErrorlog(e);
        }
    }


    /**
     * Update collection data
     *
     * @param objectId       objectId instance String
     * @param resultCallback instance od WGGetResultCallback
     */

    public void updateInBackground(String objectId, WGGetResultCallback resultCallback) {
        this.resultCallback = resultCallback;
        updateInBackground(objectId);
    }

    /**
     * Update collection data
     *
     * @param objectId onjectId instance String
     */
    @SuppressLint("NewApi")
    public void updateInBackground(String objectId) {
        try {
            // A non-numeric id throws here. The exception is caught and logged, no request is sent
            // and the callback is never invoked.
            this.objectId = Long.parseLong(objectId);
            if (WGService.isServiceConfigured) {
                String url = MMADPConstants.WS_DB_BASE_URL + WGService.dBServiceCode + "/update";
                WsCaller mAsyncTaskCaller = new WsCaller(this, true);
                mAsyncTaskCaller.execute(url, buildRequestData());
            } else {
                CommonUtills.printDevloperDebuglog("DB services not configured");
            }
        } catch (Exception e) {
            CommonUtills.printDevloperErrorlog(e);
        }
    }

    /**
     * Delete collection data
     *
     * @param objectId       objectId instance String
     * @param resultCallback of WGGetResultCallback
     */

    public void deleteInBackground(String objectId, WGGetResultCallback resultCallback) {
        this.resultCallback = resultCallback;
        this.deleteRequested = true;
        // For a null or "null" id no request is sent and the callback is never invoked, but the
        // delete flag stays set.
        if (objectId != null && !"null".equalsIgnoreCase(objectId)) {
            this.objectId = Long.parseLong(objectId);
            deleteInBackground();
        }
    }

    /**
     * Delete collection data
     *
     * @param resultCallback of WGGetResultCallback
     */

    public void deleteInBackground(List<WGCollection> collection, WGGetResultCallback resultCallback) {
        this.resultCallback = resultCallback;
        this.batchDelete = true;
        // Each element contributes the id from its getObjectId. This instance's own objectId must
        // be null, or the single-id clause is sent instead of the list.
        objectIds = new JSONArray();
        for (WGCollection object : collection) {
            objectIds.put(Long.valueOf(object.getObjectId()));
        }
        deleteInBackground();
    }

    /**
     * Delte collection data from database
     */
    @SuppressLint("NewApi")
    public void deleteInBackground() {
        // Setting this flag drops the "set" clause from the request.
        deleteRequested = true;
        if (WGService.isServiceConfigured) {
            String url = MMADPConstants.WS_DB_BASE_URL + WGService.dBServiceCode + "/delete";
            WsCaller mAsyncTaskCaller = new WsCaller(this, true);
            mAsyncTaskCaller.execute(url, buildRequestData());
        } else {
            CommonUtills.printDevloperDebuglog("DB services not configured");
        }
    }


}
