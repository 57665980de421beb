/*
 * Builds a database search from chained condition calls, sends it as a JSON request, and turns the
 * returned rows into WGCollection objects for a callback. Each where method stores a column and
 * value through the inherited puts and appends the matching operator to conditions, so records and
 * operators line up by position. getInbackground serializes them with buildSetClause.
 * joinInBackground builds a join description with buildObjectIdClause and buildJoinCondition.
 * executeQuery instead sends a stored query id with its parameters. Every send stores its callback
 * first, because getCollection later reads that field to deliver rows and page counts.
 */
package com.wg.mmadp.db.services;

import android.annotation.SuppressLint;

import com.wg.mmadp.core.MMADPConstants;
import com.wg.mmadp.core.WGCollectionException;
import com.wg.mmadp.core.WGService;
import com.wg.mmadp.db.interfaces.WGGetDataCallback;
import com.wg.mmadp.db.ws.WsCaller;
import com.wg.mmadp.db.ws.WsCallerJoin;
import com.wg.mmadp.utils.CommonUtills;
import com.wg.mmadp.vo.RequestParametersVo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;


/**
 * Settings accumulate on one instance. Nothing in this class clears conditions, records or paging,
 * so a second send from the same instance repeats the earlier conditions.
 */
public class WGQuery extends WGCollection {
	/**
	 * These are both the sort direction values written to the request and the text that
	 * buildSetClause and buildJoinCondition compare sortOrder against.
	 */
	private static final String	asc		= "asc";
	private static final String	desc	= "desc";

	/**
	 * sortOrder holds asc or desc once an orderBy method runs. queryId is read only by
	 * executeQuery.
	 */
	private String				sortOrder, queryId;

	/**
	 * Each send method sets this, and getCollection reads it when rows arrive.
	 */
	WGGetDataCallback			callback;

	/**
	 * Holds one operator per condition call, in call order. buildSetClause pairs the n-th operator
	 * with the n-th record it iterates, so every puts in this class is followed by exactly one add
	 * here.
	 */
	private ArrayList<String>	conditions	= new ArrayList<String>();

	/**
	 * Controls the sort object. Together with limit and pageNumber, it also decides whether
	 * buildSetClause may return null for a query with no conditions.
	 */
	private boolean				sortEnabled	= false;
	private String				sortKey;

	/**
	 * -1 means no limit is sent. Any value from 0 up is written as "limit", including 0.
	 */
	private int					limit		= -1;
	/**
	 * Only values above 0 are sent as "pageNumber".
	 */
	private int					pageNumber	= 0;
	/**
	 * Applies to all of this query's conditions at once, and no method sets it back to false.
	 */
	private boolean				orQuery		= false;

	/**
	 * Set only by joinWith, and read when the join request is built.
	 */
	private String				joinTableName, joinColumnName, innerColumnName;

	/**
	 * currentJoinCondition is scratch state that each buildJoinCondition call rewrites.
	 */
	private WGJoinCondition		innerJoinCondition, outerJoinCondition, currentJoinCondition;

	/**
	 * Stays null until selectKeys is called, in which case buildRequestData sends an empty array.
	 */
	private String[]			selectedKeys;

	/**
	 * Only executeQuery sends this, as the queryParameter object.
	 */
	protected HashMap<String, Object>	hmQueryParameter = new HashMap<String, Object>();
	
	public WGQuery() {
		// Reads WGService's dbId once at construction, so reassigning it later does not affect
		// this query. This constructor sets no collection name.
		dbId = WGService.dbId;
	}

	/**
	 * @param collectionName
	 *            Name of table
	 */
	public WGQuery(String collectionName) {
		super(collectionName);
	}

	/**
	 * @param dbId
	 *            Database id of database
	 * @param collectionName
	 *            Name of table
	 */
	public WGQuery(String dbId, String collectionName) {
		super(dbId, collectionName);
	}

