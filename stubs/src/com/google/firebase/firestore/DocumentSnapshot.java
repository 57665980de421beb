/*
 * Stand-in for com.google.firebase.firestore.DocumentSnapshot of the Firestore client
 * (com.google.firebase:firebase-firestore), which no registry here serves: a document's id and fields.
 * Field values have the real client's Java types: String, Long (whole numbers), Double, Boolean,
 * Map<String, Object>, List<Object> or null.
 */
package com.google.firebase.firestore;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class DocumentSnapshot {

    private final String m_id;
    private final Map<String, Object> m_data;

    DocumentSnapshot(String id, Map<String, Object> data) {
        m_id = id;
        m_data = data;
    }

    public String getId() {
        return m_id;
    }

    /** A copy of all fields. */
    public Map<String, Object> getData() {
        return new HashMap<>(m_data);
    }

    /** The field's value, or null when absent; "a.b" reads field b of map field a. */
    public Object get(String field) {
        Object value = m_data;
        for (String part : field.split("\\.", -1)) {
            if (!(value instanceof Map)) {
                return null;
            }
            value = ((Map<?, ?>) value).get(part);
        }
        return value;
    }

    /** The field's text, or null when absent; throws, as the real client does, when it is not text. */
    public String getString(String field) {
        Object value = get(field);
        if (value != null && !(value instanceof String)) {
            throw new RuntimeException("Field '" + field + "' is not a java.lang.String");
        }
        return (String) value;
    }

    static Map<String, Object> toMap(JSONObject object) throws JSONException {
        Map<String, Object> map = new HashMap<>();
        Iterator<String> keys = object.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            map.put(key, toValue(object.get(key)));
        }
        return map;
    }

    private static Object toValue(Object json) throws JSONException {
        if (json == JSONObject.NULL) {
            return null;
        } else if (json instanceof JSONObject) {
            return toMap((JSONObject) json);
        } else if (json instanceof JSONArray) {
            JSONArray array = (JSONArray) json;
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                list.add(toValue(array.get(i)));
            }
            return list;
        } else if (json instanceof Integer || json instanceof Long) {
            return ((Number) json).longValue();
        } else if (json instanceof Number) {
            return ((Number) json).doubleValue();
        }
        return json;
    }
}
