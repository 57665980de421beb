/*
 * Stand-in for com.google.firebase.firestore.QuerySnapshot of the Firestore client
 * (com.google.firebase:firebase-firestore), which no registry here serves: the documents a query
 * returned, in the server's order (by document id, as Firestore orders by default).
 */
package com.google.firebase.firestore;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class QuerySnapshot implements Iterable<QueryDocumentSnapshot> {

    private final List<QueryDocumentSnapshot> m_documents;

    QuerySnapshot(List<QueryDocumentSnapshot> documents) {
        m_documents = Collections.unmodifiableList(documents);
    }

    public int size() {
        return m_documents.size();
    }

    @Override
    public Iterator<QueryDocumentSnapshot> iterator() {
        return m_documents.iterator();
    }
}