	/**
	 * @param key
	 *            Name of column
	 * @param value
	 *            Value of column
	 */
	public void whereEqualTo(String key, Object value) {
		// Stores the pair through puts, then appends the operator at the same position in
		// conditions. The inherited condition field keeps only the most recent operator.
		puts(key, value);
		conditions.add("=");
		this.condition = "=";
	}

	/**
	 * @param key
	 *            Name of column
	 */
	public void whereExists(String key) {
		// Sends an empty string with !=. whereNotExists below sends the same empty string with =.
		puts(key, "");
		conditions.add("!=");
		this.condition = "!=";

	}

	/**
	 * @param key
	 *            Name of column
	 */
	public void whereNotExists(String key) {
		puts(key, "");
		conditions.add("=");
		this.condition = "=";
	}

	/**
	 * @param key
	 *            Name of column
	 * @param value
	 *            Value of column
	 */
	public void whereNear(String key, Object value) {
		// Stores the same record and operator as whereEqualTo. When value is a WGGeoLocation,
		// buildSetClause sends its altitude, latitude and longitude as a nested object instead of
		// the raw value.
		puts(key, value);
		conditions.add("=");
		this.condition = "=";
	}

	/**
	 * @param key
	 *            Name of column
	 * @param value
	 *            Value of column
	 */
	public void whereGreaterThan(String key, Object value) {
		puts(key, value);
		conditions.add(">");
		this.condition = ">";
	}

	/**
	 * @param key
	 *            column name
	 * @param min
	 *            min value
	 * @param max
	 *            max value
	 */
	public void between(String key, Object min, Object max) {
		// Keeping both bounds in one record lets buildSetClause write valueMin and valueMax
		// instead of value. For example, between("age", 18, 30) sends
		// {"name":"age","condition":"between","valueMin":18,"valueMax":30}.
		puts(key, new BetweenValue(min, max));
		conditions.add("between");
		this.condition = "between";
	}

	public void selectKeys(String keys[]) {
		// Stores the caller's array reference, which buildRequestData reads at send time, so later
		// edits to the array change the sent fields.
		this.selectedKeys = keys;
	}

	/**
	 * @param key
	 *            Name of column
	 * @param value
	 *            Value of column
	 */
	public void whereLessThan(String key, Object value) {
		puts(key, value);
		conditions.add("<");
		this.condition = "<";
	}

	/**
	 * @param key
	 *            Name of column
	 * @param value
	 *            Value of column
	 */
	public void whereGreaterThanOrEqualTo(String key, Object value) {
		puts(key, value);
		conditions.add(">=");
		this.condition = ">=";
	}

	/**
	 * @param key
	 *            Name of column
	 * @param value
	 *            Value of column
	 */
	public void whereLessThanOrEqualTo(String key, Object value) {
		puts(key, value);
		conditions.add("<=");
		this.condition = "<=";

	}

	/**
	 * @param key
	 *            Name of column
	 * @param values
	 *            Values of column
	 */
	@SuppressWarnings("unused")
	public void WhereContainedIn(String key, Object values) {
		// Only int[], String[], Double[] and long[] are converted. Any other type, such as
		// Integer[] or double[], leaves jArray null, and null is stored as the value. Each array
		// is copied element by element into a list before it becomes a JSONArray.
		JSONArray jArray = null;
		if (values instanceof int[]) {
			int temp[] = (int[]) values;
			ArrayList<Integer> resultList = new ArrayList<Integer>();
			for (int i = 0; i < temp.length; i++)
				resultList.add(temp[i]);
			jArray = new JSONArray(resultList);
		} else if (values instanceof String[]) {
			String temp[] = (String[]) values;
			ArrayList<String> resultList = new ArrayList<String>();
			for (int i = 0; i < temp.length; i++)
				resultList.add(temp[i]);
			jArray = new JSONArray(resultList);
		} else if (values instanceof Double[]) {
			Double temp[] = (Double[]) values;
			ArrayList<Double> resultList = new ArrayList<Double>();
			for (int i = 0; i < temp.length; i++)
				resultList.add(temp[i]);
			jArray = new JSONArray(resultList);
		} else if (values instanceof long[]) {
			long temp[] = (long[]) values;
			ArrayList<Long> resultList = new ArrayList<Long>();
			for (int i = 0; i < temp.length; i++)
				resultList.add(temp[i]);
			jArray = new JSONArray(resultList);
		}
		puts(key, jArray);
		conditions.add("in");
		this.condition = "in";
	}

