/*
 * Parses an in-app product listing from its JSON text into read-only string fields, keeping the
 * raw text for toString.
 */
package com.torvivel.ecard.inapp.util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Represents an in-app product's listing details.
 */
public class SkuDetails {

    String m_sSku;
    String m_type;
    String m_price;
    String m_title;
    String m_description;
    String m_json;

    /**
     * Invalid JSON throws JSONException; any absent key becomes an empty string.
     */
    public SkuDetails(String jsonSkuDetails) throws JSONException {
        m_json = jsonSkuDetails;
        JSONObject o = new JSONObject(m_json);
        m_sSku = o.optString("productId");
        m_type = o.optString("type");
        // Price is kept as the text from the JSON and is not parsed as a number.
        m_price = o.optString("price");
        m_title = o.optString("title");
        m_description = o.optString("description");
    }

    public String getSku() { return m_sSku; }
    public String getType() { return m_type; }
    public String getPrice() { return m_price; }
    public String getTitle() { return m_title; }
    public String getDescription() { return m_description; }

    @Override
    public String toString() {
        return "SkuDetails:" + m_json;
    }
}
