// Stand-in for Firebase Firestore's QuerySnapshot: the documents of one collection of the
// in-memory store as they were when read.
package com.google.firebase.firestore;

import java.util.ArrayList;
import java.util.List;

public class QuerySnapshot {

    private final List<DocumentSnapshot> documents;

    QuerySnapshot(List<DocumentSnapshot> documents) {
        this.documents = documents;
    }

    /**
     * The documents ordered by id, as a new list.
     */
    public List<DocumentSnapshot> getDocuments() {
        return new ArrayList<>(documents);
    }
}
