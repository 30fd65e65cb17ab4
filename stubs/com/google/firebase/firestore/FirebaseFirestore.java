package com.google.firebase.firestore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for Cloud Firestore (not served by any registry): an in-memory document store for the
 * process. Documents exist only once something has written them with DocumentReference.set (a
 * test or launcher feeds them that way); reading a path never written gives a snapshot that does
 * not exist. Data is deep-copied on the way in and out, nested maps as java.util.HashMap.
 */
public class FirebaseFirestore {

    private static final FirebaseFirestore INSTANCE = new FirebaseFirestore();

    /** "collection/document" to the document's fields. */
    private final Map<String, Map<String, Object>> documents = new HashMap<>();

    private FirebaseFirestore() {
    }

    public static FirebaseFirestore getInstance() {
        return INSTANCE;
    }

    public CollectionReference collection(String collectionPath) {
        return new CollectionReference(this, checkPath(collectionPath));
    }

    static String checkPath(String path) {
        if (path == null || path.isEmpty()) {
            throw new IllegalArgumentException("Provided path must not be empty");
        }
        return path;
    }

    synchronized void write(String path, Map<String, Object> data) {
        documents.put(path, copyMap(data));
    }

    /** A copy of the stored fields, or null when nothing was written at that path. */
    synchronized HashMap<String, Object> read(String path) {
        Map<String, Object> data = documents.get(path);
        return data == null ? null : copyMap(data);
    }

    private static HashMap<String, Object> copyMap(Map<?, ?> map) {
        HashMap<String, Object> copy = new HashMap<>();
        for (Map.Entry<?, ?> entry : map.entrySet()) {
            copy.put(String.valueOf(entry.getKey()), copyValue(entry.getValue()));
        }
        return copy;
    }

    private static Object copyValue(Object value) {
        if (value instanceof Map) {
            return copyMap((Map<?, ?>) value);
        }
        if (value instanceof List) {
            List<Object> copy = new ArrayList<>();
            for (Object item : (List<?>) value) {
                copy.add(copyValue(item));
            }
            return copy;
        }
        return value;
    }
}
