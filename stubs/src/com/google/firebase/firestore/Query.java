/*
 * Stand-in for com.google.firebase.firestore.Query of the Firestore client
 * (com.google.firebase:firebase-firestore), which no registry here serves: equality filters and get(),
 * answered by the local stand-in server (see FirebaseFirestore).
 */
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Query {

    final FirebaseFirestore m_firestore;
    final String m_collectionPath;
    /** Each entry is {field name, value}; a document matches when it matches all of them. */
    final List<Object[]> m_filters;

    Query(FirebaseFirestore firestore, String collectionPath, List<Object[]> filters) {
        m_firestore = firestore;
        m_collectionPath = collectionPath;
        m_filters = Collections.unmodifiableList(filters);
    }

    /** Returns a new query that also requires the field to be present and equal to the value. */
    public Query whereEqualTo(String field, Object value) {
        if (field == null || field.isEmpty()) {
            throw new IllegalArgumentException("Invalid field path");
        }
        List<Object[]> filters = new ArrayList<>(m_filters);
        filters.add(new Object[]{field, value});
        return new Query(m_firestore, m_collectionPath, filters);
    }

    /** Runs the query; the task fails when the server cannot be reached or answers with an error. */
    public Task<QuerySnapshot> get() {
        return m_firestore.runQuery(m_collectionPath, m_filters);
    }
}