	/**
	 * @param key
	 *            Name of column
	 * @param value
	 *            Value of column
	 */
	public void whereLike(String key, Object value) {
		puts(key, value);
		conditions.add("like");
		this.condition = "like";
	}

	/**
	 * @param key
	 *            Name of column
	 * @param value
	 *            Value of column
	 */
	public void whereStartWith(String key, Object value) {
		// Wraps the value as a pattern under like, so whereStartWith("name", "ab") stores "^ab.*".
		puts(key, "^" + value + ".*");
		conditions.add("like");
		this.condition = "like";
	}

	/**
	 * @param key
	 *            Name of column
	 * @param value
	 *            Value of column
	 */
	public void whereEndWith(String key, Object value) {
		// For example, whereEndWith("name", "xy") stores ".*xy$".
		puts(key, ".*" + value + "$");
		conditions.add("like");
		this.condition = "like";
	}

	/**
	 * @param key
	 *            Name of column
	 * @param value
	 *            Value of column
	 */
	public void whereNotEqualTo(String key, Object value) {
		puts(key, value);
		conditions.add("!=");
		this.condition = "!=";
	}

	/**
	 * @param key
	 *            Name of column
	 * @param values
	 *            Values of column
	 */
	@SuppressWarnings("unused")
	public void WhereNotContainedIn(String key, Object values) {
		// Only String[] is accepted here. Any other argument fails this cast with
		// ClassCastException before anything is stored.
		String temp[] = (String[]) values;
		ArrayList<String> resultList = new ArrayList<String>();
		for (int i = 0; i < temp.length; i++)
			resultList.add(temp[i]);
		JSONArray jArray = new JSONArray(resultList);
		puts(key, jArray);
		conditions.add("notin");
		this.condition = "notin";
	}

	/**
	 * @param key
	 *            Sort on key
	 */
	public void orderByAscending(String key) {
		// Calling either order method again replaces both key and direction, so only one sort
		// column is ever sent.
		this.sortKey = key;
		sortEnabled = true;
		sortOrder = asc;
	}

	/**
	 * @param key
	 *            Sort on key
	 */
	public void orderByDescending(String key) {
		this.sortKey = key;
		sortEnabled = true;
		sortOrder = desc;
	}

	/**
	 * @param size
	 *            Get number of records you want.
	 */
	public void setLimit(int size) {
		limit = size;
	}

	/**
	 * @param number
	 *            Page to fetch.
	 */
	public void setPageNumber(int number) {
		pageNumber = number;
	}

	/**
	 * @param keys
	 *            Keys to group by; currently not applied.
	 */
	public void groupBy(String[] keys) {

	}

	/**
	 * Set query builder to OR. Default is AND
	 */
	public void queryWithOR() {
		orQuery = true;
	}

	/**
	 * Join two tables and get data.
	 * 
	 * @param collectionName
	 *            Outer table whose data you want
	 * @param joinColumnName
	 *            Join Column name
	 * @param joinTableName
	 *            Table you want to join
	 * @param innerColumnName
	 *            Join column of the joined table
	 * @param innerJoinCondition
	 *            Conditions
	 * @param outerJoinCondition
	 *            Conditions
	 */
	public void joinWith(String collectionName, String joinColumnName, String joinTableName, String innerColumnName,
			WGJoinCondition innerJoinCondition, WGJoinCondition outerJoinCondition) {
		this.collectionName = collectionName;
		this.joinColumnName = joinColumnName;
		this.joinTableName = joinTableName;
		this.innerColumnName = innerColumnName;
		this.innerJoinCondition = innerJoinCondition;
		this.outerJoinCondition = outerJoinCondition;
	}

