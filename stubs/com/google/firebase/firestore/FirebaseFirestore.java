// Stand-in for Firebase Firestore's FirebaseFirestore: an in-memory document store for this
// process; the real cloud database can't be had here. Documents live only as long as the process.
package com.google.firebase.firestore;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.PropertyAccessor;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;
import com.google.firebase.FirebaseException;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;

/**
 * One store per process. Each document is kept under its full path ("users/u1/works/w1") as a
 * map of plain values: String, Boolean, Long, Double, null, List and Map. Stored maps are never
 * changed in place; every write puts a new map, so readers and batches can share them safely.
 */
public class FirebaseFirestore {

    private static final String ID_CHARS =
            "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";

    /**
     * Beans become maps through their public getters and come back through their public setters.
     * Fields are not looked at, and stored names a bean does not know are skipped.
     */
    static final ObjectMapper MAPPER = new ObjectMapper()
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false)
            .configure(SerializationFeature.FAIL_ON_EMPTY_BEANS, false)
            .setVisibility(PropertyAccessor.FIELD, JsonAutoDetect.Visibility.NONE)
            .setVisibility(PropertyAccessor.GETTER, JsonAutoDetect.Visibility.PUBLIC_ONLY)
            .setVisibility(PropertyAccessor.IS_GETTER, JsonAutoDetect.Visibility.PUBLIC_ONLY)
            .setVisibility(PropertyAccessor.SETTER, JsonAutoDetect.Visibility.PUBLIC_ONLY);

    private static FirebaseFirestore instance;

    private final Random random = new SecureRandom();

    /**
     * Sorted by path, so the documents of one collection come out ordered by id. Replaced as a
     * whole when a batch commits.
     */
    private TreeMap<String, Map<String, Object>> documents = new TreeMap<>();

    private FirebaseFirestore() {
    }

    public static synchronized FirebaseFirestore getInstance() {
        if (instance == null) {
            instance = new FirebaseFirestore();
        }
        return instance;
    }

    public CollectionReference collection(String collectionPath) {
        checkPath(collectionPath);
        return new CollectionReference(this, collectionPath);
    }

    public WriteBatch batch() {
        return new WriteBatch(this);
    }

    /**
     * A new random document id of 20 letters and digits.
     */
    String newId() {
        StringBuilder id = new StringBuilder();
        synchronized (random) {
            for (int i = 0; i < 20; i++) {
                id.append(ID_CHARS.charAt(random.nextInt(ID_CHARS.length())));
            }
        }
        return id.toString();
    }

    /**
     * The stored data of one document, or null when it does not exist.
     */
    synchronized Map<String, Object> read(String documentPath) {
        return documents.get(documentPath);
    }

    /**
     * Snapshots of the documents directly inside a collection, by id. Documents of deeper
     * subcollections are not included.
     */
    synchronized List<DocumentSnapshot> readCollection(CollectionReference collection) {
        String prefix = collection.getPath() + "/";
        List<DocumentSnapshot> snapshots = new ArrayList<>();
        for (Map.Entry<String, Map<String, Object>> entry
                : documents.subMap(prefix, prefix + Character.MAX_VALUE).entrySet()) {
            String id = entry.getKey().substring(prefix.length());
            if (id.indexOf('/') < 0) {
                snapshots.add(new DocumentSnapshot(collection.document(id), entry.getValue()));
            }
        }
        return snapshots;
    }

    /**
     * Applies the writes all together or not at all: they run on a copy of the document table,
     * which takes the place of the old one only when every write succeeded.
     */
    synchronized void apply(List<WriteBatch.Write> writes) throws FirebaseException {
        TreeMap<String, Map<String, Object>> staged = new TreeMap<>(documents);
        for (WriteBatch.Write write : writes) {
            write.apply(staged);
        }
        documents = staged;
    }

    static void checkPath(String path) {
        if (path == null) {
            throw new NullPointerException("Provided path must not be null.");
        }
        if (path.isEmpty()) {
            throw new IllegalArgumentException("Provided path must not be empty.");
        }
    }

    /**
     * Turns a value into its stored form, always as a new copy: beans become maps, enums their
     * names, whole numbers Long and other numbers Double.
     */
    static Object toStored(Object value) {
        if (value == null || value instanceof String || value instanceof Boolean) {
            return value;
        }
        if (value instanceof Double || value instanceof Float) {
            return ((Number) value).doubleValue();
        }
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        if (value instanceof Enum) {
            return ((Enum<?>) value).name();
        }
        if (value instanceof Map) {
            Map<String, Object> map = new LinkedHashMap<>();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                map.put(String.valueOf(entry.getKey()), toStored(entry.getValue()));
            }
            return map;
        }
        if (value instanceof Collection) {
            List<Object> list = new ArrayList<>();
            for (Object element : (Collection<?>) value) {
                list.add(toStored(element));
            }
            return list;
        }
        return toStored(MAPPER.convertValue(value, Map.class));
    }

    /**
     * The stored form of a whole document given as a bean or a map.
     */
    @SuppressWarnings("unchecked")
    static Map<String, Object> toStoredData(Object data) {
        if (data == null) {
            throw new NullPointerException("Provided data must not be null.");
        }
        Object stored = toStored(data);
        if (!(stored instanceof Map)) {
            throw new IllegalArgumentException("Document data must be an object or a map.");
        }
        return (Map<String, Object>) stored;
    }

    /**
     * The value at a dotted field path ("extras.abc"), or null when any part of it is missing.
     */
    static Object getField(Map<String, Object> data, String fieldPath) {
        Object current = data;
        for (String name : fieldPath.split("\\.")) {
            if (!(current instanceof Map)) {
                return null;
            }
            current = ((Map<?, ?>) current).get(name);
        }
        return current;
    }

    /**
     * Whether a dotted field path names a field that is there, even one holding null.
     */
    static boolean hasField(Map<String, Object> data, String fieldPath) {
        String[] names = fieldPath.split("\\.");
        Object current = data;
        for (int i = 0; i < names.length - 1; i++) {
            current = current instanceof Map ? ((Map<?, ?>) current).get(names[i]) : null;
        }
        return current instanceof Map && ((Map<?, ?>) current).containsKey(names[names.length - 1]);
    }

    /**
     * Puts a value at a dotted field path of a map being built, making the maps on the way where
     * they are missing or hold something else.
     */
    @SuppressWarnings("unchecked")
    static void setField(Map<String, Object> data, String fieldPath, Object value) {
        String[] names = fieldPath.split("\\.");
        Map<String, Object> current = data;
        for (int i = 0; i < names.length - 1; i++) {
            Object next = current.get(names[i]);
            if (!(next instanceof Map)) {
                next = new LinkedHashMap<String, Object>();
                current.put(names[i], next);
            }
            current = (Map<String, Object>) next;
        }
        current.put(names[names.length - 1], value);
    }

    /**
     * Removes the field at a dotted path of a map being built, if it is there.
     */
    @SuppressWarnings("unchecked")
    static void removeField(Map<String, Object> data, String fieldPath) {
        String[] names = fieldPath.split("\\.");
        Map<String, Object> current = data;
        for (int i = 0; i < names.length - 1; i++) {
            Object next = current.get(names[i]);
            if (!(next instanceof Map)) {
                return;
            }
            current = (Map<String, Object>) next;
        }
        current.remove(names[names.length - 1]);
    }
}
