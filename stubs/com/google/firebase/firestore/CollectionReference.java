// Stand-in for Firebase Firestore's CollectionReference: names a collection of the in-memory
// store and reads its documents.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class CollectionReference {

    private final FirebaseFirestore firestore;
    private final String path;

    CollectionReference(FirebaseFirestore firestore, String path) {
        this.firestore = firestore;
        this.path = path;
    }

    /**
     * A new document with a random id. Nothing is stored until it is written.
     */
    public DocumentReference document() {
        return new DocumentReference(firestore, path + "/" + firestore.newId());
    }

    public DocumentReference document(String documentPath) {
        FirebaseFirestore.checkPath(documentPath);
        return new DocumentReference(firestore, path + "/" + documentPath);
    }

    /**
     * An already completed task with the collection's documents as they are now, by id. An
     * empty or unknown collection gives no documents.
     */
    public Task<QuerySnapshot> get() {
        return Tasks.forResult(new QuerySnapshot(firestore.readCollection(this)));
    }

    String getPath() {
        return path;
    }
}