	/**
	 * @param objectId
	 *            Object id of the row to fetch
	 * @param callback
	 *            {@link WGGetDataCallback}
	 */
	@SuppressLint("NewApi")
	public void getInbackground(String objectId, WGGetDataCallback callback) {
		try {
			// Long.valueOf runs before puts, so a non-numeric id adds no condition. The callback
			// then receives an empty result.
			puts("objectId", Long.valueOf(objectId));
			// With a valid id, the objectId equality is added after any conditions already set and
			// is combined with them under the same and/or rule.
			conditions.add("=");
			condition = "=";
			getInbackground(callback);
		} catch (NumberFormatException e) {
			CommonUtills.printDevloperDebuglog(e.getMessage());
			if (callback != null)
				callback.done(new ArrayList<WGCollection>(), 0, 0, null);
		} catch (Exception e) {
			// Other exceptions are only logged, and this catch does not call the callback.
			CommonUtills.printDevloperDebuglog(e.getMessage());
		}
	}

	/**
	 * @param callback
	 *            {@link WGGetDataCallback}
	 */
	@SuppressLint("NewApi")
	public void getInbackground(WGGetDataCallback callback) {
		// The callback is stored before the request so getCollection can deliver results. When the
		// service is not configured, only a log line is written and this method never calls the
		// callback.
		this.callback = callback;
		if (WGService.isServiceConfigured) {
			WsCaller wsCaller = new WsCaller(this, true);

			// The URL ends with the configured database service code and /search. joinInBackground
			// uses the same endpoint.
			String url = MMADPConstants.WS_DB_BASE_URL + WGService.dBServiceCode + "/search";

			ArrayList<RequestParametersVo> arrayList = new ArrayList<RequestParametersVo>();
			arrayList.add(new RequestParametersVo("appId", WGService.appId));
			arrayList.add(new RequestParametersVo("tableName", collectionName));
			arrayList.add(new RequestParametersVo("dbId", dbId));
			arrayList.add(new RequestParametersVo("query", ""));
			// fields carries the selectKeys list as a JSON array. where carries buildSetClause's
			// result, which is null when nothing constrains the query.
			arrayList.add(new RequestParametersVo("fields", buildRequestData()));
			arrayList.add(new RequestParametersVo("where", buildSetClause()));

			String requestData = CommonUtills.generateRequestData(arrayList);
			wsCaller.execute(url, requestData);
		} else {
			CommonUtills.printDevloperDebuglog("DB services not configured");
		}
	}

	/**
	 * @param queryId
	 *            Pass query id you want to execute.
	 */
	public void setQueryId(Object queryId) {
		try {
			// String.valueOf turns a null argument into the text "null", so queryId becomes
			// non-null and executeQuery sends it.
			this.queryId = String.valueOf(queryId);
		} catch (Exception e) {
			CommonUtills.printErrorlog(e);
		}

	}

	/**
	 * @param variableName
	 * @param variableValue
	 */
	public void setQueryParameter(String variableName, Object variableValue) {
		// A repeated name replaces the earlier value.
		hmQueryParameter.put(variableName, variableValue);
	}
	
	/**
	 * @param callback
	 *            Execute query
	 */
	public void executeQuery(WGGetDataCallback callback) {
		this.callback = callback;
		if (WGService.isServiceConfigured) {
			// Unlike the search path, this uses the general BASE_URL and passes false to WsCaller.
			WsCaller wsCaller = new WsCaller(this, false);

			String url = MMADPConstants.BASE_URL + "/database/query/executequery";

			ArrayList<RequestParametersVo> arrayList = new ArrayList<RequestParametersVo>();
			// Without a query id only a log line is written, but the request is still sent, with
			// an empty parameter list.
			if (queryId != null) {
				arrayList.add(new RequestParametersVo("queryId", queryId));
				arrayList.add(new RequestParametersVo("queryParameter", new JSONObject(hmQueryParameter)));
				
			} else {
				CommonUtills.printDevloperDebuglog("Please specify query id");
			}

			String requestData = CommonUtills.generateRequestData(arrayList);
			wsCaller.execute(url, requestData);
		} else {
			CommonUtills.printDevloperDebuglog("DB services not configured");
		}

	}

