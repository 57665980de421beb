package com.wg.mmadp.db.services;

import com.wg.mmadp.utils.CommonUtills;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import org.json.JSONArray;

/**
 * Collects where conditions and a sort. The i-th entry of lhmRecord pairs with the i-th operator
 * by insertion order.
 */
public class WGJoinCondition {
    /**
     * Array keys compare by identity, so naming the same parameter twice yields two separate
     * conditions.
     */
    protected LinkedHashMap<String[], Object> lhmRecord;
    private ArrayList<String> operators = new ArrayList<String>();
    private String sortOrder, sortKey;

    private boolean sorted = false;
    private final String ascending = "asc";
    private final String descending = "desc";
    private boolean orQuery = false;

    public WGJoinCondition() {
        lhmRecord = new LinkedHashMap<String[], Object>();
    }

    /**
     * method adds an equal-to where condition
     *
     * @param paramName
     * @param match
     */
    public void whereEqualTo(String paramName, Object match) {
        // The value and its operator must be appended together so that both lists stay aligned by
        // index.
        puts(paramName, match);
        operators.add("=");
    }

    /**
     * method adds a greater-than where condition
     *
     * @param paramName
     * @param match
     */
    public void whereGreaterThan(String paramName, Object match) {
        puts(paramName, match);
        operators.add(">");
    }

    /**
     * method adds a less-than where condition
     *
     * @param paramName
     * @param match
     */
    public void whereLessThan(String paramName, Object match) {
        puts(paramName, match);
        operators.add("<");
    }

    /**
     * method adds a greater-than-or-equal where condition
     *
     * @param paramName
     * @param match
     */
    public void whereGreaterThanOrEqualTo(String paramName, Object match) {
        puts(paramName, match);
        operators.add(">=");
    }

    /**
     * method adds a less-than-or-equal where condition
     *
     * @param paramName
     * @param match
     */
    public void whereLessThanOrEqualTo(String paramName, Object match) {
        puts(paramName, match);
        operators.add("<=");
    }

    /**
     * method adds an "in" where condition for the given string array
     *
     * @param paramName
     * @param values
     */
    public void WhereContainedIn(String paramName, Object values) {
        // values must be a String[], or the cast throws. An empty array gives an empty JSON array.
        String valus[] = (String[]) values;
        ArrayList<String> arrayList = new ArrayList<String>();
        for (int i = 0; i < valus.length; i++) {
            arrayList.add(valus[i]);
        }
        puts(paramName, new JSONArray(arrayList));
        operators.add("in");
    }

    /**
     * method adds a like where condition
     *
     * @param paramName
     * @param match
     */
    public void whereLike(String paramName, Object match) {
        puts(paramName, match);
        operators.add("like");
    }

    /**
     * method adds a not-equal where condition
     *
     * @param paramName
     * @param match
     */
    public void whereNotEqualTo(String paramName, Object match) {
        puts(paramName, match);
        operators.add("!=");
    }

    /**
     * method adds an equal-to where condition for a location
     *
     * @param paramName
     * @param geoLocation
     */
    public void whereNear(String paramName, Object geoLocation) {
        // The location is matched with the same "=" operator as whereEqualTo.
        puts(paramName, geoLocation);
        operators.add("=");
    }

    /**
     * method adds a "not in" where condition for the given string array
     *
     * @param paramName
     * @param values
     */
    public void WhereNotContainedIn(String paramName, Object values) {
        String valus[] = (String[]) values;
        ArrayList<String> arrayList = new ArrayList<String>();
        for (int i = 0; i < valus.length; i++) {
            arrayList.add(valus[i]);
        }
        puts(paramName, new JSONArray(arrayList));
        operators.add("notin");
    }

    /**
     * method sorts ascending by the given key
     *
     * @param paramName
     */
    public void orderByAscending(String paramName) {
        // Only one sort key is kept, so a later orderBy call replaces the earlier one.
        sortKey = paramName;
        sorted = true;
        sortOrder = ascending;
    }

    /**
     * method sorts descending by the given key
     *
     * @param paramName
     */
    public void orderByDescending(String paramName) {
        sortKey = paramName;
        sorted = true;
        sortOrder = descending;
    }

    /**
     * is Sort or not
     *
     * @return
     */
    public boolean isSort() {
        return sorted;
    }

    /**
     * get Sort order Descending or Ascendign
     *
     * @return
     */
    public String getSortOrdrer() {
        return sortOrder;
    }

    /**
     * get sort key
     *
     * @return
     */
    public String getSortOrderkey() {
        return sortKey;
    }

    /**
     * method sets orQuery boolean true
     */
    public void queryWithOR() {
        // Once set, there is no call that turns the OR flag off.
        orQuery = true;
    }

    /**
     * method returns orQuery true or false
     *
     * @return orQuery boolean value
     */
    public boolean isOrQuery() {
        return orQuery;
    }

    /**
     * method is used to put string name parameter value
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

    /**
     * position is the index in the order conditions were added. An out-of-range index throws
     * IndexOutOfBoundsException.
     */
    public String getCondition(int position) {
        return operators.get(position);
    }


}
