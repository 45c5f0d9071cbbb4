// Stand-in for Firebase Firestore's WriteBatch: queues sets, updates and deletes and applies them
// all together to the in-memory store on commit().
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseException;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Values are turned into their stored form when they are queued, so changing a bean afterwards
 * does not change what is written. If any write fails at commit (an update of a missing
 * document), none of them is applied and the task fails.
 */
public class WriteBatch {

    private final FirebaseFirestore firestore;
    private final List<Write> writes = new ArrayList<>();
    private boolean committed;

    WriteBatch(FirebaseFirestore firestore) {
        this.firestore = firestore;
    }

    /**
     * Replaces the whole document, creating it if needed.
     */
    public WriteBatch set(DocumentReference documentRef, Object data) {
        return add(new Write(documentRef.getPath(), FirebaseFirestore.toStoredData(data), null, null));
    }

    /**
     * Writes only the fields named by the options and keeps the others. A named field the data
     * does not hold is left as it was.
     */
    public WriteBatch set(DocumentReference documentRef, Object data, SetOptions options) {
        return add(new Write(documentRef.getPath(), FirebaseFirestore.toStoredData(data),
                options.getFieldPaths(), null));
    }

    /**
     * Changes the given fields (dotted paths reach into maps) of a document that must exist. The
     * values may be FieldValue operations.
     */
    public WriteBatch update(DocumentReference documentRef, String field, Object value,
                             Object... moreFieldsAndValues) {
        Map<String, Object> fields = new LinkedHashMap<>();
        fields.put(field, value);
        for (int i = 0; i + 1 < moreFieldsAndValues.length; i += 2) {
            fields.put((String) moreFieldsAndValues[i], moreFieldsAndValues[i + 1]);
        }
        return update(documentRef, fields);
    }

    public WriteBatch update(DocumentReference documentRef, Map<String, Object> data) {
        Map<String, Object> fields = new LinkedHashMap<>();
        for (Map.Entry<String, Object> entry : data.entrySet()) {
            Object value = entry.getValue();
            fields.put(entry.getKey(),
                    value instanceof FieldValue ? value : FirebaseFirestore.toStored(value));
        }
        return add(new Write(documentRef.getPath(), null, null, fields));
    }

    /**
     * Deleting a document that is not there succeeds. Its subcollections stay.
     */
    public WriteBatch delete(DocumentReference documentRef) {
        return add(new Write(documentRef.getPath(), null, null, null));
    }

    /**
     * Applies the queued writes and returns an already completed task. A batch can be committed
     * only once; an empty batch commits successfully.
     */
    public Task<Void> commit() {
        synchronized (this) {
            if (committed) {
                throw new IllegalStateException("A write batch can't be used after commit().");
            }
            committed = true;
        }
        try {
            firestore.apply(writes);
            return Tasks.forResult(null);
        } catch (FirebaseException e) {
            return Tasks.forException(e);
        }
    }

    private synchronized WriteBatch add(Write write) {
        if (committed) {
            throw new IllegalStateException("A write batch can't be used after commit().");
        }
        writes.add(write);
        return this;
    }

    /**
     * One queued write: a set when data is given (merging only mergeFields when they are
     * given), an update when fields are given, else a delete.
     */
    static class Write {
        private final String path;
        private final Map<String, Object> data;
        private final List<String> mergeFields;
        private final Map<String, Object> fields;

        Write(String path, Map<String, Object> data, List<String> mergeFields,
              Map<String, Object> fields) {
            this.path = path;
            this.data = data;
            this.mergeFields = mergeFields;
            this.fields = fields;
        }

        @SuppressWarnings("unchecked")
        void apply(Map<String, Map<String, Object>> documents) throws FirebaseException {
            Map<String, Object> existing = documents.get(path);

            if (data != null && mergeFields == null) {
                documents.put(path, (Map<String, Object>) FirebaseFirestore.toStored(data));
                return;
            }
            if (data == null && fields == null) {
                documents.remove(path);
                return;
            }
            if (fields != null && existing == null) {
                throw new FirebaseException("NOT_FOUND: No document to update: " + path);
            }

            // The new document is built on a copy, so the stored map stays as it was.
            Map<String, Object> result = existing == null
                    ? new LinkedHashMap<String, Object>()
                    : (Map<String, Object>) FirebaseFirestore.toStored(existing);

            if (data != null) {
                for (String fieldPath : mergeFields) {
                    if (FirebaseFirestore.hasField(data, fieldPath)) {
                        FirebaseFirestore.setField(result, fieldPath,
                                FirebaseFirestore.toStored(FirebaseFirestore.getField(data, fieldPath)));
                    }
                }
            } else {
                for (Map.Entry<String, Object> entry : fields.entrySet()) {
                    String fieldPath = entry.getKey();
                    Object value = entry.getValue();
                    if (value instanceof FieldValue) {
                        ((FieldValue) value).apply(result, fieldPath);
                    } else {
                        FirebaseFirestore.setField(result, fieldPath,
                                FirebaseFirestore.toStored(value));
                    }
                }
            }
            documents.put(path, result);
        }
    }
}
