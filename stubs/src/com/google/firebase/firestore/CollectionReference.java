/*
 * Stand-in for com.google.firebase.firestore.CollectionReference of the Firestore client
 * (com.google.firebase:firebase-firestore), which no registry here serves: a query over a whole
 * collection.
 */
package com.google.firebase.firestore;

import java.util.ArrayList;

public class CollectionReference extends Query {

    CollectionReference(FirebaseFirestore firestore, String collectionPath) {
        super(firestore, collectionPath, new ArrayList<Object[]>());
    }
}
