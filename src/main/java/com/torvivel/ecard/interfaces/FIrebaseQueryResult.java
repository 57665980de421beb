package com.torvivel.ecard.interfaces;

import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.QuerySnapshot;

/**
 * Receives the finished Firestore query of a FirebaseStoreDb call, on the main thread. The task is
 * either successful (getResult() holds the documents) or failed (getException() says why).
 */
public interface FIrebaseQueryResult {

    void onResult(Task<QuerySnapshot> task);
}
