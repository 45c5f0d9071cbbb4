// Stand-in for Firebase Firestore's DocumentSnapshot: one document of the in-memory store as it
// was when read.
package com.google.firebase.firestore;

import java.util.Map;

/**
 * Whole numbers read back as Long and other numbers as Double, as they are stored.
 */
public class DocumentSnapshot {

    private final DocumentReference reference;
    private final Map<String, Object> data;

    DocumentSnapshot(DocumentReference reference, Map<String, Object> data) {
        this.reference = reference;
        this.data = data;
    }

    public String getId() {
        return reference.getId();
    }

    /**
     * The document as a new bean made through its no-argument constructor and setters, or null
     * when the document does not exist. Stored fields the bean has no setter for are skipped.
     */
    public <T> T toObject(Class<T> valueType) {
        return data == null ? null : FirebaseFirestore.MAPPER.convertValue(data, valueType);
    }
}
