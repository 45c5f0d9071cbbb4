// Stand-in for Firebase Firestore's FieldValue: the special update values (array union, array
// removal, field deletion) applied by the in-memory store.
package com.google.firebase.firestore;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Array elements are kept in their stored form (beans as maps), so an element matches a stored
 * one only when every field is equal.
 */
public class FieldValue {

    private static final int DELETE = 0;
    private static final int ARRAY_UNION = 1;
    private static final int ARRAY_REMOVE = 2;

    private final int kind;
    private final List<Object> elements;

    private FieldValue(int kind, List<Object> elements) {
        this.kind = kind;
        this.elements = elements;
    }

    /**
     * Removes the field instead of storing a value.
     */
    public static FieldValue delete() {
        return new FieldValue(DELETE, new ArrayList<Object>());
    }

    /**
     * Adds each element the array does not hold yet. A field that is not an array becomes one.
     */
    public static FieldValue arrayUnion(Object... elements) {
        return new FieldValue(ARRAY_UNION, storedElements(elements));
    }

    /**
     * Removes every element equal to one of these. A field that is not an array becomes an
     * empty one.
     */
    public static FieldValue arrayRemove(Object... elements) {
        return new FieldValue(ARRAY_REMOVE, storedElements(elements));
    }

    @SuppressWarnings("unchecked")
    private static List<Object> storedElements(Object[] elements) {
        return (List<Object>) FirebaseFirestore.toStored(Arrays.asList(elements));
    }

    /**
     * Applies this operation to the field at a dotted path of a document being built.
     */
    void apply(Map<String, Object> data, String fieldPath) {
        if (kind == DELETE) {
            FirebaseFirestore.removeField(data, fieldPath);
            return;
        }
        Object current = FirebaseFirestore.getField(data, fieldPath);
        List<Object> array = current instanceof List
                ? new ArrayList<Object>((List<?>) current) : new ArrayList<Object>();
        for (Object element : elements) {
            if (kind == ARRAY_UNION) {
                if (!array.contains(element)) {
                    array.add(FirebaseFirestore.toStored(element));
                }
            } else {
                array.removeAll(Collections.singletonList(element));
            }
        }
        FirebaseFirestore.setField(data, fieldPath, array);
    }
}