	private Object buildRequestData() {
		// Returns an empty array, not null, when no keys were selected.
		JSONArray jsonArray = new JSONArray();
		if (selectedKeys != null) {
			for (String temp : selectedKeys) {
				jsonArray.put(temp);
			}
		}
		return jsonArray;
	}

	private Object buildSetClause() {
		JSONObject queryObject = null;
		try {
			JSONObject sortQueryObject = new JSONObject();
			if (sortEnabled) {
				// sortOrder is set only by the orderBy methods, which also set sortEnabled, so it
				// is non-null here.
				if (sortOrder.equalsIgnoreCase(asc))
					sortQueryObject.put(sortKey, asc);
				else
					sortQueryObject.put(sortKey, desc);
			}
			JSONArray queryList = new JSONArray();
			// The single-record and multi-record branches build identical entries; the second only
			// advances the index into conditions. Calling whereGreaterThan("age", 18) then
			// whereEqualTo("city", "X") gives entries {"name":"age","condition":">","value":18}
			// and {"name":"city","condition":"=","value":"X"}, in lhmRecord's iteration order.
			if (lhmRecord != null && lhmRecord.size() == 1) {
				for (Map.Entry<String[], Object> entry : lhmRecord.entrySet()) {
					// The shared map is cleared for each entry so that valueMin or valueMax from a
					// between record cannot carry into the next entry.
					hmWhereClause.clear();
					// Keys are String arrays, and only the first element is sent as the column
					// name.
					String columnName[] = entry.getKey();
					hmWhereClause.put("name", columnName[0]);
					hmWhereClause.put("condition", conditions.get(0));
					if (entry.getValue() instanceof WGGeoLocation) {
						Map<String, Object> tempMap1 = new HashMap<String, Object>();
						WGGeoLocation wgGeoLocation = ((WGGeoLocation) entry.getValue());
						tempMap1.put("altitude", wgGeoLocation.getAltitude());
						tempMap1.put("latitude", wgGeoLocation.getLatitude());
						tempMap1.put("longitude", wgGeoLocation.getLongitude());
						hmWhereClause.put("value", new JSONObject(tempMap1));
					} else if (entry.getValue() instanceof BetweenValue) {
						BetweenValue betweenTemp = (BetweenValue) entry.getValue();
						hmWhereClause.put("valueMin", betweenTemp.min);
						hmWhereClause.put("valueMax", betweenTemp.max);
					} else
						hmWhereClause.put("value", entry.getValue());
					// The map's current entries go into a new JSONObject before the next clear
					// reuses the map.
					JSONObject tempMap = new JSONObject(hmWhereClause);
					queryList.put(tempMap);
				}
			} else if (lhmRecord != null && lhmRecord.size() > 1) {
				int count = 0;
				for (Map.Entry<String[], Object> entry : lhmRecord.entrySet()) {
					hmWhereClause.clear();
					String columnName[] = entry.getKey();
					hmWhereClause.put("name", columnName[0]);
					// count walks conditions in step with the record iteration, so records and
					// operators must be added one for one.
					hmWhereClause.put("condition", conditions.get(count));
					if (entry.getValue() instanceof WGGeoLocation) {
						Map<String, Object> tempMap1 = new HashMap<String, Object>();
						WGGeoLocation wgGeoLocation = ((WGGeoLocation) entry.getValue());
						tempMap1.put("altitude", wgGeoLocation.getAltitude());
						tempMap1.put("latitude", wgGeoLocation.getLatitude());
						tempMap1.put("longitude", wgGeoLocation.getLongitude());
						hmWhereClause.put("value", new JSONObject(tempMap1));
					} else if (entry.getValue() instanceof BetweenValue) {
						BetweenValue betweenTemp = (BetweenValue) entry.getValue();
						hmWhereClause.put("valueMin", betweenTemp.min);
						hmWhereClause.put("valueMax", betweenTemp.max);
					} else
						hmWhereClause.put("value", entry.getValue());
					JSONObject tempMap = new JSONObject(hmWhereClause);
					queryList.put(tempMap);
					count++;
				}
			} else if (limit == -1 && pageNumber == 0 && !sortEnabled) {
				return null;
			}
			queryObject = new JSONObject();
			// An empty list writes neither "and" nor "or", even when orQuery is true.
			if (orQuery == false && queryList.length() != 0) {
				queryObject.put("and", queryList);
			} else if (queryList.length() != 0) {
				queryObject.put("or", queryList);
			}
			if (sortEnabled) {
				queryObject.put("sort", sortQueryObject);
			}
			if (limit >= 0) {
				queryObject.put("limit", limit);
			}
			if (pageNumber > 0) {
				queryObject.put("pageNumber", pageNumber);
			}
		} catch (JSONException e) {
			// On a JSON error the method returns null, the same value as an unconstrained query.
			CommonUtills.printDevloperDebuglog(e.getMessage());
			queryObject = null;
		}
		return queryObject;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void getCollection(List<HashMap<String, Object>> deviceDataSet, WGCollectionException e) {
		List<WGCollection> collections = new ArrayList<WGCollection>();
		int fetchCount = 0, currentPageCount = 0;
		// A row that carries currentPageCount or fetchCount is page metadata, not a record, and
		// its value is parsed from a string. If a row has both keys, only currentPageCount is
		// read.
		for (int i = 0; i < deviceDataSet.size(); i++) {
			Map<String, Object> data = deviceDataSet.get(i);
			if (data.containsKey("currentPageCount") || data.containsKey("fetchCount")) {
				if (data.containsKey("currentPageCount"))
					currentPageCount = Integer.valueOf((String) data.get("currentPageCount"));
				else
					fetchCount = Integer.valueOf((String) data.get("fetchCount"));
			} else {
				// Each record becomes a WGCollection with this query's dbId and collectionName, so
				// after joinWith the rows are labelled with the outer table.
				WGCollection collection = new WGCollection(dbId, collectionName);
				for (Map.Entry<String, Object> e1 : data.entrySet()) {
					// The objectId key is matched case-insensitively and parsed into a long apart
					// from the other columns. For example, {"objectId":"15","name":"a"} yields
					// objectId 15 plus one column name="a".
					if (e1.getKey().equalsIgnoreCase("objectId"))
						collection.setObjectId(Long.parseLong((String) e1.getValue()));
					else
						collection.put(e1.getKey(), e1.getValue());
				}
				collections.add(collection);
			}
		}
		// Both counts stay 0 when no metadata row arrived. fetchCount is passed before
		// currentPageCount, and the caller's exception goes through unchanged.
		callback.done(collections, fetchCount, currentPageCount, e);
	}

	/**
	 * Join two tables and get data.
	 * 
	 * @param callback
	 *            {@link WGGetDataCallback}
	 */
	@SuppressLint("NewApi")
	public void joinInBackground(WGGetDataCallback callback) {
		// Follows the same store-then-send order as getInbackground, but goes through
		// WsCallerJoin, sends no fields parameter, and takes its where value from
		// buildObjectIdClause.
		this.callback = callback;
		if (WGService.isServiceConfigured) {
			WsCallerJoin wsCaller = new WsCallerJoin(this, true);

			String url = MMADPConstants.WS_DB_BASE_URL + WGService.dBServiceCode + "/search";

			ArrayList<RequestParametersVo> arrayList = new ArrayList<RequestParametersVo>();
			arrayList.add(new RequestParametersVo("appId", WGService.appId));
			arrayList.add(new RequestParametersVo("tableName", collectionName));
			arrayList.add(new RequestParametersVo("dbId", dbId));
			arrayList.add(new RequestParametersVo("query", ""));
			arrayList.add(new RequestParametersVo("where", buildObjectIdClause()));

			String requestData = CommonUtills.generateRequestData(arrayList);
			wsCaller.execute(url, requestData);
		} else {
			CommonUtills.printDevloperDebuglog("DB services not configured");
		}
	}

	private Object buildObjectIdClause() {
		JSONObject queryObject = null;
		try {
			JSONObject sortQueryObject = new JSONObject();
			if (sortEnabled) {
				if (sortOrder.equalsIgnoreCase(asc))
					sortQueryObject.put(sortKey, asc);
				else
					sortQueryObject.put(sortKey, desc);
			}

			// Unlike buildSetClause, this never returns null for lack of conditions. It always
			// sends a join object shaped like
			// {"join":{"tableName":outer,"columnName":joinColumnName,"joinClass":{...},"whereCondition":...}}.
			queryObject = new JSONObject();
			JSONObject innerJoinObject = new JSONObject();
			innerJoinObject.put("tableName", collectionName);
			innerJoinObject.put("columnName", joinColumnName);

			// generateInnerJoinClause runs buildJoinCondition(true) before the outer call below,
			// so when both conditions exist, currentJoinCondition ends up holding the outer one.
			innerJoinObject.put("joinClass", generateInnerJoinClause());
			if (outerJoinCondition != null)
				innerJoinObject.put("whereCondition", buildJoinCondition(false));
			else
				innerJoinObject.put("whereCondition", null);
			queryObject.put("join", innerJoinObject);
			if (sortEnabled) {
				queryObject.put("sort", sortQueryObject);
			}
			if (limit >= 0) {
				queryObject.put("limit", limit);
			}
			if (pageNumber > 0) {
				queryObject.put("pageNumber", pageNumber);
			}
		} catch (JSONException e) {
			CommonUtills.printDevloperDebuglog(e.getMessage());
			queryObject = null;
		}
		return queryObject;
	}

	/**
	 * Describes the joined table and its join column. joinClass is null here, so nesting stops at
	 * one level. On a JSON error the partly filled object is still returned.
	 */
	public Object generateInnerJoinClause() {
		JSONObject innerJoinObject = new JSONObject();
		try {

			innerJoinObject.put("tableName", joinTableName);
			innerJoinObject.put("columnName", innerColumnName);
			innerJoinObject.put("joinClass", null);

			if (innerJoinCondition != null)
				innerJoinObject.put("whereCondition", buildJoinCondition(true));
			else
				innerJoinObject.put("whereCondition", null);
		} catch (JSONException e) {
			CommonUtills.printDevloperDebuglog(e.getMessage());
		}
		return innerJoinObject;
	}

	/**
	 * @param isInner
	 *            true for the inner join condition, false for the outer one
	 * @return where clause built from the selected {@link WGJoinCondition}
	 */
	@SuppressWarnings("unused")
	private Object buildJoinCondition(boolean isInner) {
		// Picks which stored condition to serialize and writes that choice into the shared field
		// that the code below reads.
		if (isInner)
			currentJoinCondition = innerJoinCondition;
		else
			currentJoinCondition = outerJoinCondition;

		JSONObject queryObject = null;
		try {
			JSONObject sortQueryObject = new JSONObject();
			// Sort settings come from the join condition, but limit and pageNumber below come from
			// this query, so the inner and outer clauses carry the same paging.
			if (currentJoinCondition.isSort()) {
				if (currentJoinCondition.getSortOrdrer().equalsIgnoreCase(asc))
					sortQueryObject.put(currentJoinCondition.getSortOrderkey(), asc);
				else
					sortQueryObject.put(currentJoinCondition.getSortOrderkey(), desc);
			}
			JSONArray queryList = new JSONArray();
			// Mirrors buildSetClause's two branches, reading each operator from the join condition
			// at the same position as its record.
			if (currentJoinCondition.lhmRecord != null && currentJoinCondition.lhmRecord.size() == 1) {
				for (Map.Entry<String[], Object> entry : currentJoinCondition.lhmRecord.entrySet()) {
					hmWhereClause.clear();
					String columnName[] = entry.getKey();
					hmWhereClause.put("name", columnName[0]);
					hmWhereClause.put("condition", currentJoinCondition.getCondition(0));
					if (entry.getValue() instanceof WGGeoLocation) {
						Map<String, Object> tempMap1 = new HashMap<String, Object>();
						WGGeoLocation wgGeoLocation = ((WGGeoLocation) entry.getValue());
						tempMap1.put("altitude", wgGeoLocation.getAltitude());
						tempMap1.put("latitude", wgGeoLocation.getLatitude());
						tempMap1.put("longitude", wgGeoLocation.getLongitude());
						hmWhereClause.put("value", new JSONObject(tempMap1));
					} else if (entry.getValue() instanceof BetweenValue) {
						BetweenValue betweenTemp = (BetweenValue) entry.getValue();
						hmWhereClause.put("valueMin", betweenTemp.min);
						hmWhereClause.put("valueMax", betweenTemp.max);
					} else
						hmWhereClause.put("value", entry.getValue());
					JSONObject tempMap = new JSONObject(hmWhereClause);
					queryList.put(tempMap);
				}
			} else if (currentJoinCondition.lhmRecord != null && currentJoinCondition.lhmRecord.size() > 1) {
				int count = 0;
				for (Map.Entry<String[], Object> entry : currentJoinCondition.lhmRecord.entrySet()) {
					hmWhereClause.clear();
					String columnName[] = entry.getKey();
					hmWhereClause.put("name", columnName[0]);
					hmWhereClause.put("condition", currentJoinCondition.getCondition(count));
					if (entry.getValue() instanceof WGGeoLocation) {
						Map<String, Object> tempMap1 = new HashMap<String, Object>();
						WGGeoLocation wgGeoLocation = ((WGGeoLocation) entry.getValue());
						tempMap1.put("altitude", wgGeoLocation.getAltitude());
						tempMap1.put("latitude", wgGeoLocation.getLatitude());
						tempMap1.put("longitude", wgGeoLocation.getLongitude());
						hmWhereClause.put("value", new JSONObject(tempMap1));
					} else if (entry.getValue() instanceof BetweenValue) {
						BetweenValue betweenTemp = (BetweenValue) entry.getValue();
						hmWhereClause.put("valueMin", betweenTemp.min);
						hmWhereClause.put("valueMax", betweenTemp.max);
					} else
						hmWhereClause.put("value", entry.getValue());
					JSONObject tempMap = new JSONObject(hmWhereClause);
					queryList.put(tempMap);
					count++;
				}
			} else
				return null;
			queryObject = new JSONObject();
			// The list is never empty at this point, so exactly one of "and" or "or" is written.
			if (currentJoinCondition.isOrQuery() == false)
				queryObject.put("and", queryList);
			else
				queryObject.put("or", queryList);
			if (currentJoinCondition.isSort())
				queryObject.put("sort", sortQueryObject);
			if (limit >= 0) {
				queryObject.put("limit", limit);
			}
			if (pageNumber > 0) {
				queryObject.put("pageNumber", pageNumber);
			}
		} catch (JSONException e) {
			CommonUtills.printDevloperDebuglog(e.getMessage());
			queryObject = null;
		}
		return queryObject;
	}

	/** The two bounds of a between condition. */
	class BetweenValue {
		/**
		 * The builders read these directly to produce valueMin and valueMax. As an inner class,
		 * each instance also refers to the WGQuery that created it.
		 */
		final Object min;
		final Object max;

		BetweenValue(Object min, Object max) {
			this.min = min;
			this.max = max;
		}
	}
}
