/*
 * Parses one in-app billing purchase record from its JSON text and keeps that text and its
 * signature beside the parsed fields. A Purchase is filled only by its constructor and then read
 * through getters; toString returns the raw JSON.
 */
package com.torvivel.ecard.inapp.util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Represents an in-app billing purchase.
 */
public class Purchase {
    String m_orderId;
    String m_packageName;
    String m_sku;
    long m_purchaseTime;
    int m_purchaseState;
    String m_developerPayload;
    String m_token;
    /**
     * Kept verbatim; getOriginalJson and toString return exactly the string passed in.
     */
    String m_originalJson;
    String m_signature;

    /**
     * Throws JSONException only when the text is not a valid JSON object; a missing key yields an
     * empty string or 0 through the opt methods.
     */
    public Purchase(String jsonPurchaseInfo, String signature) throws JSONException {
        m_originalJson = jsonPurchaseInfo;
        JSONObject o = new JSONObject(m_originalJson);
        m_orderId = o.optString("orderId");
        m_packageName = o.optString("packageName");
        m_sku = o.optString("productId");
        m_purchaseTime = o.optLong("purchaseTime");
        m_purchaseState = o.optInt("purchaseState");
        m_developerPayload = o.optString("developerPayload");
        // Uses "token" when it is present; otherwise falls back to "purchaseToken", and yields an
        // empty string when neither key exists.
        m_token = o.optString("token", o.optString("purchaseToken"));
        m_signature = signature;
    }

    public String getOrderId() { return m_orderId; }
    public String getPackageName() { return m_packageName; }
    public String getSku() { return m_sku; }
    public long getPurchaseTime() { return m_purchaseTime; }
    public int getPurchaseState() { return m_purchaseState; }
    public String getDeveloperPayload() { return m_developerPayload; }
    public String getToken() { return m_token; }
    public String getOriginalJson() { return m_originalJson; }
    public String getSignature() { return m_signature; }

    @Override
    public String toString(){
        return "PurchaseInfo:" + m_originalJson;
    }
}
