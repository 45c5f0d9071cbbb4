// Stand-in for Firebase Firestore's DocumentReference: names one document of the in-memory store
// and reads or writes it. Each write is a one-write batch, so it completes at once.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class DocumentReference {

    private final FirebaseFirestore firestore;
    private final String path;

    DocumentReference(FirebaseFirestore firestore, String path) {
        this.firestore = firestore;
        this.path = path;
    }

    public String getId() {
        return path.substring(path.lastIndexOf('/') + 1);
    }

    public CollectionReference collection(String collectionPath) {
        FirebaseFirestore.checkPath(collectionPath);
        return new CollectionReference(firestore, path + "/" + collectionPath);
    }

    /**
     * An already completed task with the document as it is now. A missing document gives a
     * snapshot whose toObject gives null.
     */
    public Task<DocumentSnapshot> get() {
        return Tasks.forResult(new DocumentSnapshot(this, firestore.read(path)));
    }

    public Task<Void> set(Object data) {
        return firestore.batch().set(this, data).commit();
    }

    public Task<Void> set(Object data, SetOptions options) {
        return firestore.batch().set(this, data, options).commit();
    }

    /**
     * Fails with a FirebaseException when the document does not exist.
     */
    public Task<Void> update(String field, Object value, Object... moreFieldsAndValues) {
        return firestore.batch().update(this, field, value, moreFieldsAndValues).commit();
    }

    public Task<Void> delete() {
        return firestore.batch().delete(this).commit();
    }

    String getPath() {
        return path;
    }
}
